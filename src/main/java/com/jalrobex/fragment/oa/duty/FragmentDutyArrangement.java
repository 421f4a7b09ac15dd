/*
 * Shows one week's duty arrangement as seven swipeable day pages under a tab strip, each page a
 * FragmentDutyArrangementDetails. The data is a map from day number to that day's duty list. It
 * comes in through setOaDutyHashMap and is applied again on each resume. Page i reads key i+1, so
 * Monday is 1 and Sunday is 7. initView must run before initFragment, because it creates the
 * adapter that initFragment fills. onDetach drops both the adapter and the map.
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
import com.jalrobex.util.schedule.MPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**   
 * @Description: 值班安排的界面（周一、周二、周三、周四、周五、周六、周日）
 */
@SuppressLint("InflateParams")
public class FragmentDutyArrangement extends Fragment {
	
    private MPagerSlidingTabStrip mpagerSlidingTabStrip;
	private ViewPager viewPager; //界面
	private ViewPagerAdapter viewPagerAdapter;//viewPager适配器
	
	/**
	 * Public and may be set before the view exists; getItem and onResume both read it, so data
	 * given early reaches the pages once they are created.
	 */
	public HashMap<Integer, List<OaDutyDetails>> oaDutyHashMap;//值班安排的数据
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_duty_arrangement, null);
		initView(view);//初始化界面资源
		initFragment();//初始化fragment
		return view;
	}

	//初始化界面资源
	private void initView(View view) {
		mpagerSlidingTabStrip=(MPagerSlidingTabStrip) view.findViewById(R.id.pagerslidingtabstrip_data);
		viewPager=(ViewPager) view.findViewById(R.id.viewpager_data);
		// The adapter is kept across view recreation while the fragment stays attached; only the
		// pager and tab strip views are new each time.
		if(viewPagerAdapter==null){
			viewPagerAdapter=new ViewPagerAdapter(getChildFragmentManager());
		}
		viewPager.setAdapter(viewPagerAdapter);
		viewPagerAdapter.notifyDataSetChanged();
	}
	//初始化ViewPager的fragment
	private void initFragment() {
		// Cleared first so a recreated view does not append a second set of seven pages to the old
		// list.
		viewPagerAdapter.clear();
		for(int i=0;i<viewPagerAdapter.getTitles().length;i++){
			// Reuse a page the child fragment manager still holds, since the pager shows that one.
			FragmentDutyArrangementDetails fragmentDutyArrangementDetails=(FragmentDutyArrangementDetails) getChildFragmentManager().findFragmentByTag("android:switcher:"+viewPager.getId()+":"+i);
			if(fragmentDutyArrangementDetails==null){
				fragmentDutyArrangementDetails=new FragmentDutyArrangementDetails();
			}
			viewPagerAdapter.addFragment(fragmentDutyArrangementDetails);
		}
		viewPagerAdapter.notifyDataSetChanged();
		mpagerSlidingTabStrip.setUnderlineHeight(0);
		mpagerSlidingTabStrip.setIndicatorHeight(0);
		mpagerSlidingTabStrip.setViewPager(viewPager);
	}
	
	//设置值班安排的数据
	public void setOaDutyHashMap(HashMap<Integer, List<OaDutyDetails>> oaDutyHashMap) {
		this.oaDutyHashMap = oaDutyHashMap;
		// A null or empty map changes nothing on the pages, and before initView the adapter is
		// null, so only the field is stored for later.
		if(oaDutyHashMap!=null&&oaDutyHashMap.size()>0&&viewPagerAdapter!=null){
			for(int i=0;i<viewPagerAdapter.getCount();i++){
				FragmentDutyArrangementDetails fragment=(FragmentDutyArrangementDetails) viewPagerAdapter.getItem(i);//获取到对应的fragment
				// Positions are zero-based while day keys start at 1: position 2 (星期三) reads key
				// 3. A day missing from the map keeps whatever list its page already had.
				int key=i+1;
				if(oaDutyHashMap.containsKey(key)){ //如果包含对应的数据，就进行设置
					List<OaDutyDetails> oaDutyDetails=oaDutyHashMap.get(key);//取出对应的数据
					fragment.setOaDutyDetails(oaDutyDetails);//设置数据
				}
			}
		}
	}
	
	@Override
	public void onDetach() {
		// After this, a later attach starts with a new adapter and no data until the parent pushes
		// a map again.
		viewPagerAdapter=null;
		oaDutyHashMap=null;
		super.onDetach();
	}
	@Override
	public void onResume() {
		// Re-applies the stored map so pages created while paused get their day lists.
		setOaDutyHashMap(oaDutyHashMap);
		super.onResume();
	}
	/*****************************viewPager适配器****************************************/
	private class ViewPagerAdapter extends FragmentPagerAdapter{
		String[] titles={"星期一","星期二","星期三","星期四","星期五","星期六","星期日"};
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
			// Pages come from the list built in initFragment rather than being made here, so a
			// position always maps to the same instance until the list is rebuilt, including on
			// direct calls from setOaDutyHashMap.
			FragmentDutyArrangementDetails fragment=(FragmentDutyArrangementDetails) fragments.get(position);
			if(oaDutyHashMap!=null&&oaDutyHashMap.size()>0){
				int key=position+1;
				if(oaDutyHashMap.containsKey(key)){ //如果包含对应的数据，就进行设置
					List<OaDutyDetails> oaDutyDetails=oaDutyHashMap.get(key);//取出对应的数据
					fragment.setOaDutyDetails(oaDutyDetails);//设置数据
				}
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return fragments==null?0:fragments.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// titles has seven entries, matching the seven pages initFragment adds, so positions 0
			// to 6 are valid.
			return titles[position];
		}
	}
}
