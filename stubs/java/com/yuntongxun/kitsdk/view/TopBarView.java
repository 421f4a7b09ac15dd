// Stand-in for the vendor IM kit (not available here): title bar of the kit's screens.
package com.yuntongxun.kitsdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.eckitsdk.R;

/**
 * Title bar with a left button (id btn_left), a title and a right button (id btn_right), built in code.
 */
public class TopBarView extends LinearLayout {
    private ImageButton leftButton;
    private ImageButton rightButton;
    private TextView titleView;

    /** A kit screen's vertical root: this bar with a back button that closes the screen, and the title. */
    public static LinearLayout screen(final Activity activity, String title) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(VERTICAL);
        TopBarView top = new TopBarView(activity);
        top.setTopBarToStatus(1, android.R.drawable.ic_media_previous, -1, title, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        root.addView(top);
        return root;
    }

    public TopBarView(Context context) {
        super(context);
        build(context);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    private void build(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        setMinimumHeight(size);
        leftButton = new ImageButton(context);
        leftButton.setId(R.id.btn_left);
        leftButton.setVisibility(GONE);
        addView(leftButton, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setId(R.id.title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightButton = new ImageButton(context);
        rightButton.setId(R.id.btn_right);
        rightButton.setVisibility(INVISIBLE);
        addView(rightButton, new LayoutParams(size, size));
    }

    /** leftResId / rightResId: icons (<= 0: no button); both buttons report to l. */
    public void setTopBarToStatus(int type, int leftResId, int rightResId, String title, View.OnClickListener l) {
        leftButton.setVisibility(leftResId > 0 ? VISIBLE : GONE);
        if (leftResId > 0) {
            leftButton.setImageResource(leftResId);
        }
        rightButton.setVisibility(rightResId > 0 ? VISIBLE : INVISIBLE);
        if (rightResId > 0) {
            rightButton.setImageResource(rightResId);
        }
        leftButton.setOnClickListener(l);
        rightButton.setOnClickListener(l);
        setTitle(title);
    }

    public ImageButton getRightButton() {
        return rightButton;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTopBarBackgroud(int colorResId) {
        try {
            setBackgroundResource(colorResId);
        } catch (Exception ignored) {
            // missing resource: keep the default background
        }
    }
}
