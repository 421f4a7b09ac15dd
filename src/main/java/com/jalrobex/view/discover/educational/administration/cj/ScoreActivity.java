/*
 * Hosts two tabbed pages, the regular score query and the level-exam score query, in a ViewPager
 * driven by a sliding tab strip. init creates the adapter with the tab titles and wires the back
 * button. getIntentData sets the header. initFragment then adds the fragments in the same order as
 * the titles and attaches the strip. Page changes are passed on to at most one listener, which
 * other code can register through setOnScorePageSelectedListener.
 */
package com.jalrobex.view.discover.educational.administration.cj;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.ViewPagerAdapter;
import com.jalrobex.fragment.cjcx.LevelTestScoreFragment;
import com.jalrobex.fragment.cjcx.TestScoreFragment;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.schedule.MPagerSlidingTabStrip;

/**
 * 成绩查询
 */
public class ScoreActivity extends FragmentActivity {

	private ImageView ivBack;
	/**
	 * Titles are matched to fragments by index, so this order must stay the same as the
	 * addFragment calls in initFragment.
	 */
	private static String[] data = {"正考成绩查询","等级考试成绩查询"}; //标签名称数组
	private TextView tvTitle; //标题

	private MPagerSlidingTabStrip mPagerSlidingTabStrip;
	private ViewPagerAdapter adapter;
	private ViewPager mViewPager;
	
	/**
	 * Only one listener is held; registering again replaces the earlier one.
	 */
	private OnScorePageSelectedListener listener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_tabstrip_viewpager);
		init();
		getIntentData();
		initFragment();
	}

	public void setOnScorePageSelectedListener(OnScorePageSelectedListener scoreOnPageSelectedListener) {
		this.listener = scoreOnPageSelectedListener;
	}


	private void init() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		mViewPager = (ViewPager) findViewById(R.id.viewpager_container);
		mPagerSlidingTabStrip = (MPagerSlidingTabStrip) findViewById(R.id.pagerslidingtabstrip_data);
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		adapter.setTitle(data);
		mViewPager.setAdapter(adapter);

		//返回
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				AnimTools.exitToRight(ScoreActivity.this);
			}
		});

		// pos is the zero-based page index, so 0 is the regular score page and 1 is the level-exam
		// page.
		mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				// Selections made before any listener is registered are dropped.
				if(listener != null) {
					listener.getPageSelectedPos(pos);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}
		});
	}

	private void getIntentData() {
		try {
			getIntent().getStringExtra("title");
			tvTitle.setText("成绩查询");//标题
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initFragment() {
		TestScoreFragment testScoreFragment = new TestScoreFragment();
		adapter.addFragment(testScoreFragment);
		LevelTestScoreFragment levelTestScoreFragment = new LevelTestScoreFragment();
		adapter.addFragment(levelTestScoreFragment);
		// The adapter is refreshed after both fragments are added, and the strip is attached last,
		// so it sees both pages and their titles.
		adapter.notifyDataSetChanged();
		mPagerSlidingTabStrip.setViewPager(mViewPager);
	}
	/**
	 * 系统返回键的点击处理
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
	
	/////*************************** 监听器 **********************/////
	
	public interface OnScorePageSelectedListener {
		/**
		 * Called with the index of the page that has just been selected.
		 */
		void getPageSelectedPos(int pos);
	}

}
