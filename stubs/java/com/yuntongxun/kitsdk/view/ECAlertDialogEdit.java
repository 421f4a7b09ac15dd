// Stand-in for the vendor IM kit (not available here): ECAlertDialog with a text box.
package com.yuntongxun.kitsdk.view;

import android.content.Context;
import android.content.DialogInterface;

public class ECAlertDialogEdit extends ECAlertDialog {
    private final CCPEditText editText;

    private ECAlertDialogEdit(Context context, CCPEditText edit, CharSequence message,
                              DialogInterface.OnClickListener negative, DialogInterface.OnClickListener positive) {
        super(context, message, edit, negative, true, positive);
        editText = edit;
    }

    public static ECAlertDialogEdit buildAlert(Context ctx, CharSequence message, DialogInterface.OnClickListener negative,
                                               DialogInterface.OnClickListener positive) {
        return new ECAlertDialogEdit(ctx, new CCPEditText(ctx), message, negative, positive);
    }

    public CCPEditText getCcpEditText() {
        return editText;
    }
}
