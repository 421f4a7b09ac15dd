/*
 * Home menu for the research system, built on the list-menu base screen. Menu id 1005 opens the
 * notices screen and 1006 opens the research projects screen, each given a title through its TITLE
 * extra. Any other id, or a position with no MenuBean, adds nothing to the base handling.
 */
package com.jalrobex.view.ky;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalrobex.entity.MenuBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.view.ListMenuBaseActivity;

public class KyHomeActivity extends ListMenuBaseActivity {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The base class handles the click first; the switch below only adds navigation.
        super.onItemClick(adapterView,view , position, id);
        MenuBean menuBean =  getMenuBean(position);
        if(menuBean!=null){
            Intent intent = new Intent();
            int menuId = menuBean.getId();
            switch (menuId){
                case 1005://通知公告
                    intent.setClass(this,KyNotificationActivity.class);
                    intent.putExtra(KyNotificationActivity.TITLE, "科研系统-通知公告");
                    startActivity(intent);
                    AnimTools.rightToLeft(this);
                    break;
                case 1006://科研项目
                    intent.setClass(this,KyXmActivity.class);
                    intent.putExtra(KyXmActivity.TITLE, "科研系统-科研项目");
                    startActivity(intent);
                    AnimTools.rightToLeft(this);
                    break;
                default:
                    break;
            }
        }

    }
}
