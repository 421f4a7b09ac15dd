// Stand-in for the vendor IM kit (not available here): message dialog with one or two buttons.
package com.yuntongxun.kitsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message dialog with one ("确定") or two ("取消", "确定") buttons; a button calls its listener with
 * DialogInterface.BUTTON_NEGATIVE / BUTTON_POSITIVE, then closes the dialog.
 */
public class ECAlertDialog extends Dialog {
    private Button leftButton;
    private Button rightButton;

    protected ECAlertDialog(Context context, CharSequence message, View extra,
                            DialogInterface.OnClickListener negative, boolean twoButtons,
                            DialogInterface.OnClickListener positive) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        if (message != null && message.length() > 0) {
            TextView text = new TextView(context);
            text.setText(message);
            root.addView(text);
        }
        if (extra != null) {
            root.addView(extra);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (twoButtons) {
            leftButton = button(context, "取消", negative, DialogInterface.BUTTON_NEGATIVE);
            buttons.addView(leftButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        rightButton = button(context, "确定", positive, DialogInterface.BUTTON_POSITIVE);
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private Button button(Context context, CharSequence label, final DialogInterface.OnClickListener l, final int which) {
        Button b = new Button(context);
        b.setText(label);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClick(ECAlertDialog.this, which);
                }
                dismiss();
            }
        });
        return b;
    }

    public static ECAlertDialog buildAlert(Context ctx, int message, DialogInterface.OnClickListener positive) {
        return new ECAlertDialog(ctx, ctx.getString(message), null, null, false, positive);
    }

    public static ECAlertDialog buildAlert(Context ctx, CharSequence message, DialogInterface.OnClickListener positive) {
        return new ECAlertDialog(ctx, message, null, null, false, positive);
    }

    public static ECAlertDialog buildAlert(Context ctx, int message, DialogInterface.OnClickListener negative,
                                           DialogInterface.OnClickListener positive) {
        return new ECAlertDialog(ctx, ctx.getString(message), null, negative, true, positive);
    }

    public static ECAlertDialog buildAlert(Context ctx, CharSequence message, DialogInterface.OnClickListener negative,
                                           DialogInterface.OnClickListener positive) {
        return new ECAlertDialog(ctx, message, null, negative, true, positive);
    }

    /** which 0: the button of the first listener (left), otherwise the confirm button (right). */
    public void setButton(int which, CharSequence text) {
        Button b = which == 0 && leftButton != null ? leftButton : rightButton;
        if (b != null) {
            b.setText(text);
        }
    }
}
