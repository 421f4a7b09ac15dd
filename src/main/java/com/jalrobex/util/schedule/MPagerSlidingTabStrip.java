/*
 * setViewPager must get a pager that already has an adapter. It installs the internal
 * PageListener, copies the current page and builds one equal-width title per page. Each page
 * selection, from a swipe or a tab click, reaches onPageSelected. That updates currentPosition,
 * scrolls to the tab, recolours the titles and forwards the event. onDraw then paints a thin
 * underline across the container and the thicker indicator under the tab at currentPosition.
 */
package com.jalrobex.util.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签条：每页一个标签（标题取 adapter.getPageTitle），点击标签切换页面，
 * 选中页的标签下画指示线。它占用 ViewPager 的页面监听，并把事件转给
 * setOnPageChangeListener 设置的监听。
 */
public class MPagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * The only child of the scroll view; its children are the tabs in page order, so a child's
	 * index equals its page position.
	 */
	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	private int currentPosition;

	/**
	 * Colours are ARGB ints: the indicator and the selected title share one blue, and the
	 * underline is black at about 10% alpha.
	 */
	private int indicatorColor = 0xFF1E88E5;
	private int underlineColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int tabTextColor = 0xFF666666;
	private int tabSelectedTextColor = 0xFF1E88E5;

	public MPagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public MPagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The container is stretched to at least the strip's width, so the weighted tabs fill the
		// visible area.
		setFillViewport(true);
		// Containers skip onDraw by default; without this the underline and indicator would never
		// be painted.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		indicatorHeight = dp(3);
		underlineHeight = dp(1);
	}

	private int dp(int value) {
		// Converts dp to pixels and truncates; at density 2.75, 3 dp is 8.25, giving 8 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, getResources().getDisplayMetrics());
	}

	/**
	 * Callers must register here, not on the ViewPager, where a new listener would replace the
	 * strip's own.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	/**
	 * Takes pixels, not dp; the same holds for setUnderlineHeight.
	 */
	public void setIndicatorHeight(int indicatorHeightPx) {
		this.indicatorHeight = indicatorHeightPx;
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// Replaces any listener already set on the pager.
		pager.setOnPageChangeListener(new PageListener());
		// Read before the tabs are built, so the first colouring marks the right tab.
		currentPosition = pager.getCurrentItem();
		notifyDataSetChanged();
	}

	/** 按 adapter 重建标签 */
	public void notifyDataSetChanged() {
		// Rebuilds all tabs, so call this again after the adapter's count or titles change.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A per-iteration copy of the index for the click listener to capture.
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selecting through the pager fires onPageSelected, which then updates the
					// strip.
					pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 gives every tab an equal share of the container's width.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1.0f));
		}
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// The tab at currentPosition gets the selected colour and every other tab the normal
			// colour.
			tab.setTextColor(i == currentPosition ? tabSelectedTextColor
					: tabTextColor);
		}
		// Redraws so the indicator follows the new position.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		paint.setColor(underlineColor);
		// Painted along the bottom edge before the indicator, so the thicker indicator covers it
		// under the selected tab.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(),
				height, paint);
		// getChildAt returns null when no tab exists at currentPosition, such as with an empty
		// adapter, and then no indicator is drawn.
		View currentTab = tabsContainer.getChildAt(currentPosition);
		if (currentTab != null) {
			paint.setColor(indicatorColor);
			canvas.drawRect(currentTab.getLeft(), height - indicatorHeight,
					currentTab.getRight(), height, paint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Scroll progress is only forwarded; the indicator doesn't move until a page is
			// selected.
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// The indicator jumps to the new tab on selection rather than sliding with the scroll.
			currentPosition = position;
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				// Scrolls so the tab's left edge meets the strip's left edge, as far as the scroll
				// range allows.
				smoothScrollTo(tab.getLeft(), 0);
			}
			updateTabStyles();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}
}
