/*
 * Walks through the research system. The home screen is started with a two-entry menu, passed both
 * as a JSON string and as a serialized list in a Bundle. The first entry opens notices, and one
 * notice opens its detail page. The second entry opens the user's projects, and one project shows
 * its status, type and budget lines. Each child screen is taken from the intent its parent
 * recorded, using AppFlow.next.
 */
package com.jalrobex.view.ky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.entity.MenuBean;
import com.jalrobex.view.discover.DiscoverFlow;

import java.io.Serializable;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KyTest {

    @Test
    public void noticesAndMyProjectsWithTheirDetails() throws Exception {
        // Opening through the grid as 10000055 is done for its side effects only; the screen it
        // returns is not kept.
        DiscoverFlow.openFromGrid("10000055", KyHomeActivity.class, "科研系统");
        // Row 0 is the notices entry (id 1005) and row 1 the projects entry (id 1006); the clicks
        // below depend on this order.
        String json = "[{\"id\":1005,\"menuName\":\"通知公告\"},{\"id\":1006,\"menuName\":\"科研项目\"}]";
        Bundle data = new Bundle();
        // The TypeToken keeps the List<MenuBean> element type for Gson, and the result is cast to
        // Serializable for putSerializable.
        data.putSerializable("data", (Serializable) new Gson().<List<MenuBean>>fromJson(json, new TypeToken<List<MenuBean>>() {
        }.getType()));
        Activity home = AppFlow.start(new Intent(RuntimeEnvironment.getApplication(), KyHomeActivity.class)
                .putExtra("title", "科研系统").putExtra("MENU_LIST", json).putExtra("data", data));
        ListView menu = (ListView) home.findViewById(R.id.listview_general);

        menu.performItemClick(null, 0, 0);
        Activity notices = AppFlow.next(home);
        assertEquals("科研系统-通知公告", AppFlow.text(notices, R.id.tv_title));
        ListView rows = (ListView) notices.findViewById(R.id.listview_general);
        // The adapter may still be null before the data arrives, hence the null check ahead of the
        // count.
        AppFlow.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        rows.performItemClick(null, 1, 0);
        Activity notice = AppFlow.next(notices);
        assertEquals("科研经费报销流程说明", AppFlow.text(notice, R.id.tv_title));
        assertEquals("报销须附发票原件及项目负责人签字。", AppFlow.text(notice, R.id.textview_content));

        // The same home list is clicked again, and AppFlow.next(home) picks up the second screen
        // it started.
        menu.performItemClick(null, 1, 0);
        Activity projects = AppFlow.next(home);
        ListView mine = (ListView) projects.findViewById(R.id.listview_general);
        AppFlow.waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
        AppFlow.waitFor(() -> AppFlow.visibleText(projects).contains("地方文化研究\n配套\n2016-03-01"));
        mine.performItemClick(null, 0, 0);
        Activity project = AppFlow.next(projects);
        assertEquals("延期", AppFlow.text(project, R.id.textview_xm_zt));
        assertEquals("校级", AppFlow.text(project, R.id.textview_xm_lx));
        // A limit of 20000 minus 13000 used gives the 7000 remainder shown.
        AppFlow.waitFor(() -> AppFlow.visibleText(project).contains("资料费\n限额：20000\n已用：13000\n结余7000"));
        assertTrue(AppFlow.visibleText(project).contains("差旅费\n限额：10000"));
    }
}
