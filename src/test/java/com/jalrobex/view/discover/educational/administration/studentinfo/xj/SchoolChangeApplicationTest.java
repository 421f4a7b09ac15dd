/*
 * Walks the student-status change flow. It checks the list of one's own applications, then fills
 * the form, where the reason popup depends on the chosen category, and submits it. A freshly
 * started list then shows the new row first. Popup lists are read from the latest popup window
 * Robolectric recorded, so each read has to follow the tap that opened it.
 */
package com.jalrobex.view.discover.educational.administration.studentinfo.xj;

import static com.jalrobex.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.view.discover.DiscoverFlow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SchoolChangeApplicationTest {

    /** Taps the field and returns the items of the popup it opens. */
    private static ListView popup(Activity a, int field) {
        // The tap comes first because the list returned belongs to whichever popup opened last.
        a.findViewById(field).performClick();
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview_dialog_pop);
    }

    /**
     * Copies the adapter items into a list so whole option sets can be compared with equals; an
     * empty adapter gives an empty list.
     */
    private static List<Object> items(ListView list) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(list.getAdapter().getItem(i));
        }
        return out;
    }

    @Test
    public void myApplicationsThenANewOneSubmittedShowsInTheList() throws Exception {
        Activity list = DiscoverFlow.openFromGrid("20990000001", SchoolChangeApplicationListActivity.class, "学籍异动申请");
        assertEquals("学籍异动申请", AppFlow.text(list, R.id.tv_title));
        ListView rows = (ListView) list.findViewById(R.id.listview_general);
        AppFlow.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        AppFlow.waitFor(() -> AppFlow.visibleText(list).contains("异动类别：\n转专业\n异动原因：\n个人兴趣\n审批状态：\n已审批"));

        list.findViewById(R.id.btn_do_something).performClick();
        Activity form = AppFlow.next(list);
        form.findViewById(R.id.tv_ydyy).performClick();
        // A reason tapped before any category is refused with a toast.
        assertEquals("请先选择异动类型!", AppFlow.waitForToast());
        // The categories are fetched, so the popup is reopened until the fetched options are in
        // it.
        AppFlow.waitFor(() -> !items(popup(form, R.id.tv_ydlb)).isEmpty());
        ListView categories = popup(form, R.id.tv_ydlb);
        assertEquals(List.of("休学", "复学", "转专业"), items(categories));
        categories.performItemClick(null, 0, 0);
        ListView reasons = popup(form, R.id.tv_ydyy);
        // These are the reasons for the category at position 0, picked just above.
        assertEquals(List.of("因病休学", "创业休学"), items(reasons));
        reasons.performItemClick(null, 0, 0);
        ((EditText) form.findViewById(R.id.et_dhhm)).setText("13800000009");
        ((EditText) form.findViewById(R.id.et_apply_reason)).setText("身体原因需休养一学期");
        form.findViewById(R.id.btn_submit).performClick();
        AppFlow.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // Restarting the list from its own intent fetches the rows anew, so they include the new
        // application.
        Activity again = AppFlow.start(list.getIntent());
        ListView now = (ListView) again.findViewById(R.id.listview_general);
        AppFlow.waitFor(() -> now.getAdapter() != null && now.getAdapter().getCount() == 2);
        AppFlow.waitFor(() -> AppFlow.visibleText(again).contains("休学\n异动原因：\n因病休学"));
        // the new application is of the current term and waits for approval
        View row = now.getAdapter().getView(0, null, now);
        assertEquals("2015-2016", text(row, R.id.textview_xn));
        assertEquals("2", text(row, R.id.textview_xq));
        assertEquals("待审批", text(row, R.id.textview_zt));
    }
}
