/*
 * Drives the score screen: it picks a school year and a term from list dialogs, queries, and
 * checks the course scores on the first pager page. It then queries a second term into the same
 * list. Next it switches to the level-exam tab, opens the single exam row and checks the detail
 * screen, including the listening block shown as visible.
 */
package com.jalrobex.view.discover.educational.administration.cj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.view.discover.DiscoverFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {

    /** Taps the view, then the item of the list dialog it opens. */
    private static void choose(View field, String item) {
        // The click opens a dialog, and its list is read through the latest shown dialog, so no
        // other dialog may open in between.
        field.performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_dialog_pop);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                // Clicking by position runs the list's item listener as a tap on that row would,
                // with no row view passed.
                list.performItemClick(null, i, 0);
                return;
            }
        }
        // Failing here names the missing option instead of leaving a later wait to time out.
        throw new AssertionError("no " + item);
    }

    private static ListView scores(Activity a, int page) {
        ViewGroup pager = (ViewGroup) a.findViewById(R.id.viewpager_container);
        // Page 0 holds course scores and page 1 level exams; both lists share one id, so the
        // lookup starts from the pager child for that page.
        return (ListView) pager.getChildAt(page).findViewById(R.id.listview_general);
    }

    @Test
    public void courseScoresByYearAndTermThenLevelExamDetails() throws Exception {
        Activity score = DiscoverFlow.openFromGrid("20990000001", ScoreActivity.class, "学生成绩");
        choose(score.findViewById(R.id.tv_xn), "2015-2016");
        choose(score.findViewById(R.id.tv_xq), "第一学期");
        score.findViewById(R.id.btn_query).performClick();
        ListView courses = scores(score, 0);
        AppFlow.waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 2);
        AppFlow.waitFor(() -> AppFlow.visibleText(score).contains("大学英语\n84"));
        assertTrue(AppFlow.visibleText(score).contains("高等数学\n88"));

        choose(score.findViewById(R.id.tv_xq), "第二学期");
        score.findViewById(R.id.btn_query).performClick();
        // The same list object is reused, so its count drops from 2 to 1 once the second-term
        // reply is bound.
        AppFlow.waitFor(() -> courses.getAdapter().getCount() == 1 && AppFlow.visibleText(score).contains("数据结构\n92"));

        ViewGroup tabs = (ViewGroup) ((ViewGroup) score.findViewById(R.id.pagerslidingtabstrip_data)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        ListView levels = scores(score, 1);
        AppFlow.waitFor(() -> levels.getAdapter() != null && levels.getAdapter().getCount() == 1);
        levels.performItemClick(null, 0, 0);
        Activity details = AppFlow.next(score);
        assertEquals("大学英语四级考试", AppFlow.text(details, R.id.tv_title));
        assertEquals("520", AppFlow.text(details, R.id.tv_cj));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_tl).getVisibility());
        assertEquals("180", AppFlow.text(details, R.id.tv_tl));
    }
}
