/*
 * Builds the information menu screen from two parallel resource arrays, one of menu names and one
 * of icon resources, and hands the resulting MenuBean list to the inherited list adapter. A tap on
 * a row opens the matching screen chosen by row position and plays a right-to-left transition.
 * Because of this, the order of the name array must match the cases in onItemClick.
 */
package com.jalrobex.view.oa.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalrobex.R;
import com.jalrobex.entity.MenuBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.view.ListMenuBaseActivity;
import com.jalrobex.view.oa.information.duty.DutyArrangementActivity;
import com.jalrobex.view.oa.information.meeting.MeetingArrangementActivity;
import com.jalrobex.view.oa.information.notify.NotificationAnnouncementActivity;
import com.jalrobex.view.oa.information.tudo.TodoHomeActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Recycle")
public class OAHomeActivity extends ListMenuBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViewData();
	}
	
	private void initViewData() {
		try {
			textViewTitle.setText(R.string.information_view);
			String[] menus = getResources().getStringArray(R.array.oa_information_view_menu);
			List<MenuBean> homeMenuBeans = new ArrayList<>();
			
			//read resources id
			TypedArray ar = getResources().obtainTypedArray(R.array.oa_information_view_menu_res);
			int len = ar.length();
			int[] resIds = new int[len];
			for (int i = 0; i < len; i++) {
	            // Icons are paired with names by index. An entry here that is not a resource
	            // yields 0.
	            resIds[i] = ar.getResourceId(i, 0);
	        }
			
			// The loop runs over the name count and reads resIds with the same index. The icon
			// array therefore needs at least as many entries as there are names; otherwise the
			// handler below is reached and no menus are set.
			for (int i = 0; i < menus.length; i ++) {
				MenuBean homeMenuBean = new MenuBean();
				homeMenuBean.setMenuName(menus[i]);
				homeMenuBeans.add(homeMenuBean);
				
				homeMenuBean.setMenuIcResid(resIds[i]);
			}
			
			// The list is handed over only after it is fully built, so a failure above leaves the
			// adapter's menus as they were.
			verticalMenuListAdapter.setMenuBeans(homeMenuBeans);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 跳转到日程安排
	 */
	private void startMeetingArrangementActivity() {
		Intent intent = new Intent(this, MeetingArrangementActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 跳转到值班安排
	 */
	private void startDutyArrangementActivity(){
		Intent intent = new Intent(this, DutyArrangementActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 跳转到通知公告
	 */
	private void startNotificationAnnouncementActivity(){
		Intent intent = new Intent(this, NotificationAnnouncementActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 跳转到待办工作
	 */
	private void startTodoHomeActivity(){
		Intent intent = new Intent(this, TodoHomeActivity.class);
		startActivity(intent);
	}


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
		// Positions 0 to 3 open the schedule, duty, notice and to-do screens in that order, and
		// any other position does nothing. Each transition is requested right after its
		// startActivity call.
		switch (postion) {
		case 0://日程安排
			startMeetingArrangementActivity();	
			AnimTools.rightToLeft(this);
			break;
		case 1://值班安排
			startDutyArrangementActivity();
			AnimTools.rightToLeft(this); 
			break;
		case 2://通知公告
			startNotificationAnnouncementActivity();
			AnimTools.rightToLeft(this); 
			break;
		case 3://待办工作
			startTodoHomeActivity();
			AnimTools.rightToLeft(this); 
			break;
		default:
			break;
		}
	}
	
}
