/*
 * Shows duty arrangements in a two-page pager, with a current fragment and a history fragment, and
 * two buttons acting as tabs. Both button taps and pager swipes go through setCurrentFragment. It
 * marks the matching button selected and moves the pager only when the pager is not already on
 * that page, which keeps both sources in step. The back button and the system back key both close
 * the screen with an exit-to-right transition.
 */
package com.jalrobex.view.oa.information.duty;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.jalrobex.R;
import com.jalrobex.adapter.ViewPagerAdapter;
import com.jalrobex.fragment.oa.duty.FragmentDutyArrangementHistory;
import com.jalrobex.fragment.oa.duty.FragmentDutyArrangementTswk;
import com.jalrobex.util.AnimTools;

/**
 * 值班安排页面
 * 
 */
public class DutyArrangementActivity extends FragmentActivity implements View.OnClickListener{

	private String LOG_TAG = DutyArrangementActivity.class.getName();

	private Button buttonBack;							//后退按钮
	private ViewPager viewPager;						//显示值班安排数据
	private Button buttonDutyTswk;					//同时未考值班安排
	private Button buttonDutyHistory;				//历史值班安排

	private ViewPagerAdapter viewPagerAdapter; //ViewPager 适配器
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_duty_arrangement);
		// initView must run before initFragment, because it creates the adapter that initFragment
		// fills.
		initView();
		initFragment();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		 buttonBack = (Button) findViewById(R.id.button_back);
		 viewPager = (ViewPager) findViewById(R.id.viewpager_data);
		 buttonDutyTswk = (Button) findViewById(R.id.button_duty_tswk);
		 buttonDutyHistory = (Button) findViewById(R.id.button_duty_history);
		 
		 viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		 viewPager.setAdapter(viewPagerAdapter);
		 
		 buttonBack.setOnClickListener(this);
		 buttonDutyTswk.setOnClickListener(this);
		 buttonDutyHistory.setOnClickListener(this);
		 
		 viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// A swipe arrives here with the new position. Since the pager already shows that
				// page, setCurrentFragment only updates the button states.
				setCurrentFragment(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		 
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		//同时未考值班安排
		FragmentDutyArrangementTswk fragmentDutyArrangementTswk = new FragmentDutyArrangementTswk();
		viewPagerAdapter.addFragment(fragmentDutyArrangementTswk);
		//历史值班安排
		FragmentDutyArrangementHistory fragmentDutyArrangementHistory = new FragmentDutyArrangementHistory();
		viewPagerAdapter.addFragment(fragmentDutyArrangementHistory);
		viewPagerAdapter.notifyDataSetChanged();
		
		// Page 0 is selected at start so the first button shows as selected before any swipe.
		setCurrentFragment(0);
	}
	
	/**
	 * 设置当前显示的Fragment
	 * @param position
	 */
	private void setCurrentFragment(int position){
		try {
			// Only positions 0 and 1 change the buttons. Other values leave the buttons unchanged
			// but are still passed to the pager.
			switch (position) {
			case 0:		//同时未考值班安排
				buttonDutyTswk.setSelected(true);
				buttonDutyHistory.setSelected(false);
				break;
			case 1:   //历史值班安排
				buttonDutyTswk.setSelected(false);
				buttonDutyHistory.setSelected(true);
				break;
			default:
				break;
			}
			// This guard keeps a button tap on the page already shown from calling setCurrentItem
			// again.
			if (viewPager.getCurrentItem() != position) viewPager.setCurrentItem(position);
		} catch (Exception e) {
			Log.e(LOG_TAG, "setCurrentFragment error", e);
		}
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.button_back:
			// finish comes before the exit animation, the same order as in onBackPressed below.
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.button_duty_tswk:
			setCurrentFragment(0);
			break;
		case R.id.button_duty_history:
			setCurrentFragment(1);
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
