/*
 * Tests the leave screens against the sandbox server. One test applies for a leave with two picked
 * times and a photo, checks the stored record, and reopens the list to view the leave and its
 * attachment. Another checks that past days are clamped to today and that an end before the start
 * is refused. The last checks that a cancelled follow-up capture adds no attachment. `setUp` trims
 * the server's leaves to one known record, so counts can be compared exactly.
 */
package com.jalrobex.view.discover.science.engineering.jxgl;

import static com.jalrobex.AppFlow.text;
import static com.jalrobex.view.discover.science.engineering.XgFlow.XH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.view.PreviewImageActivity;
import com.jalrobex.view.discover.science.engineering.XgFlow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Leave (menu 10072, 10074): apply with dates, days and a photo; the list newest first; one leave. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    @Rule
    public final TestRule server = XgFlow.sandboxServer();

    private List<Map<String, Object>> leaves;

    @Before
    public void setUp() {
        XgFlow.login();
        // The live server list for this student; the form's submission and the test's reordering
        // both act on this same list.
        leaves = XgFlow.server("qjsq", XH);
        // Keeps only "QJ0001", so the list starts with one row and a successful submission makes
        // the size exactly 2.
        leaves.removeIf(l -> !"QJ0001".equals(l.get("qjsqzj")));
    }

    /**
     * Now plus the given number of days, keeping the current time of day; `pickTime` then
     * overwrites the hour and sets the minute to 0.
     */
    private static Calendar day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return c;
    }

    /** Opens the picker of the row, sets the day and hour, confirms. */
    private static void pickTime(Activity form, int row, Calendar day, int hour) {
        // Clicking the row opens the date-and-time dialog that `lastDialog` returns.
        form.findViewById(row).performClick();
        android.view.View dialog = XgFlow.lastDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
        TimePicker time = (TimePicker) dialog.findViewById(R.id.timePicker);
        time.setHour(hour);
        time.setMinute(0);
        // The picked values reach the form only through this confirm view, and the following idle
        // lets the form update its fields.
        dialog.findViewById(R.id.textview_confirm).performClick();
        AppFlow.idleFor(100);
    }

    @Test
    public void aLeaveIsAppliedForThenListedFirstWithItsPhoto() throws Exception {
        // Built directly rather than through `openMenu` so the controller is kept and the same
        // list activity can later be restarted.
        ActivityController<ApplicationForLeaveListActivity> listController = Robolectric.buildActivity(
                ApplicationForLeaveListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        ApplicationForLeaveListActivity.class).putExtra("title", "请假申请列表")).setup();
        ListView rows = (ListView) listController.get().findViewById(R.id.listview_general);
        XgFlow.waitForRows(rows, 1);
        // Sends the list to the background, as happens when the user opens the form on top of it.
        listController.pause().stop();

        Activity form = XgFlow.openMenu(ApplicationForLeaveActivity.class, "提交请假申请");
        ((EditText) form.findViewById(R.id.edittext_applay_ly)).setText("参加省数学建模竞赛");
        Calendar start = day(1);
        Calendar end = day(2);
        pickTime(form, R.id.relativeLayout_start_time, start, 8);
        pickTime(form, R.id.relativeLayout_end_time, end, 20);
        // Expected day count for 08:00 tomorrow through 20:00 the day after.
        assertEquals("1.5", text(form, R.id.textview_times));
        XgFlow.addPhoto(form, R.id.button_add);
        form.findViewById(R.id.btn_do_something).performClick();
        XgFlow.confirm();
        // Starting from the single kept leave, a size of 2 means the new one was stored, and the
        // next line expects it at index 0.
        AppFlow.waitFor(() -> leaves.size() == 2);
        // The server expects the start time with seconds, while the form shows it only to the
        // minute.
        String from = new SimpleDateFormat("yyyy-MM-dd").format(start.getTime()) + " 08:00:00";
        assertEquals(from, leaves.get(0).get("qjkssj"));
        assertEquals(1.5, ((Number) leaves.get(0).get("qjts")).doubleValue(), 0);

        // Moves the new leave to the end of the server list, so row 0 can show it only if the list
        // orders rows itself instead of keeping server order.
        leaves.add(leaves.remove(0));
        // Bringing the list back to the foreground is expected to reload it from the server.
        listController.restart().start().resume();
        XgFlow.waitForRows(rows, 2);
        XgFlow.tapRow(rows, 0);
        Activity leave = AppFlow.next(listController.get());
        String shown = AppFlow.visibleText(leave);
        assertTrue(shown, shown.contains("参加省数学建模竞赛") && shown.contains("待审核"));
        leave.findViewById(R.id.btn_do_something).performClick();
        // Clears earlier starts so the wait below can see only the activity started by the menu
        // entry.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        XgFlow.popupItem("查看附件");
        AppFlow.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        // Exactly one attachment path is expected: the single photo added to the form.
        assertEquals(1, ((List<?>) preview.getBundleExtra("path").getSerializable("path")).size());
    }

    @Test
    public void onlyFutureDaysCanBePickedAndTheEndMustFollowTheStart() {
        Activity form = XgFlow.openMenu(ApplicationForLeaveActivity.class, "提交请假申请");
        // The start is picked three days in the past, but the assert below expects today's date,
        // so past days are clamped to today.
        pickTime(form, R.id.relativeLayout_start_time, day(-3), 9);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        assertEquals(today + " 09:00", text(form, R.id.textview_start_time));
        // 08:00 today is before the 09:00 start, so the end is expected to be refused with a toast
        // and left blank.
        pickTime(form, R.id.relativeLayout_end_time, day(0), 8);
        XgFlow.waitForToast("开始时间不能大于等于结束时间");
        assertEquals("", text(form, R.id.textview_end_time));
        pickTime(form, R.id.relativeLayout_end_time, day(0), 21);
        // Expected day count for 09:00 through 21:00 on the same day.
        assertEquals("0.5", text(form, R.id.textview_times));
    }

    @Test
    public void aCancelledCameraAddsNoPhoto() {
        Activity form = XgFlow.openMenu(ApplicationForLeaveActivity.class, "提交请假申请");
        form.findViewById(R.id.button_add).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // Result code 12 with an empty intent, unlike the 10 plus a path that `addPhoto` sends,
        // leads the form to start another activity for a result.
        shadowOf(form).receiveResult(pick, 12, new Intent());
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        // Cancelled with no data, the second activity's result must leave the attachment list
        // empty.
        shadowOf(form).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals(0, ((AdapterView<?>) form.findViewById(R.id.listview_attachment)).getAdapter().getCount());
    }
}
