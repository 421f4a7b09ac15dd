// Stand-in for the vendor IM kit (not available here): pull-down container of the chat list.
package com.yuntongxun.kitsdk.ui.chatting.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps the chat list; pulling down at the top of the list (or startTopScroll) asks the
 * OnRefreshAdapterDataListener for older messages while more are allowed.
 */
public class ECPullDownView extends FrameLayout {
    private boolean topViewInitialize;
    private boolean closeTopAllowRefresh = true;
    private OnRefreshAdapterDataListener refreshListener;
    private OnListViewTopListener topListener;
    private float downY;
    private boolean pulled;

    public ECPullDownView(Context context) {
        super(context);
    }

    public ECPullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true: no pulling until the first page is loaded. */
    public void setTopViewInitialize(boolean b) {
        topViewInitialize = b;
    }

    /** true: no older messages remain, pulling does nothing. */
    public void setIsCloseTopAllowRefersh(boolean b) {
        closeTopAllowRefresh = b;
    }

    public void setHasbottomViewWithoutscroll(boolean b) {
    }

    public void setOnRefreshAdapterDataListener(OnRefreshAdapterDataListener l) {
        refreshListener = l;
    }

    public void setOnListViewTopListener(OnListViewTopListener l) {
        topListener = l;
    }

    public void setOnListViewBottomListener(OnListViewBottomListener l) {
    }

    /** No visible header in this stand-in. */
    public int getTopViewHeight() {
        return 0;
    }

    public void startTopScroll() {
        if (!topViewInitialize && !closeTopAllowRefresh && refreshListener != null) {
            refreshListener.refreshData();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float slop = 48 * getResources().getDisplayMetrics().density;
                if (!pulled && ev.getY() - downY > slop && (topListener == null || topListener.getIsListViewToTop())) {
                    pulled = true;
                    startTopScroll();
                }
                break;
            default:
                break;
        }
        return false;
    }
}
