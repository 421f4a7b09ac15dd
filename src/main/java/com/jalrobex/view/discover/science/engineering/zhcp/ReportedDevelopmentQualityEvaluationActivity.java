/*
 * Shows seven evaluation-category pages in a ViewPager with a sliding tab strip above it, under a
 * title passed in through the launching Intent. onCreate inflates the shared tab-strip layout and
 * then calls initView, which builds the adapter, fills it with the fragment list and binds the tab
 * strip to the pager; only after that is the title read. Tab titles come from a string array
 * resource read in the adapter constructor and are paired with fragments by position. The back
 * icon and the back key both close the page with a right-exit animation.
 */
package com.jalrobex.view.discover.science.engineering.zhcp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.fragment.zhcp.CetFragment;
import com.jalrobex.fragment.zhcp.KnowledgeContestFragment;
import com.jalrobex.fragment.zhcp.NcreFragment;
import com.jalrobex.fragment.zhcp.ScienceTechnologyCompetitionPaperFragment;
import com.jalrobex.fragment.zhcp.ScientificResearchAchievementFragment;
import com.jalrobex.fragment.zhcp.SpecialBonusFragment;
import com.jalrobex.fragment.zhcp.SportsSpecialtyFragment;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.schedule.MPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class ReportedDevelopmentQualityEvaluationActivity extends
		FragmentActivity implements View.OnClickListener {

	private ViewPagerAdapter viewPagerAdapter;
	
	private MPagerSlidingTabStrip mPagerSlidingTabStrip;
	private ViewPager viewPager;
	private ImageView imageViewBack;
	private TextView textViewTitle;
	
	private ScienceTechnologyCompetitionPaperFragment scienceTechnologyCompetitionPaperFragment; //科技竞赛论文
	private ScientificResearchAchievementFragment scientificResearchAchievementFragment; //科研成果
	private NcreFragment ncreFragment; //ncre
	private CetFragment cetFragment; //cet
	private KnowledgeContestFragment knowledgeContestFragment; //知识竞赛
	private SportsSpecialtyFragment sportsSpecialtyFragment;//体育专长
	private SpecialBonusFragment specialBonusFragment; //特殊加分

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_tabstrip_viewpager);
		// 初始化资源

		initView();
		getIntentData();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		this.imageViewBack = (ImageView) findViewById(R.id.iv_back);
		this.textViewTitle = (TextView) findViewById(R.id.tv_title);
		
		this.mPagerSlidingTabStrip = (MPagerSlidingTabStrip) findViewById(R.id.pagerslidingtabstrip_data);
		this.viewPager = (ViewPager) findViewById(R.id.viewpager_container);
		
		// The adapter is attached while its fragment list is still null, so the pager first sees
		// zero pages.
		this.viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		this.viewPager.setAdapter(viewPagerAdapter);

		// 初始化Fragment
		initFragments();
		// Called after initFragments so the strip is bound to a pager whose adapter already holds
		// every page and title.
		mPagerSlidingTabStrip.setViewPager(viewPager);

		// 设置监听事件
		this.imageViewBack.setOnClickListener(this);
	}

	/**
	 * 获取Intent数据
	 */
	private void getIntentData() {
		// If the launcher put no "title" extra, getStringExtra returns null and that value goes
		// straight to the title view.
		String title = getIntent().getStringExtra("title");
		textViewTitle.setText(title);
	}
	
	/**
	 * 初始化Fragment
	 */
	private void initFragments(){
		// The order of adds fixes each page's index: 0 competition papers, 1 research results, 2
		// cet, 3 ncre, 4 knowledge contest, 5 sports, 6 special bonus. The title array must list
		// its entries in this same order.
		List<Fragment> fragments = new ArrayList<>();
		
		scienceTechnologyCompetitionPaperFragment = new ScienceTechnologyCompetitionPaperFragment();
		fragments.add(scienceTechnologyCompetitionPaperFragment);
		
		scientificResearchAchievementFragment = new ScientificResearchAchievementFragment();
		fragments.add(scientificResearchAchievementFragment);
		
		cetFragment = new CetFragment();
		fragments.add(cetFragment);
		
		ncreFragment = new NcreFragment();
		fragments.add(ncreFragment);
		
		knowledgeContestFragment = new KnowledgeContestFragment();
		fragments.add(knowledgeContestFragment);
		
		sportsSpecialtyFragment = new SportsSpecialtyFragment();
		fragments.add(sportsSpecialtyFragment);
		
		specialBonusFragment = new SpecialBonusFragment();
		fragments.add(specialBonusFragment);
		
		viewPagerAdapter.setFragments(fragments);
		// Needed because the pager was given this adapter while it still reported a count of 0.
		viewPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;
		}
	}


	/**
	 * getCount and getItem read the list set through setFragments; page titles come from a
	 * resource array loaded once when the adapter is built.
	 */
	private class ViewPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;
		private List<String> titleList = new ArrayList<String>();

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
			// getResources resolves against the enclosing activity, so the adapter must be created
			// after the activity has a context, as it is in initView.
			String[] menu = getResources().getStringArray(R.array.reported_development_quality_evaluation_menu);
			for (int i = 0; i < menu.length; i++) {
				titleList.add(menu[i]);
			}
		}

		public void setFragments(List<Fragment> fragments) {
			this.fragments = fragments;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only delegates to the base class.
			super.destroyItem(container, position, object);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns null until setFragments has run; getCount reports 0 in that state, so the
			// pager asks for no positions.
			return fragments == null ? null : fragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Only delegates to the base class.
			return super.instantiateItem(container, position);
		}

		@Override
		public int getCount() {
			return fragments == null ? 0 : fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Indexes the resource titles directly, so the array needs at least as many entries as
			// there are fragments or this throws IndexOutOfBoundsException.
			return titleList.get(position);
		}

	}
}
