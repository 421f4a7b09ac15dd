/*
 * Menu screen built on ListMenuBaseActivity. After the base class handles a tap, it looks up the
 * tapped entry's MenuBean and opens the repair application form for id 1003 or the repair records
 * list for id 1004. Other ids, and a null bean, do nothing.
 */
package com.jalrobex.view.discover.logistics;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalrobex.entity.MenuBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.view.ListMenuBaseActivity;

/**
 * 后勤管理系统菜单
 * 
 */
public class LogisticsManageSystemMenuActivity extends ListMenuBaseActivity{

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		MenuBean bean = getMenuBean(position);
		if (bean != null) {
			bean.getMenuName();
			int menuid = bean.getId();
			switch (menuid) {
			case 1003:
				Intent intent = new Intent(this,RepairsApplyForActivity.class);
				startActivity(intent);
				AnimTools.rightToLeft(this);
				break;
			case 1004:
				startActivity(new Intent(this, RepairsRecordActivity.class));
				AnimTools.rightToLeft(this);
				break;

			default:
				break;
			}
		}
	}

}
