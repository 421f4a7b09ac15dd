/*
 * Turns vertical drags on a wrapped child into pull-to-refresh and pull-to-load gestures by
 * growing a header or footer text view above or below it. After inflation the children are header,
 * content, footer, so content is child 1 and takes the remaining height by weight. A move past the
 * touch slop starts a pull only when the content cannot scroll further that way and nothing is
 * running; half the finger distance sets the header or footer height, and release past 60dp starts
 * refreshing or loading until stopRefresh or stopLoadMore collapses it.
 */
package com.jalrobex.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.ui.refreshview.XRefreshViewState;
import com.jalrobex.ui.refreshview.base.XRefreshFooterViewBase;
import com.jalrobex.ui.refreshview.base.XRefreshHeaderViewBase;

/**
 * 下拉刷新、上拉加载的容器，包住一个可滚动的视图（如 ListView）。内容在顶部时下拉，
 * 松手时超过头部高度就刷新；内容在底部时上拉，松手时超过尾部高度就加载更多。
 * 监听 onRelease 的 direction 大于 0 表示下拉，小于 0 表示上拉。
 */
public class XRefreshView extends LinearLayout {

	private final HeaderView header;
	private final FooterView footer;
	/**
	 * 60dp in pixels: both the release threshold and the height held while refreshing or loading.
	 */
	private final int triggerHeight;
	private final int touchSlop;
	private XRefreshViewListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	private boolean autoRefresh = false;
	private boolean refreshing;
	private boolean loading;
	/**
	 * -1 until the first refresh completes or a time is restored; the header shows a time only
	 * when it is positive.
	 */
	private long lastRefreshTime = -1;
	private float downY;
	/** 1 下拉中，-1 上拉中，0 未拖动 */
	private int dragging;

	public XRefreshView(Context context) {
		this(context, null);
	}

	public XRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		triggerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				60, getResources().getDisplayMetrics());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new HeaderView(context);
		footer = new FooterView(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		header.view.setVisibility(GONE);
		// The header goes in at index 0, so the first inflated child becomes index 1, which
		// content() relies on.
		addView(header.view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		View content = getChildAt(1);
		if (content != null) {
			LayoutParams lp = (LayoutParams) content.getLayoutParams();
			// Zero height with weight 1 gives the content all space left after header and footer.
			lp.height = 0;
			lp.weight = 1;
		}
		footer.view.setVisibility(GONE);
		addView(footer.view, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Auto refresh runs only on attach, so setAutoRefresh must be called before attaching to
		// take effect.
		if (autoRefresh && !refreshing) {
			startRefresh();
		}
	}

	public void setXRefreshViewListener(XRefreshViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		this.pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		this.pullLoadEnable = enable;
		// Disabling collapses the footer unless a load is running; stopLoadMore collapses it in
		// that case.
		if (!enable && !loading) {
			setHeight(footer.view, 0);
		}
	}

	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

	public void restoreLastRefreshTime(long lastRefreshTime) {
		this.lastRefreshTime = lastRefreshTime;
		header.setRefreshTime(lastRefreshTime);
	}

	public long getLastRefreshTime() {
		return lastRefreshTime;
	}

	public void stopRefresh() {
		// The time is stamped only when a refresh was running; the header still resets and
		// collapses either way.
		if (refreshing) {
			refreshing = false;
			lastRefreshTime = System.currentTimeMillis();
			header.setRefreshTime(lastRefreshTime);
		}
		header.setState(XRefreshViewState.STATE_NORMAL);
		setHeight(header.view, 0);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setState(XRefreshViewState.STATE_NORMAL);
		setHeight(footer.view, 0);
	}

	private View content() {
		return getChildAt(1);
	}

	private boolean atTop() {
		View content = content();
		// canScrollVertically(-1) being false means the content is at its top; with no content
		// both ends count as reached.
		return content == null || !content.canScrollVertically(-1);
	}

	private boolean atBottom() {
		View content = content();
		return content == null || !content.canScrollVertically(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			return startDrag(ev.getY());
		default:
			break;
		}
		return false;
	}

	/** Decides, once the finger has moved past the touch slop, whether this is a pull. */
	private boolean startDrag(float y) {
		float dy = y - downY;
		// The direction is fixed once per gesture: dragging stays set until the next down or
		// release, and no pull starts while refreshing or loading.
		if (dragging == 0 && !refreshing && !loading && Math.abs(dy) > touchSlop) {
			if (dy > 0 && pullRefreshEnable && atTop()) {
				dragging = 1;
			} else if (dy < 0 && pullLoadEnable && atBottom()) {
				dragging = -1;
			}
		}
		return dragging != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			startDrag(ev.getY());
			// Halving adds resistance: at density 2 the 60dp threshold is 120px, so the finger
			// must travel 240px.
			float distance = (ev.getY() - downY) / 2;
			if (dragging == 1) {
				int height = (int) Math.max(0, distance);
				setHeight(header.view, height);
				header.setState(height >= triggerHeight ? XRefreshViewState.STATE_READY
						: XRefreshViewState.STATE_NORMAL);
			} else if (dragging == -1) {
				int height = (int) Math.max(0, -distance);
				setHeight(footer.view, height);
				footer.setState(height >= triggerHeight ? XRefreshViewState.STATE_READY
						: XRefreshViewState.STATE_NORMAL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int direction = dragging;
			dragging = 0;
			if (direction == 1) {
				// Readiness is read from the current height before anything collapses it.
				boolean ready = header.view.getLayoutParams().height >= triggerHeight;
				if (listener != null) {
					// onRelease fires on every release of a pull, before onRefresh or onLoadMore,
					// even when the pull falls short.
					listener.onRelease(1);
				}
				if (ready) {
					startRefresh();
				} else {
					setHeight(header.view, 0);
				}
			} else if (direction == -1) {
				boolean ready = footer.view.getLayoutParams().height >= triggerHeight;
				if (listener != null) {
					listener.onRelease(-1);
				}
				if (ready) {
					loading = true;
					// Mirrors startRefresh: the footer is held at the threshold height while the
					// listener loads.
					setHeight(footer.view, triggerHeight);
					footer.setState(XRefreshViewState.STATE_LOADING);
					if (listener != null) {
						listener.onLoadMore();
					}
				} else {
					setHeight(footer.view, 0);
				}
			}
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}

	private void startRefresh() {
		refreshing = true;
		setHeight(header.view, triggerHeight);
		header.setState(XRefreshViewState.STATE_REFRESHING);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private static void setHeight(View view, int height) {
		// Unchanged heights skip the layout pass; a zero height also sets the view GONE so it
		// takes no space.
		if (view.getLayoutParams().height != height) {
			view.getLayoutParams().height = height;
			view.setVisibility(height > 0 ? VISIBLE : GONE);
			view.requestLayout();
		}
	}

	/** 头部：提示文字和上次刷新时间 */
	private static class HeaderView implements XRefreshHeaderViewBase {
		final TextView view;
		private XRefreshViewState state = XRefreshViewState.STATE_NORMAL;
		private long refreshTime = -1;

		HeaderView(Context context) {
			view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			// Sets the normal hint at once so the header is never blank on first show.
			show();
		}

		@Override
		public int getHeaderContentHeight() {
			return view.getHeight();
		}

		@Override
		public void setRefreshTime(long time) {
			refreshTime = time;
			show();
		}

		@Override
		public void setState(XRefreshViewState state) {
			this.state = state;
			show();
		}

		private void show() {
			int hint = state == XRefreshViewState.STATE_READY ? R.string.xrefreshview_header_hint_ready
					: state == XRefreshViewState.STATE_REFRESHING ? R.string.xrefreshview_header_hint_loading
							: R.string.xrefreshview_header_hint_normal;
			String text = view.getContext().getString(hint);
			// The second line is added only for a positive time, formatted from year down to
			// minute with a China locale.
			if (refreshTime > 0) {
				text += "\n" + view.getContext().getString(R.string.xrefreshview_refresh_time,
						new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(refreshTime)));
			}
			view.setText(text);
		}
	}

	/** 尾部：上拉加载的提示文字 */
	private static class FooterView implements XRefreshFooterViewBase {
		final TextView view;

		FooterView(Context context) {
			view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			setState(XRefreshViewState.STATE_NORMAL);
		}

		@Override
		public void setState(XRefreshViewState state) {
			// READY and LOADING have their own hints; every other state, including REFRESHING,
			// shows the normal hint.
			view.setText(state == XRefreshViewState.STATE_READY ? R.string.xrefreshview_footer_hint_ready
					: state == XRefreshViewState.STATE_LOADING ? R.string.xrefreshview_footer_hint_loading
							: R.string.xrefreshview_footer_hint_normal);
		}
	}

	public interface XRefreshViewListener {
		/** 下拉刷新 */
		void onRefresh();

		/** 上拉加载更多 */
		void onLoadMore();

		/** 松手；direction 大于 0 为下拉，小于 0 为上拉 */
		void onRelease(float direction);
	}
}
