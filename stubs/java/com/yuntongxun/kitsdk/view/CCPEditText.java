// Stand-in for the vendor IM kit (not available here): the kit's text box.
package com.yuntongxun.kitsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CCPEditText extends EditText {
    public CCPEditText(Context context) {
        super(context);
    }

    public CCPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
