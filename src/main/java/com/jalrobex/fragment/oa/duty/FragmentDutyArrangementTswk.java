/*
 * Top level of the duty arrangement screen: a tab strip over pages, one FragmentDutyArrangement
 * per title in the oa_duty_arrangement_menu array. On resume, this week's duty data is fetched
 * while none is held. It arrives as a map from page title to a day-number map. Each page gets the
 * inner map whose key equals its title, either in the success callback or when getItem returns the
 * page. initView creates the adapter that initFragment fills, and initResources creates the dialog
 * and utility that onResume needs.
 */
package com.jalrobex.fragment.oa.duty;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrobex.R;
import com.jalrobex.entity.oa.duty.OaDutyDetails;
import com.jalrobex.util.oa.duty.OaDutyUtils;
import com.jalrobex.util.schedule.MPagerSlidingTabStrip;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**   
 * @Description: 值班安排界面
 */
@SuppressLint("InflateParams")
public class FragmentDutyArrangementTswk extends Fragment{
	
	private MPagerSlidingTabStrip mpagerSlidingTabStrip;
	private ViewPager viewPager; //界面
	/**
	 * Static, so one adapter is shared by every instance of this class until onDetach sets it to
	 * null, after which the next initView builds a new one.
	 */
	private static ViewPagerAdapter viewPagerAdapter;//viewPager适配器
	
	private ECProgressDialog ecProgressDialog; //进度条
	private OaDutyUtils oaDutyUtils; // 值班安排获取数据
	
	/**
	 * The outer key is a page title string; the inner map is what FragmentDutyArrangement reads by
	 * day number.
	 */
	private HashMap<String, HashMap<Integer, List<OaDutyDetails>>> oaDutyHashMap;//值班安排的数据
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.general_pager_tabstrip, null);
		initView(view);//初始化界面资源
		initFragment();//初始化fragment
		initResources(); //初始化资源
		return view;
	}
	
	//初始化界面资源
	private void initView(View view) {
		mpagerSlidingTabStrip=(MPagerSlidingTabStrip) view.findViewById(R.id.pagerslidingtabstrip_data);
		viewPager=(ViewPager) view.findViewById(R.id.viewpager_container);
		if(viewPagerAdapter==null){
			//嵌套的fragment使用ChildFragmentManager
			viewPagerAdapter=new ViewPagerAdapter(getChildFragmentManager());
		}
		viewPager.setAdapter(viewPagerAdapter);
		viewPagerAdapter.notifyDataSetChanged();
	}
	//初始化ViewPager的fragment
	private void initFragment() {
		// Cleared so rebuilding the view after it was destroyed does not double the page list.
		viewPagerAdapter.clear();
		for(int i=0;i<viewPagerAdapter.getTitles().length;i++){
			// Reuse a page the child fragment manager still holds, since the pager shows that one.
			FragmentDutyArrangement fragmentDutyArrangement=(FragmentDutyArrangement) getChildFragmentManager().findFragmentByTag("android:switcher:"+viewPager.getId()+":"+i);
			if(fragmentDutyArrangement==null){
				fragmentDutyArrangement=new FragmentDutyArrangement();
			}
			viewPagerAdapter.addFragment(fragmentDutyArrangement);
		}
		viewPagerAdapter.notifyDataSetChanged();
		mpagerSlidingTabStrip.setViewPager(viewPager);
	}
	//初始化资源
	private void initResources() {
		oaDutyUtils=new OaDutyUtils();
		ecProgressDialog=new ECProgressDialog(getActivity(), R.string.loading);
	}
	//开始请求数据
	private void startRequestData() {
		oaDutyUtils.getThisWeekDuty(new OaDutyUtils.WeekDutyRequestListener() {
			@Override
			public void getWeekDutySuccess(HashMap<String, HashMap<Integer, List<OaDutyDetails>>> map) {
				ecProgressDialog.dismiss();
				oaDutyHashMap=map;
				// The response is stored even when null or empty. In that case every page stays
				// unchanged, and the next resume requests again.
				if(oaDutyHashMap!=null&&oaDutyHashMap.size()>0&&viewPagerAdapter!=null){
					for(int i=0;i<viewPagerAdapter.getCount();i++){
						// Pages are matched by title: page 0 takes the inner map stored under
						// titles[0], and a title with no entry leaves that page's data as it was.
						String key=viewPagerAdapter.getPageTitle(i).toString();
						FragmentDutyArrangement fragment=(FragmentDutyArrangement) viewPagerAdapter.getItem(i);
						if(oaDutyHashMap!=null&&oaDutyHashMap.size()>0&&oaDutyHashMap.containsKey(key)){
							HashMap<Integer, List<OaDutyDetails>> hashMapList=oaDutyHashMap.get(key);
							fragment.setOaDutyHashMap(hashMapList);//设置数据
						}
					}
				}
			}
			
			@Override
			public void getWeekDutyFailed() {
				ecProgressDialog.dismiss();
				ToastUtil.showMessage(R.string.request_data_failed);
			}
		});
	}
	
	@Override
	public void onDetach() {
		viewPagerAdapter=null;
		oaDutyHashMap=null;
		super.onDetach();
	}
	@Override
	public void onResume() {
		// Once non-empty data is held, resuming does not fetch again; after a failure the map is
		// still null, so the next resume retries.
		if(oaDutyHashMap==null||oaDutyHashMap.size()<=0){
			ecProgressDialog.show();
			startRequestData();
		}
		super.onResume();
	}
	
	/*******************************ViewPger的适配器******************************************/
	private class ViewPagerAdapter extends FragmentPagerAdapter{
		/**
		 * Read from resources when the adapter is constructed, which needs this fragment attached
		 * at that point; initFragment adds one page per entry.
		 */
		String[] titles=getResources().getStringArray(R.array.oa_duty_arrangement_menu);
		private List<Fragment> fragments=new ArrayList<Fragment>(); //用于装载所有的fragment
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		public void addFragment(Fragment fragment){
			fragments.add(fragment);
		}
		public void clear(){
			fragments.clear();
		}
		public String[] getTitles() {
			return titles;
		}
		@Override
		public Fragment getItem(int position) {
			FragmentDutyArrangement fragment=(FragmentDutyArrangement) fragments.get(position);
			// Because lookup uses the title text, the titles array and the outer map's keys must
			// be the same strings for any page to get data.
			String key=getPageTitle(position).toString();
			if(oaDutyHashMap!=null&&oaDutyHashMap.size()>0&&oaDutyHashMap.containsKey(key)){
				HashMap<Integer, List<OaDutyDetails>> hashMap=oaDutyHashMap.get(key);
				fragment.setOaDutyHashMap(hashMap);//设置数据
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return fragments==null?0:fragments.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}
}
