/*
 * Lays out all adapter items in one row and scrolls them by shifting their left edges by offsetX
 * instead of using view scrolling. fillItems rebuilds every child whenever the adapter is set or
 * reports a change. onLayout clamps offsetX into 0..maxOffsetX before placing children left to
 * right. A horizontal move beyond the touch slop is taken from the children, and each later move
 * shifts offsetX by its delta.
 */
package com.jalrobex.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列的列表（如附件图片），可左右拖动，点击某项时通知 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/** 已向左滚动的距离 */
	private int offsetX;
	/**
	 * Largest allowed offsetX, recomputed on each layout as total child width minus visible width,
	 * never below zero.
	 */
	private int maxOffsetX;
	private float lastX;
	private boolean dragging;
	/**
	 * Minimum movement in pixels before a touch counts as a drag, taken from the platform
	 * configuration.
	 */
	private final int touchSlop;

	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Detach from the old adapter first so its later changes no longer rebuild this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		offsetX = 0;
		fillItems();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * 按适配器重新生成所有子项
	 */
	private void fillItems() {
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				final int position = i;
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				child.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is captured per item, while the id is read from the adapter at
						// click time.
						performItemClick(v, position, adapter.getItemId(position));
					}
				});
				// addViewInLayout avoids a layout request per child; the single requestLayout
				// after the loop covers them all.
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(heightSize - getPaddingTop() - getPaddingBottom(), MeasureSpec.AT_MOST);
		int maxChildHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			// Children with a positive fixed width get exactly that; others are measured
			// unconstrained so their natural width is used.
			int childWidthSpec = params.width > 0
					? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int heightSpec = params.height > 0
					? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
					: childHeightSpec;
			child.measure(childWidthSpec, heightSpec);
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}
		// Wrap-content height is the tallest child plus vertical padding, capped under AT_MOST and
		// replaced by the given size under EXACTLY.
		int height = maxChildHeight + getPaddingTop() + getPaddingBottom();
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int totalWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			totalWidth += getChildAt(i).getMeasuredWidth();
		}
		int visibleWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// Example: three 200px children and 400px of visible width give maxOffsetX 200; content
		// narrower than the view gives 0, so it cannot scroll.
		maxOffsetX = Math.max(0, totalWidth - visibleWidth);
		offsetX = Math.max(0, Math.min(offsetX, maxOffsetX));
		int left = getPaddingLeft() - offsetX;
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal distance is checked; once past the slop the gesture is taken from
			// the children, and lastX resets so scrolling starts from here.
			if (Math.abs(ev.getX() - lastX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollItems((int) (lastX - ev.getX()));
			lastX = ev.getX();
			// Keeps parents such as a pager from taking over the horizontal drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		default:
			break;
		}
		return true;
	}

	private void scrollItems(int dx) {
		// Positive dx means the finger moved left. Example: offsetX 180, maxOffsetX 200, dx 50
		// gives 230, clamped to 200.
		int newOffset = Math.max(0, Math.min(offsetX + dx, maxOffsetX));
		if (newOffset != offsetX) {
			offsetX = newOffset;
			requestLayout();
			invalidate();
		}
	}
}
