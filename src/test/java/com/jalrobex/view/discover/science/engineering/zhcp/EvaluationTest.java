/*
 * Checks the comprehensive evaluation screens. It covers scoring a classmate's items within their
 * caps and the list filter that follows, and filling and saving each development quality tab. It
 * also checks that the special bonus add button stays hidden across view rebuilds, and that a
 * result row opens its result. Most steps fill a form, confirm, and then poll the zhcp maps on the
 * sandbox server for the stored record. tab switches the pager and returns that fragment's view,
 * and submit presses a form's submit button and waits for the XH record. Activities started for a
 * result are built from the captured intent, and their results are handed back by hand.
 */
package com.jalrobex.view.discover.science.engineering.zhcp;

import static com.jalrobex.AppFlow.text;
import static com.jalrobex.view.discover.science.engineering.XgFlow.XH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.fragment.zhcp.SpecialBonusFragment;
import com.jalrobex.view.discover.science.engineering.XgFlow;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Comprehensive evaluation: team scoring (10061), development quality (10062), results (10063). */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class EvaluationTest {

    @Rule
    public final TestRule server = XgFlow.sandboxServer();

    /**
     * Only the scored map is reset here. Each test logs in itself, and the quality test clears its
     * own maps.
     */
    @Before
    public void setUp() {
        ((Map<String, Object>) XgFlow.server("zhcp", "scored")).remove(XH);
    }

    /**
     * Reads row i's score label, which these tests expect to show 未评 or 已评.
     */
    private static String score(ListView rows, int i) {
        return text(XgFlow.row(rows, i), R.id.textview_score);
    }

    /** Taps the score field of row i, then types the score. */
    private static void type(ListView items, int i, String score) {
        // The field is touched before text is set, so the row's input gets the same touch a user's
        // typing would follow.
        EditText field = (EditText) XgFlow.row(items, i).findViewById(R.id.edittext_scores);
        XgFlow.touch(field);
        field.setText(score);
    }

    @Test
    public void aClassmateIsScoredWithinTheCapsAndTheFilterFollows() throws Exception {
        // This test uses the card login instead of the plain login the other tests use.
        XgFlow.loginWithCard();
        Activity team = XgFlow.openMenu(AssessmentTeamScoreActivity.class, "量化考评小组评分");
        ListView rows = (ListView) team.findViewById(R.id.listview_general);
        XgFlow.waitForRows(rows, 1);
        assertEquals("未评", score(rows, 0));
        // The filter narrows the list: 已评 leaves no rows and 未评 brings the single classmate back.
        XgFlow.pick(team.findViewById(R.id.btn_do_something), "已评");
        assertEquals(0, rows.getAdapter().getCount());
        XgFlow.pick(team.findViewById(R.id.btn_do_something), "未评");
        assertEquals(1, rows.getAdapter().getCount());

        XgFlow.tapRow(rows, 0);
        // The details screen is started for a result, so it is built from the captured intent, and
        // its result is handed back to the list later.
        Intent open = shadowOf(team).getNextStartedActivityForResult().intent;
        Activity details = Robolectric.buildActivity(AssessmentTeamScoreDetailsActivity.class, open).setup().get();
        ListView items = (ListView) details.findViewById(R.id.listview_general);
        XgFlow.waitForRows(items, 2);
        // 12 is over the item cap and must be refused with 分数超出范围, while 9 and 8 are then
        // accepted.
        type(items, 0, "12");
        details.findViewById(R.id.btn_do_something).performClick();
        XgFlow.confirm();
        XgFlow.waitForToast("分数超出范围");
        type(items, 0, "9");
        type(items, 1, "8");
        details.findViewById(R.id.btn_do_something).performClick();
        XgFlow.confirm();
        // Scores are stored under XH and then 20990000002, with one entry per item code (XM01,
        // XM02).
        AppFlow.waitFor(() -> XgFlow.server("zhcp", "scored", XH, "20990000002") != null);
        XgFlow.waitForToast("提交成功");
        Map<String, Object> given = XgFlow.server("zhcp", "scored", XH, "20990000002");
        assertEquals(9, ((Number) given.get("XM01")).intValue());
        assertEquals(8, ((Number) given.get("XM02")).intValue());

        // Handing back the result must reload the list under the 未评 filter, which is now empty; 全部
        // shows the classmate again, marked 已评.
        shadowOf(team).receiveResult(open, shadowOf(details).getResultCode(), null);
        assertEquals(0, rows.getAdapter().getCount());
        XgFlow.pick(team.findViewById(R.id.btn_do_something), "全部");
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("已评", score(rows, 0));
    }

    /** The fragment's form: its tab tapped, then its data loaded. */
    private static View tab(Activity quality, String title, int index) {
        // Taps the tab title and checks that the pager moved to index. It then idles 300 ms so the
        // fragment can load its data, and returns the view of the adapter's item at that index.
        XgFlow.click(quality.findViewById(R.id.pagerslidingtabstrip_data), title);
        ViewPager pager = (ViewPager) quality.findViewById(R.id.viewpager_container);
        assertEquals(index, pager.getCurrentItem());
        AppFlow.idleFor(300);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Submits the form and waits until the server holds the student's record of that kind. */
    private static void submit(View form, String kind) {
        // Toasts are reset first, so waitForToast can only match this submission's toast and not
        // one left over from an earlier tab.
        ShadowToast.reset();
        form.findViewById(R.id.button_submit).performClick();
        XgFlow.confirm();
        // Polls for the XH bean under the given kind, so the caller must have removed it
        // beforehand or the wait ends at once.
        AppFlow.waitFor(() -> XgFlow.server("zhcp", kind, "beans", XH) != null);
        XgFlow.waitForToast("提交成功");
    }

    private static Map<String, Object> bean(String kind) {
        return XgFlow.server("zhcp", kind, "beans", XH);
    }

    @Test
    public void eachDevelopmentQualityTabIsFilledAndSaved() throws Exception {
        XgFlow.login();
        // Removes the XH bean from every tab's beans map, so each submit below waits for a fresh
        // record.
        for (String kind : new String[] {"kjjs", "kycg", "yydjks", "jsjdjks", "zsjs", "tytc", "tsjf"}) {
            ((Map<String, Object>) XgFlow.server("zhcp", kind, "beans")).remove(XH);
        }
        Activity quality = XgFlow.openMenu(ReportedDevelopmentQualityEvaluationActivity.class, "发展质量评价");
        assertEquals("发展质量评价", text(quality, R.id.tv_title));

        View paper = tab(quality, "科技竞赛论文", 0);
        XgFlow.pick(paper.findViewById(R.id.linearLayout_jbmc), "省级");
        XgFlow.pick(paper.findViewById(R.id.linearLayout_djmc), "一等奖");
        submit(paper, "kjjs");
        // 省级 with 一等奖 is expected to be sent as fzdjzj J2D1.
        assertEquals("J2D1", bean("kjjs").get("fzdjzj"));

        View research = tab(quality, "科研成果", 1);
        // The cap label loads with the tab. Once it shows 10, typing 12 after 8 is rejected and
        // the field keeps 8, which is then sent as df 8.0.
        TextView max = (TextView) research.findViewById(R.id.textview_max_fz);
        AppFlow.waitFor(() -> max.getText().toString().contains("10"));
        EditText points = (EditText) research.findViewById(R.id.edittext_kycg_jf);
        points.setText("8");
        points.setText("12");
        assertEquals("8", points.getText().toString());
        submit(research, "kycg");
        assertEquals(8.0, ((Number) bean("kycg").get("df")).doubleValue(), 0);

        View cet = tab(quality, "CET", 2);
        XgFlow.pick(cet.findViewById(R.id.linearLayout_ksqk), "已通过");
        XgFlow.pick(cet.findViewById(R.id.linearLayout_zylx), "英语");
        XgFlow.pick(cet.findViewById(R.id.linearLayout_djmc), "六级");
        XgFlow.pick(cet.findViewById(R.id.linearLayout_standard), "550分及以上");
        submit(cet, "yydjks");
        assertEquals("Y6", bean("yydjks").get("djzj"));
        // 六级 is expected to give djzj Y6, and 550分及以上 to give bz 3.
        assertEquals(3, ((Number) bean("yydjks").get("bz")).intValue());

        View ncre = tab(quality, "NCRE", 3);
        XgFlow.pick(ncre.findViewById(R.id.linearLayout_ksqk), "已通过");
        XgFlow.pick(ncre.findViewById(R.id.linearLayout_zylx), "计算机等级");
        XgFlow.pick(ncre.findViewById(R.id.linearLayout_djmc), "二级");
        XgFlow.pick(ncre.findViewById(R.id.linearLayout_standard), "良好");
        submit(ncre, "jsjdjks");
        assertEquals("C2", bean("jsjdjks").get("djzj"));

        View contests = tab(quality, "知识竞赛", 4);
        contests.findViewById(R.id.button_add).performClick();
        // The contest form is a separate activity started for a result. It is built by hand and
        // submitted through its decor view, and its result is then handed back so the tab's list
        // reloads.
        Intent add = shadowOf(quality).getNextStartedActivityForResult().intent;
        Activity contest = Robolectric.buildActivity(KnowledgeContestActivity.class, add).setup().get();
        XgFlow.pick(contest.findViewById(R.id.linearLayout_xmmx), "数学建模竞赛");
        XgFlow.pick(contest.findViewById(R.id.linearLayout_jb), "国家级");
        XgFlow.pick(contest.findViewById(R.id.linearLayout_dj), "二等奖");
        submit(contest.getWindow().getDecorView(), "zsjs");
        shadowOf(quality).receiveResult(add, shadowOf(contest).getResultCode(), null);
        ListView contestRows = (ListView) contests.findViewById(R.id.listview_general);
        XgFlow.waitForRows(contestRows, 1);
        // zsjs beans hold a list for XH; for 国家级 with 二等奖, the first entry's fzdjzj must be ZJ1D2.
        assertEquals("ZJ1D2", ((List<Map<String, Object>>) XgFlow.server("zhcp", "zsjs", "beans", XH)).get(0).get("fzdjzj"));
        // Tapping the saved row reopens the contest form, which must show the stored 二等奖.
        XgFlow.tapRow(contestRows, 0);
        Intent reopen = shadowOf(quality).getNextStartedActivityForResult().intent;
        Activity saved = Robolectric.buildActivity(KnowledgeContestActivity.class, reopen).setup().get();
        assertEquals("二等奖", text(saved, R.id.textview_dj));

        View sports = tab(quality, "体育专长", 5);
        XgFlow.pick(sports.findViewById(R.id.linearLayout_jbmc), "校级");
        XgFlow.pick(sports.findViewById(R.id.linearLayout_djmc), "一等奖");
        submit(sports, "tytc");
        assertEquals("TJ3D1", bean("tytc").get("fzdjzj"));

        View bonus = tab(quality, "特殊加分", 6);
        bonus.findViewById(R.id.button_add).performClick();
        Intent addBonus = shadowOf(quality).getNextStartedActivityForResult().intent;
        Activity special = Robolectric.buildActivity(SpecialBonusActivity.class, addBonus).setup().get();
        XgFlow.pick(special.findViewById(R.id.linearLayout_xmmx), "无偿献血");
        submit(special.getWindow().getDecorView(), "tsjf");
        Map<String, Object> sent = ((List<Map<String, Object>>) XgFlow.server("zhcp", "tsjf", "beans", XH)).get(0);
        assertEquals("TS02", sent.get("tsjfxmzj"));
        sent.put("shzt", 1); // the server approves this row, not the whole result
        // Handing back the result reloads the list, whose row must show 审核通过 from the shzt set
        // above.
        shadowOf(quality).receiveResult(addBonus, shadowOf(special).getResultCode(), null);
        ListView bonusRows = (ListView) bonus.findViewById(R.id.listview_general);
        XgFlow.waitForRows(bonusRows, 1);
        View row = bonusRows.getAdapter().getView(0, null, bonusRows);
        assertEquals("审核通过", text(row, R.id.textview_shzt));
    }

    @Test
    public void aReviewedSpecialBonusTabKeepsAddingHiddenWhenItsViewIsRebuilt() throws Exception {
        XgFlow.login();
        Map<String, Object> common = XgFlow.server("zhcp", "tsjf", "common");
        // With sfsh 1 on the shared tsjf map, the add button is expected to be hidden. The finally
        // block removes sfsh and resets the static specialBonusAdapter, since both outlive this
        // test.
        common.put("sfsh", 1);
        try {
            Activity quality = XgFlow.openMenu(ReportedDevelopmentQualityEvaluationActivity.class, "发展质量评价");
            View bonus = tab(quality, "特殊加分", 6);
            AppFlow.waitFor(() -> bonus.findViewById(R.id.button_add).getVisibility() == View.GONE);
            // Switching to another tab and back must yield a new view, and the add button must
            // stay hidden on it.
            tab(quality, "科技竞赛论文", 0);
            View rebuilt = tab(quality, "特殊加分", 6);
            assertNotSame(bonus, rebuilt);
            assertEquals(View.GONE, rebuilt.findViewById(R.id.button_add).getVisibility());
        } finally {
            common.remove("sfsh");
            SpecialBonusFragment.specialBonusAdapter = null;
        }
    }

    @Test
    public void aResultRowOpensThatResult() throws Exception {
        XgFlow.login();
        Activity list = XgFlow.openMenu(ComprehensiveEvaluationResultsListActivity.class, "综合测评结果");
        ListView rows = (ListView) list.findViewById(R.id.listview_general);
        XgFlow.waitForRows(rows, 1);
        XgFlow.tapRow(rows, 0);
        Activity result = AppFlow.next(list);
        String shown = AppFlow.visibleText(result);
        // The first result row must open a detail showing the 2014-2015 title, the score 85.5 and
        // the college.
        assertTrue(shown, shown.contains("2014-2015综合测评成绩") && shown.contains("85.5") && shown.contains("计算机学院"));
    }
}
