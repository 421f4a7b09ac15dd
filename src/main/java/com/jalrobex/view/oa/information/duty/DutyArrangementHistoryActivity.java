/*
 * Shows one week of historical duty arrangements as pages under a tab strip, one page per entry of
 * a title resource array. The caller passes the title text, academic year, term and week as
 * extras, and these drive a single request through OaDutyUtils while a progress dialog is shown.
 * The result maps date strings to per-day data. Each page whose title equals a date key gets that
 * day's map, both when the response arrives and whenever the pager asks the adapter for a page.
 * The order in onCreate matters: the pager and adapter exist before fragments are added, and the
 * utility, the dialog and the extras are all set before the request starts.
 */
package com.jalrobex.view.oa.information.duty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.oa.duty.OaDutyDetails;
import com.jalrobex.fragment.oa.duty.FragmentDutyArrangement;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.oa.duty.OaDutyUtils;
import com.jalrobex.util.schedule.MPagerSlidingTabStrip;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 历史值班安排，显示每周安排
 */
public class DutyArrangementHistoryActivity extends FragmentActivity implements View.OnClickListener{

	/**
	 * These are the extra keys a caller must use when starting this screen. XQ and WEEK are read
	 * as ints; TITLE and XN are read as strings.
	 */
	public static final String TITLE = "title";		//标题，日期
	public static final String XN = "XN";		//学年
	public static final String XQ = "XQ";		//学期
	public static final String WEEK = "WEEK";		//周次

	private ImageView ivBack;								//返回
	private TextView tvTitle;								//标题
	private MPagerSlidingTabStrip mPagerSlidingTabStrip;		//标签
	private ViewPager viewPager;							//管理每天的值班数据

	private ECProgressDialog ecProgressDialog;	//加载进度条对话框
	
	private OaDutyUtils oaDutyUtils;
	private ViewPagerAdapter viewPagerAdapter; //ViewPager 适配器

	/**
	 * Outer keys are date strings compared against page titles. The map stays null until a request
	 * succeeds.
	 */
	private HashMap<String, HashMap<Integer, List<OaDutyDetails>>> oaDutyHashMap;
	private String xn;		//学年
	private int xq;		//学期
	private int week;		//周次
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_tabstrip_viewpager);
		initView();
		initFragment();
		initResources();
		getIntentData();
		startRequestData();
	}
	
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		mPagerSlidingTabStrip = (MPagerSlidingTabStrip) findViewById(R.id.pagerslidingtabstrip_data);
		viewPager = (ViewPager) findViewById(R.id.viewpager_container);
		
		viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(viewPagerAdapter);

		ivBack.setOnClickListener(this);
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		// Clearing first keeps the list at exactly one fragment per title, even if this method
		// runs again.
		viewPagerAdapter.clear();
		for (int i = 0; i < viewPagerAdapter.getTitles().length; i ++) {
			// Reuse a page the fragment manager still holds, since the pager shows that one.
			FragmentDutyArrangement fragmentDutyArrangement = (FragmentDutyArrangement) getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + i);
			if (fragmentDutyArrangement == null) {
				fragmentDutyArrangement = new FragmentDutyArrangement();
			}
			viewPagerAdapter.addFragment(fragmentDutyArrangement);
		}
		viewPagerAdapter.notifyDataSetChanged();
		// The tab strip is bound after notifyDataSetChanged so that it reads the final page count
		// and titles.
		mPagerSlidingTabStrip.setViewPager(viewPager);
	}

	private void initResources() {
		oaDutyUtils = new OaDutyUtils();
		ecProgressDialog = new ECProgressDialog(this, R.string.loading);
	}
	
	/**
	 * 获取传过来的数据
	 */
	private void getIntentData(){
		try {
			String title = getIntent().getStringExtra(TITLE);
			tvTitle.setText(title);
			
			xn = getIntent().getStringExtra(XN);
			// A missing XQ or WEEK extra becomes 0, while a missing XN or TITLE gives null.
			xq = getIntent().getIntExtra(XQ,0);
			week = getIntent().getIntExtra(WEEK, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 开始请求每周值班安排数据
	 */
	private void startRequestData(){
		ecProgressDialog.show();
		//请求数据
		oaDutyUtils.getJtDutyList(xn, xq, week, new OaDutyUtils.WeekDutyRequestListener() {
			
			@Override
			public void getWeekDutySuccess(
					HashMap<String, HashMap<Integer, List<OaDutyDetails>>> oaDutyHashMap) {
				ecProgressDialog.dismiss();
				DutyArrangementHistoryActivity.this.oaDutyHashMap = oaDutyHashMap;
				// A null or empty result leaves every page without new data; only the dialog is
				// dismissed.
				if (DutyArrangementHistoryActivity.this.oaDutyHashMap == null || 
						DutyArrangementHistoryActivity.this.oaDutyHashMap.size() <= 0) return;
				for (int i = 0; i < viewPagerAdapter.getCount(); i ++) {
					// Calling getItem here returns the stored fragment and already applies that
					// day's map; the lines below then set it again.
					FragmentDutyArrangement fragmentDutyArrangement = (FragmentDutyArrangement) viewPagerAdapter.getItem(i);
					if (DutyArrangementHistoryActivity.this.oaDutyHashMap == null || 
							DutyArrangementHistoryActivity.this.oaDutyHashMap.size() <= 0) continue;
					String date = viewPagerAdapter.getPageTitle(i).toString();
					// A page whose title has no matching date key keeps whatever data it had
					// before.
					if (DutyArrangementHistoryActivity.this.oaDutyHashMap.containsKey(date)) {
						HashMap<Integer, List<OaDutyDetails>> hashMap = 
								DutyArrangementHistoryActivity.this.oaDutyHashMap.get(date);
						fragmentDutyArrangement.setOaDutyHashMap(hashMap);
					}
				}
			}
			
			@Override
			public void getWeekDutyFailed() {
				ecProgressDialog.dismiss();
				// On failure the pages stay unchanged and only a message is shown.
				ToastUtil.showMessage(R.string.request_data_failed);
			}
		});
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.iv_back://返回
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
	
	//ViewPagerAdapter
		private class ViewPagerAdapter extends FragmentPagerAdapter{

			/**
			 * Titles are read from the activity's resources when the adapter is constructed. Their
			 * count fixes how many pages initFragment creates.
			 */
			String[] titles = getResources().getStringArray(R.array.oa_duty_arrangement_menu); //标题
			private List<Fragment> fragments = new ArrayList<>(); //Fragment 列表
			
			public ViewPagerAdapter(FragmentManager fm) {
				super(fm);
			}
			
			public void addFragment(Fragment fragment) {
				fragments.add(fragment);
			}
			
			public void clear() {
				fragments.clear();
			}
			
			public String[] getTitles() {
				return titles;
			}

			@Override
			public Fragment getItem(int position) {
				// FragmentPagerAdapter calls getItem when it holds no fragment under a page's tag.
				// Passing the stored day map here covers pages built after the response arrived.
				FragmentDutyArrangement fragmentDutyArrangement = (FragmentDutyArrangement) fragments.get(position);
				if (oaDutyHashMap != null && oaDutyHashMap.size() > 0) {
					String date = getPageTitle(position).toString();
					if (oaDutyHashMap.containsKey(date)) {
						HashMap<Integer, List<OaDutyDetails>> hashMap = oaDutyHashMap.get(date);
						fragmentDutyArrangement.setOaDutyHashMap(hashMap);
					}
				}
				return fragmentDutyArrangement;
			}

			@Override
			public int getCount() {
				return fragments == null ? 0 : fragments.size();
			}
			
			@Override
			public CharSequence getPageTitle(int position) {
				// Titles double as date keys for the response map, so they must match those keys
				// exactly.
				return titles[position];
			}
			
		}
}
