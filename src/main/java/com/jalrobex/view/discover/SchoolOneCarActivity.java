/*
 * Hosts two consumption pages for the one-card account, today's and history, in a ViewPager driven
 * by a sliding tab strip. init wires the views, adapter and titles, then initViewPager adds the
 * pages. Page selections reported by the strip are passed on to every listener registered through
 * setOnPageChangedListener.
 */
package com.jalrobex.view.discover;

import java.util.ArrayList;
import java.util.List;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.ViewPagerAdapter;
import com.jalrobex.fragment.ykt.CurrentConsumptionFragment;
import com.jalrobex.fragment.ykt.HistoryConsumptionFragment;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.schedule.MPagerSlidingTabStrip;

@SuppressLint("HandlerLeak")
public class SchoolOneCarActivity extends FragmentActivity {

	/**
	 * Tab titles by position; the order must match the fragments added in initViewPager, current
	 * consumption first and history second.
	 */
	private static final String[] data = { "当天消费", "历史消费" };

	private ImageView ivBack;
	private TextView tvTitle;

	private ViewPager mViewPager;
	private ViewPagerAdapter adapter;
	private MPagerSlidingTabStrip mPagerSlidingTabStrip;

	/**
	 * Each tab registers itself here; every page change is forwarded to all of them.
	 */
	private List<OnPageChangedListener> listeners = new ArrayList<OnPageChangedListener>();// scroe选中时的监听

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is only printed, which leaves the screen partly built instead
		// of closing it.
		try {
			setContentView(R.layout.public_tabstrip_viewpager);
			init();
			initViewPager();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置listener
	public void setOnPageChangedListener(
			OnPageChangedListener scoreOnPageSelectedListener) {
		// A listener added twice is called twice for each page change.
		listeners.add(scoreOnPageSelectedListener);
	}

	// 界面选中后的回调接口--带参数
	public interface OnPageChangedListener {
		/**
		 * Receives the zero-based index of the newly selected page: 0 for today's page and 1 for
		 * history.
		 */
		public void getPageSelectedPos(int pos);
	}

	private void init() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.one_card_solution);
		mViewPager = (ViewPager) findViewById(R.id.viewpager_container);
		mPagerSlidingTabStrip = (MPagerSlidingTabStrip) findViewById(R.id.pagerslidingtabstrip_data);
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		adapter.setTitle(data);
		mViewPager.setAdapter(adapter);

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				AnimTools.exitToRight(SchoolOneCarActivity.this);
			}
		});
		mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int pos) {
				// Listeners are called in the order they were registered.
				for (OnPageChangedListener listener : listeners) {
					listener.getPageSelectedPos(pos);
				}
			}
		});
	}

	/**
	 * 加载视图
	 */
	private void initViewPager() {
		CurrentConsumptionFragment currentConsumptionFragment = new CurrentConsumptionFragment();
		adapter.addFragment(currentConsumptionFragment);

		HistoryConsumptionFragment historyConsumptionFragment = new HistoryConsumptionFragment();
		adapter.addFragment(historyConsumptionFragment);

		adapter.notifyDataSetChanged();
		// The strip is bound only after both fragments are added and the adapter is notified, so
		// it sees the full set of pages.
		mPagerSlidingTabStrip.setViewPager(mViewPager);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
}
