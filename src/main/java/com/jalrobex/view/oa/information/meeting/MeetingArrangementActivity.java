/*
 * Hosts a two-page tab pager, recent meetings then all meetings, and passes each page change on to
 * one listener that a page can register. initView builds the ViewPagerAdapter from a string array
 * of tab titles and the two fragments, attaches it to the pager and ties the tab strip to that
 * pager. The page-change listener is given to the tab strip, not to the pager. Both the back arrow
 * and the back key close the screen with the right-exit animation.
 */
package com.jalrobex.view.oa.information.meeting;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.ViewPagerAdapter;
import com.jalrobex.fragment.oa.meeting.FragmentMeetingArrangmentAll;
import com.jalrobex.fragment.oa.meeting.FragmentMeetingArrangmentRecent;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.schedule.MPagerSlidingTabStrip;

/**
 * 会议安排：近期会议、全部会议两页
 */
public class MeetingArrangementActivity extends FragmentActivity implements View.OnClickListener {

	private ImageView ivBack;
	private TextView tvTitle;
	private MPagerSlidingTabStrip mpagerSlidingTabStrip;
	private ViewPager viewPager;
	private ViewPagerAdapter viewPagerAdapter;

	/**
	 * Only one listener is held: a later set call replaces the earlier one, and while it is null,
	 * page changes are dropped.
	 */
	private OnMeetingPageSelectedListener onMeetingPageSelectedListener;

	/**
	 * 页面切换监听（全部会议页据此加载数据）
	 */
	public interface OnMeetingPageSelectedListener {
		void getPageSelectedPos(int pos);
	}

	public void setOnMeetingPageSelectedListener(OnMeetingPageSelectedListener onMeetingPageSelectedListener) {
		this.onMeetingPageSelectedListener = onMeetingPageSelectedListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_tabstrip_viewpager);
		initView();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.meeting_arrangement);
		mpagerSlidingTabStrip = (MPagerSlidingTabStrip) findViewById(R.id.pagerslidingtabstrip_data);
		viewPager = (ViewPager) findViewById(R.id.viewpager_container);

		viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		viewPagerAdapter.setTitle(getResources().getStringArray(R.array.oa_meeting_arrangement_menu));
		// Receivers get pager positions, so they must read them in the order the fragments are
		// added here.
		viewPagerAdapter.addFragment(new FragmentMeetingArrangmentRecent());
		viewPagerAdapter.addFragment(new FragmentMeetingArrangmentAll());
		viewPager.setAdapter(viewPagerAdapter);
		mpagerSlidingTabStrip.setViewPager(viewPager);
		mpagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The page shown on open is not reported; only later selections reach the
				// listener.
				if (onMeetingPageSelectedListener != null) {
					onMeetingPageSelectedListener.getPageSelectedPos(position);
				}
			}
		});
		ivBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				AnimTools.exitToRight(this);
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
}
