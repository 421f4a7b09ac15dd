/*
 * Handles taps on the student-record submenu. Id 10012 opens the status-change application screen
 * and id 10011 opens its approval-progress list, each with the entry name as its title.
 */
package com.jalrobex.view.discover.educational.administration;

import android.view.View;
import android.widget.AdapterView;

import com.jalrobex.entity.MenuBean;
import com.jalrobex.util.ActivityUtils;
import com.jalrobex.util.AnimTools;
import com.jalrobex.view.ListMenuBaseActivity;
import com.jalrobex.view.discover.educational.administration.studentinfo.xj.SchoolChangeApplicationActivity;
import com.jalrobex.view.discover.educational.administration.studentinfo.xj.SchoolChangeApplicationListActivity;

/**
 * <p>功能描述：学生信息查询菜单列表界面</p>
 */
public class EducationalAdministrationSystemPersonalInformationListMenuActivity extends ListMenuBaseActivity {

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// A null bean from getMenuBean is skipped, and ids other than the two cases below do
		// nothing.
		MenuBean menuBean = getMenuBean(position);
		if(menuBean != null){
			String menuName = menuBean.getMenuName();
			int menuId = menuBean.getId();
			switch (menuId) 
			{
			case 10012: // 学籍异动申请
				// The entry name is passed under the key "title", the same string as
				// EducationalAdministrationSystemActivity.TITLE.
				ActivityUtils.startNetActivity(this, menuName, "title", SchoolChangeApplicationActivity.class);
				AnimTools.rightToLeft(this);
				break;
			case 10011: // 学籍异动申请审批进度
				ActivityUtils.startNetActivity(this, menuName, "title", SchoolChangeApplicationListActivity.class);
				AnimTools.rightToLeft(this);
				break;
			default:
				break;
			}
		}
	}
	
}
