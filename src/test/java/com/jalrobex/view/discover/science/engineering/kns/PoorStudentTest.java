/*
 * Tests hardship applications against the sandbox server: viewing a submitted record, applying
 * once a year, and changing a returned application. `setUp` trims the student's records to
 * "KNS0001" and sets its "sbsfbh" and "sftj" flags and reason. The first test leaves the record in
 * that state, so it cannot be modified; the last sets the flags the other way, so it can be.
 * `openRecord` takes the user from the list to one record's details and waits until they load.
 */
package com.jalrobex.view.discover.science.engineering.kns;

import static com.jalrobex.view.discover.science.engineering.XgFlow.XH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.application.MyApplication;
import com.jalrobex.ui.HorizontalListView;
import com.jalrobex.view.discover.science.engineering.XgFlow;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hardship applications (menu 10021): my applications, one application, apply and modify. */
@RunWith(RobolectricTestRunner.class)
public class PoorStudentTest {

    @Rule
    public final TestRule server = XgFlow.sandboxServer();

    /**
     * The live server list; new applications and changes show up here without reloading.
     */
    private List<Map<String, Object>> records;

    @Before
    public void setUp() {
        XgFlow.login();
        records = XgFlow.server("kns", "records", XH);
        // Keeping one record means a new application makes the size exactly 2, with the new one at
        // index 0.
        records.removeIf(r -> !"KNS0001".equals(r.get("sqbzj")));
        // With "sbsfbh" "0" and "sftj" "1", the first test's record counts as submitted, so
        // changing it is refused.
        records.get(0).put("sbsfbh", "0");
        records.get(0).put("sftj", "1");
        records.get(0).put("sqyy", "家庭收入较低，父母务农。");
    }

    private static Activity openRecord(Activity list) throws Exception {
        ListView rows = (ListView) list.findViewById(R.id.listview_general);
        XgFlow.waitForRows(rows, 1);
        // A fresh row view from the adapter holds the details button even before the list is laid
        // out, and it can still be clicked.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_details).performClick();
        Activity details = AppFlow.next(list);
        TextView reason = (TextView) details.findViewById(R.id.tv_sqyy);
        // The reason arrives from the server after the details screen opens, so an empty reason
        // means it is not loaded yet.
        AppFlow.waitFor(() -> reason.getText().length() > 0);
        return details;
    }

    @Test
    public void aSubmittedApplicationShowsWithItsAttachmentAndCannotBeModified() throws Exception {
        Activity details = openRecord(XgFlow.openMenu(ApplyForPoorStudentRecordListActivity.class, null));
        String shown = AppFlow.visibleText(details);
        assertTrue(shown, shown.contains("家庭收入较低，父母务农。") && shown.contains("中等困难") && shown.contains("自己申请"));
        assertTrue(shown, shown.contains("审核通过"));
        // The stored record carries one attachment, and the details screen is expected to show it.
        assertEquals(1, ((HorizontalListView) details.findViewById(R.id.listview_attachment)).getAdapter().getCount());
        details.findViewById(R.id.btn_do_something).performClick();
        XgFlow.waitForToast("您申请的数据已经提交了不能再次修改！");
    }

    @Test
    public void aStudentAppliesOnceAYearWithALevelAChineseReasonAndAPhoto() throws Exception {
        // Waits until `MyApplication` holds its poor data, so none of the screens below open
        // before that data is in place.
        AppFlow.waitFor(() -> !MyApplication.getInstance().getPoorData().isEmpty());
        Activity list = XgFlow.openMenu(ApplyForPoorStudentRecordListActivity.class, null);
        list.findViewById(R.id.btn_do_something).performClick();
        Activity form = AppFlow.waitForNext(list);
        form.findViewById(R.id.tv_poor_level).performClick();
        ListView levels = (ListView) XgFlow.lastDialog().findViewById(R.id.listview_dialog_pop);
        // Row 0 of the level dialog is expected to be "特别困难", stored as "01".
        XgFlow.tapRow(levels, 0);
        assertEquals("特别困难", ((TextView) form.findViewById(R.id.tv_poor_level)).getText().toString());
        ((EditText) form.findViewById(R.id.et_average_income)).setText("2400");
        ((EditText) form.findViewById(R.id.et_apply_reason)).setText("父亲生病住院，家庭负担重");
        XgFlow.addPhoto(form, R.id.button_add);
        form.findViewById(R.id.btn_do_something).performClick();
        // The size goes from 1 to 2 only once the server has stored the new application.
        AppFlow.waitFor(() -> records.size() == 2);
        XgFlow.waitForToast("提交成功");
        Map<String, Object> mine = records.get(0);
        assertEquals("父亲生病住院，家庭负担重", mine.get("sqyy"));
        assertEquals("01", mine.get("knslx"));
        assertEquals("2400", mine.get("jtrjnsr"));
        assertEquals(1, ((List<?>) mine.get("fj")).size());

        list.findViewById(R.id.btn_do_something).performClick();
        // The same add button now refuses, since this year's application already exists.
        XgFlow.waitForToast("您本年度已提交过申请");
    }

    @Test
    public void aRejectedApplicationIsModifiedWithItsLevelAndPhotoKept() throws Exception {
        AppFlow.waitFor(() -> !MyApplication.getInstance().getPoorData().isEmpty());
        // Reversing both flags makes the record one that the student can change, unlike the state
        // `setUp` set.
        records.get(0).put("sbsfbh", "1");
        records.get(0).put("sftj", "0");
        Activity details = openRecord(XgFlow.openMenu(ApplyForPoorStudentRecordListActivity.class, null));
        details.findViewById(R.id.btn_do_something).performClick();
        // The details screen's button now opens the form, filled in from the stored record.
        Activity form = AppFlow.next(details);
        EditText reason = (EditText) form.findViewById(R.id.et_apply_reason);
        assertEquals("家庭收入较低，父母务农。", reason.getText().toString());
        assertEquals("困难", ((TextView) form.findViewById(R.id.tv_poor_level)).getText().toString());
        // On modify, only some fields can be edited; average income is locked while the reason
        // stays open.
        assertFalse(form.findViewById(R.id.et_average_income).isEnabled());
        assertEquals(1, ((HorizontalListView) form.findViewById(R.id.listview_attachment)).getAdapter().getCount());
        reason.setText("母亲失业，收入减少");
        form.findViewById(R.id.btn_do_something).performClick();
        AppFlow.waitFor(() -> "母亲失业，收入减少".equals(records.get(0).get("sqyy")));
        // The level and attachment were not touched, so the server keeps "02" and its single photo
        // while only the reason changes.
        assertEquals("02", records.get(0).get("knslx"));
        assertEquals(1, ((List<?>) records.get(0).get("fj")).size());
    }
}
