/*
 * Exercises the work-study screens end to end under Robolectric with a sandbox server. It covers
 * applying for a post with chosen working times, appealing a blacklist entry, resigning with a
 * future date, and opening each entry of the application list's pop-up menu. setUp removes the XH
 * entries from the applications and resignResults maps and the ssly reason from the blacklist
 * entry, so each test starts with none of these on record. The helpers choose and pickDate drive
 * list and date dialogs. Robolectric does not launch activities started for a result, so the test
 * builds them from the captured intent and hands their results back with receiveResult.
 */
package com.jalrobex.view.discover.science.engineering.workstudy;

import static com.jalrobex.view.discover.science.engineering.XgFlow.XH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.entity.SettingsPopWindowMenuBean;
import com.jalrobex.view.discover.science.engineering.StudentFileQueryActivity;
import com.jalrobex.view.discover.science.engineering.XgFlow;

import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Work-study (menu 10051-10054 and the post application list): posts, applying, appeal, resigning. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class WorkStudyTest {

    @Rule
    public final TestRule server = XgFlow.sandboxServer();

    @Before
    public void setUp() {
        // The removals below delete only the XH key, not the whole map, so other entries in the
        // sandbox data stay in place.
        XgFlow.login();
        ((Map<String, Object>) XgFlow.server("qgzx", "applications")).remove(XH);
        ((Map<String, Object>) XgFlow.server("qgzx", "resignResults")).remove(XH);
        ((Map<String, Object>) XgFlow.server("qgzx", "blacklist", XH)).remove("ssly");
    }

    /** Picks the item with this text in the list dialog shown last. */
    private static void choose(View field, String item) {
        // Keeps clicking inside the poll until the latest dialog is showing, so the pick still
        // works if an earlier click opened nothing.
        AppFlow.waitFor(() -> {
            field.performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ListView list = (ListView) XgFlow.lastDialog().findViewById(R.id.listview_dialog_pop);
        // Items are matched by equals against the adapter's objects, so only plain string items
        // can match; if no item matches, the test fails with the item's text.
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                XgFlow.tapRow(list, i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    @Test
    public void aPostIsAppliedForWithTheChosenWorkingTimesOnlyOnce() throws Exception {
        Activity posts = XgFlow.openMenu(PostListActivity.class, null);
        ListView rows = (ListView) posts.findViewById(R.id.listview_general);
        // At least two posts must load; row 0 is the one expected to show the book-shelving
        // description.
        XgFlow.waitForRows(rows, 2);
        XgFlow.tapRow(rows, 0);
        Activity details = AppFlow.next(posts);
        assertTrue(AppFlow.visibleText(details).contains("整理上架图书"));
        details.findViewById(R.id.tv_apply).performClick();
        Activity form = AppFlow.waitForNext(details);

        choose(form.findViewById(R.id.tv_ywsgcf), "否");
        choose(form.findViewById(R.id.tv_sfjstj), "是");
        choose(form.findViewById(R.id.tv_pksdj), "困难");
        ((EditText) form.findViewById(R.id.et_zxyjshf)).setText("800");
        ((EditText) form.findViewById(R.id.et_sqly)).setText("课余时间充足");
        // Each pick is a day, a period and a session, added in this order. The two picks are
        // expected to come back joined with a comma in gzsj; for example, {星期一, 下午, 第3-4节} becomes
        // 星期一下午第3-4节.
        for (String[] pick : new String[][] {{"星期一", "下午", "第3-4节"}, {"星期三", "上午", "第1-2节"}}) {
            form.findViewById(R.id.button_add).performClick();
            // The form starts the time chooser for a result, so the test builds that activity from
            // the captured intent and later hands its result back to the form.
            Intent ask = shadowOf(form).getNextStartedActivityForResult().intent;
            Activity time = Robolectric.buildActivity(ChooseWorkingTimeActivity.class, ask).setup().get();
            // The chooser shows three cascading lists under the province, city and district ids.
            // The test waits for each list to be visible before scanning it for the pick's entry
            // at that step.
            int[] lists = {R.id.lv_province, R.id.lv_city, R.id.lv_district};
            for (int step = 0; step < 3; step++) {
                ListView l = (ListView) time.findViewById(lists[step]);
                AppFlow.waitFor(() -> l.getVisibility() == View.VISIBLE);
                for (int i = 0; i < l.getCount(); i++) {
                    if (pick[step].equals(l.getItemAtPosition(i))) {
                        XgFlow.tapRow(l, i);
                        break;
                    }
                }
            }
            // The third tap must finish the chooser, and only then are its result code and intent
            // passed back to the form.
            assertTrue(time.isFinishing());
            shadowOf(form).receiveResult(ask, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        }
        form.findViewById(R.id.btn_submit).performClick();
        // Polls until the applications map holds a filled XH entry, then checks the toast and
        // reads record 0.
        AppFlow.waitFor(() -> XgFlow.filled("qgzx", "applications", XH));
        XgFlow.waitForToast("提交成功");
        Map<String, Object> sent = XgFlow.server("qgzx", "applications", XH, "0");
        assertEquals("GW001", sent.get("gwsqzj"));
        assertEquals("星期一下午第3-4节,星期三上午第1-2节", sent.get("gzsj"));
        // Choosing 困难 is expected to be sent as the string 02, and the 是 answer for sfjstj as the
        // number 1.
        assertEquals("02", sent.get("pksdj"));
        assertEquals(1, ((Number) sent.get("sfjstj")).intValue());
        assertEquals("课余时间充足", sent.get("sqly"));

        // Tapping apply again on the same details screen must be refused now that an application
        // for this post is stored.
        details.findViewById(R.id.tv_apply).performClick();
        XgFlow.waitForToast("您已经申请过该岗位了！");
    }

    @Test
    public void anAppealIsSentOnceAndTheServersRefusalIsShown() {
        Activity appeal = XgFlow.openMenu(AppealApplyActivity.class, null);
        TextView reason = (TextView) appeal.findViewById(R.id.tv_lhyy);
        // The blacklist reason loads asynchronously, so the test waits for it to appear before it
        // tries to submit.
        AppFlow.waitFor(() -> "无故缺勤三次".contentEquals(reason.getText()));
        // Submitting with an empty appeal reason must be refused with a toast.
        appeal.findViewById(R.id.btn_submit).performClick();
        XgFlow.waitForToast("申诉理由不能为空!");
        ((EditText) appeal.findViewById(R.id.et_ssly)).setText("当时生病住院，有医院证明");
        appeal.findViewById(R.id.btn_submit).performClick();
        // setUp removed ssly from this blacklist entry, so a non-null value means this submission
        // has arrived.
        AppFlow.waitFor(() -> XgFlow.server("qgzx", "blacklist", XH, "ssly") != null);
        XgFlow.waitForToast("提交成功");
        assertTrue(appeal.isFinishing());
        assertEquals("当时生病住院，有医院证明", XgFlow.server("qgzx", "blacklist", XH, "ssly"));

        // A second appeal on the same entry must be refused, and that screen must stay open.
        Activity again = XgFlow.openMenu(AppealApplyActivity.class, null);
        TextView reason2 = (TextView) again.findViewById(R.id.tv_lhyy);
        AppFlow.waitFor(() -> "无故缺勤三次".contentEquals(reason2.getText()));
        ((EditText) again.findViewById(R.id.et_ssly)).setText("再次申诉");
        again.findViewById(R.id.btn_submit).performClick();
        XgFlow.waitForToast("您已提交过申诉");
        assertTrue(!again.isFinishing());
    }

    /**
     * Opens the date dialog, sets the given day, presses its positive button and idles 100 ms so
     * the screen can handle the choice.
     */
    private static void pickDate(Activity resign, Calendar day) {
        resign.findViewById(R.id.tv_czsj).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months and DatePickerDialog months are both zero-based, so the values pass
        // through unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idleFor(100);
    }

    @Test
    public void resigningTakesAFutureDateAndShowsInTheResults() throws Exception {
        Activity resign = XgFlow.openMenu(ResignApplyActivity.class, null);
        TextView post = (TextView) resign.findViewById(R.id.tv_gwmc);
        AppFlow.waitFor(() -> "图书整理助理".contentEquals(post.getText()));
        TextView date = (TextView) resign.findViewById(R.id.tv_czsj);
        // Today counts as too early: the screen must refuse it and leave the date field empty.
        pickDate(resign, Calendar.getInstance());
        XgFlow.waitForToast("辞职时间不能小于当前时间,请重新选择!");
        assertEquals("", date.getText().toString());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(resign, tomorrow);
        // The expected text uses a one-based month and no zero padding, so month index 2 with day
        // 5 shows as -3-5 after the year.
        String day = tomorrow.get(Calendar.YEAR) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-"
                + tomorrow.get(Calendar.DAY_OF_MONTH);
        assertEquals(day, date.getText().toString());
        ((EditText) resign.findViewById(R.id.et_czyy)).setText("准备考研");
        resign.findViewById(R.id.btn_submit).performClick();
        // Waits until the resign result is stored, then opens the results list. Its first row must
        // show the reason, the chosen date and a 不通过 status.
        AppFlow.waitFor(() -> XgFlow.filled("qgzx", "resignResults", XH));

        Activity results = XgFlow.openMenu(ResignApplyResultList.class, null);
        ListView rows = (ListView) results.findViewById(R.id.listview_general);
        XgFlow.waitForRows(rows, 1);
        XgFlow.tapRow(rows, 0);
        Activity detail = AppFlow.next(results);
        String shown = AppFlow.visibleText(detail);
        assertTrue(shown, shown.contains("准备考研") && shown.contains(day) && shown.contains("不通过"));
    }

    @Test
    public void theApplicationListMenuOpensEachScreenItNames() throws Exception {
        Activity list = XgFlow.openMenu(PostApplicationListActivity.class, "岗位申请管理");
        // items and opened are parallel arrays: menu text i must open activity class i, and two of
        // the texts lead to the post list.
        String[] items = {"学生工作考核", "申诉审核列表", "申请岗位", "岗位详情", "辞职申请结果", "学生档案查询"};
        Class<?>[] opened = {StudentWorkAssessActivity.class, AppealReviewListActivity.class, PostListActivity.class,
                PostListActivity.class, ResignApplyResultList.class,
                StudentFileQueryActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The pop-up is opened again for each entry, and its list is read from the latest
            // popup window.
            list.findViewById(R.id.iv_more).performClick();
            ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.listview_settings_pop);
            // If no entry matches, at stays at -1 and is passed to tapRow unchanged.
            int at = -1;
            for (int j = 0; j < menu.getCount(); j++) {
                if (items[i].equals(((SettingsPopWindowMenuBean) menu.getAdapter().getItem(j)).getMenuItem())) {
                    at = j;
                }
            }
            XgFlow.tapRow(menu, at);
            Activity next = AppFlow.next(list);
            // The item text is the failure message, so a failure names the entry that opened the
            // wrong screen.
            assertEquals(items[i], opened[i], next.getClass());
            if (next instanceof StudentFileQueryActivity) {
                assertTrue(AppFlow.visibleText(next).contains("学生档案查询"));
            }
        }
    }
}
