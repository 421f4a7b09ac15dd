/*
 * Drives repair requests from the logistics menu, launched with a two-item menu list. The test
 * submits a request while checking the form's validation toasts one field at a time, then confirms
 * it in a dialog. It then opens the records list and the new record's details. The helpers find a
 * dialog button by label with a depth-first walk of the view tree, and clear toasts before each
 * submit so the next toast read is fresh.
 */
package com.jalrobex.view.discover.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RepairsTest {

    /** The logistics menu as the Discover grid starts it: title and the menu list under "data". */
    static Activity openMenu() throws Exception {
        // Passes through the normal grid launch to log in and fetch the own card; the screen it
        // returns is not used.
        DiscoverFlow.openFromGrid("20990000001", LogisticsManageSystemMenuActivity.class, "后勤报修");
        // The menu goes in twice: as JSON text under MENU_LIST, and parsed into a list of MenuBean
        // inside a Bundle under data, with ids 1003 and 1004.
        String json = "[{\"id\":1003,\"menuName\":\"报修申请\"},{\"id\":1004,\"menuName\":\"报修记录\"}]";
        Bundle data = new Bundle();
        data.putSerializable("data", (Serializable) new Gson().<List<MenuBean>>fromJson(json, new TypeToken<List<MenuBean>>() {
        }.getType()));
        return AppFlow.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LogisticsManageSystemMenuActivity.class)
                .putExtra("title", "后勤报修").putExtra("MENU_LIST", json).putExtra("data", data));
    }

    static void tap(Dialog dialog, String label) {
        tap(dialog.getWindow().getDecorView(), label);
    }

    /**
     * Returns true once a button with exactly this label has been clicked, which ends the walk;
     * other buttons and leaf views yield false.
     */
    private static boolean tap(View v, String label) {
        if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
            // performClick reports whether a click listener ran, so a matching button with no
            // listener lets the walk go on.
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tap(((ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void submitExpecting(Activity form, String toast) {
        // Clears earlier toasts so waitForToast reads the one raised by this submit rather than an
        // older message.
        ShadowToast.reset();
        form.findViewById(R.id.btn_do_something).performClick();
        assertEquals(toast, AppFlow.waitForToast());
    }

    @Test
    public void requestThenItShowsInMyRecordsWithItsDetails() throws Exception {
        Activity menu = openMenu();
        ListView items = (ListView) menu.findViewById(R.id.listview_general);
        assertEquals(2, items.getAdapter().getCount());
        items.performItemClick(null, 0, 0);
        Activity form = AppFlow.next(menu);
        assertEquals(RepairsApplyForActivity.class, form.getClass());

        // the form's checks, in order: campus, phone, place, description
        submitExpecting(form, "请选择校区");
        form.findViewById(R.id.tv_campus).performClick();
        ListView campuses = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_dialog_pop);
        // Position 1 is the campus that the field is expected to show below.
        campuses.performItemClick(null, 1, 0);
        assertEquals("花都赤坭校区", AppFlow.text(form, R.id.tv_campus));
        submitExpecting(form, "请输入联系电话");
        ((EditText) form.findViewById(R.id.et_apply_number)).setText("13800000001");
        submitExpecting(form, "请输入报修地点");
        ((EditText) form.findViewById(R.id.et_apply_address)).setText("学生公寓5栋101");
        submitExpecting(form, "请输入故障描述");
        ((EditText) form.findViewById(R.id.et_apply_content)).setText("水龙头漏水");
        form.findViewById(R.id.btn_do_something).performClick();
        // The submit asks for confirmation; if no button with this label is found, nothing is
        // clicked and the wait below times out.
        tap(ShadowDialog.getLatestDialog(), "确定");
        // The form finishing is the sign that the request went through, and the toast is read only
        // after that.
        AppFlow.waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        items.performItemClick(null, 1, 0);
        Activity records = AppFlow.next(menu);
        ListView rows = (ListView) records.findViewById(R.id.listview_general);
        // Two records are expected: one already on the server and the one just sent.
        AppFlow.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        AppFlow.waitFor(() -> AppFlow.visibleText(records).contains("状态：待分配\n故障描述：水龙头漏水"));
        String shown = AppFlow.visibleText(records);
        assertTrue(shown, shown.contains("申请单：BX0001\n状态：待审核\n故障描述：宿舍灯管不亮"));
        // Row 0 is the new request, so its details match what was typed into the form.
        rows.performItemClick(null, 0, 0);
        Activity details = AppFlow.next(records);
        assertEquals("花都赤坭校区", AppFlow.text(details, R.id.tv_campus));
        assertEquals("学生公寓5栋101", AppFlow.text(details, R.id.tv_dd));
        assertEquals("李明", AppFlow.text(details, R.id.tv_bxr));
        assertEquals("13800000001", AppFlow.text(details, R.id.tv_dianhua));
    }
}
