/*
 * Runs the meeting-arrangement screen end to end under Robolectric. It opens the entry from the OA
 * menu and waits for the recent-meetings page to render, then opens one meeting's detail dialog.
 * It then switches to the all-meetings tab and opens a week row's own screen and its dialog.
 * OAHomeActivityTest supplies menu opening and closes the activities after each test, and AppFlow
 * polls until asynchronous loading has shown the expected text.
 */
package com.jalrobex.view.oa.information.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.view.oa.information.OAHomeActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MeetingArrangementActivityTest {

    /**
     * Runs after each test so the next test does not start on screens this one left open.
     */
    @After
    public void close() {
        OAHomeActivityTest.closeAll();
    }

    @Test
    public void recentMeetingsAllWeeksAndOneWeeksMeetings() throws Exception {
        // The entry is found by its label on the OA menu, and the activity it starts is returned.
        Activity meetings = OAHomeActivityTest.openEntry(OAHomeActivityTest.openMenu(), "日程/会议安排");
        assertTrue(meetings instanceof MeetingArrangementActivity);
        ViewPager pager = (ViewPager) meetings.findViewById(R.id.viewpager_container);
        // recent: this week's meetings, a date header only where the date changes
        AppFlow.waitFor(() -> AppFlow.visibleText(meetings).contains("学生工作例会"));
        String recent = AppFlow.visibleText(meetings);
        // The whole sequence matters: two meetings under one date, then the next date. A header
        // repeated for each row would break the run of text.
        assertTrue(recent, recent.contains("会议安排\n近期会议\n全部会议\n2016-04-18  星期一\n2016年第二季度工作部署会\n"
                + "行政楼第一会议室\n09:00-11:00\n教学质量提升研讨会\n图书馆报告厅\n14:30-16:30\n2016-04-20  星期三\n学生工作例会\n"));
        ListView recentList = list(pager, 0);
        // Position 1 is expected to be the second meeting under the first date, as the dialog's
        // contents below check.
        recentList.performItemClick(null, 1, 1);
        Dialog details = ShadowDialog.getLatestDialog();
        String shown = OAHomeActivityTest.text(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("教学质量提升研讨会") && shown.contains("图书馆报告厅") && shown.contains("14:30-16:30")
                && shown.contains("张华") && shown.contains("刘伟"));
        details.dismiss();

        // all meetings: one row per week, loaded when the tab is chosen
        ((ViewGroup) ((ViewGroup) meetings.findViewById(R.id.pagerslidingtabstrip_data)).getChildAt(0)).getChildAt(1).performClick();
        ListView weeks = list(pager, 1);
        // The page loads only after its tab is chosen, so the wait covers the adapter being null
        // as well as it holding both week rows.
        AppFlow.waitFor(() -> weeks.getAdapter() != null && weeks.getAdapter().getCount() == 2);
        String all = AppFlow.visibleText(meetings);
        // Weeks are listed newest first, week 8 above week 7.
        assertTrue(all, all.contains("第(8)周\n2015-2016\n第2学期\n第(7)周\n2015-2016\n第2学期\n"));
        // Position 1 is the second row, week 7, which the next screen's title confirms.
        weeks.performItemClick(null, 1, 1);
        Activity week = OAHomeActivityTest.waitForNext(meetings);
        assertTrue(week instanceof MeetingArrangmentDetailsActivity);
        String weekText = AppFlow.visibleText(week);
        assertTrue(weekText, weekText.startsWith("第7周会议安排\n2016-04-12  星期二\n校园安全工作会议\n行政楼第一会议室\n10:00-11:00\n"));
        ((ListView) week.findViewById(R.id.listview_general)).performItemClick(null, 0, 0);
        assertTrue(OAHomeActivityTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("刘伟"));
    }

    /**
     * Reaches the page's list through the pager adapter's fragment, so that fragment's view must
     * already exist.
     */
    private static ListView list(ViewPager pager, int page) {
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return (ListView) f.getView().findViewById(R.id.listview_general);
    }
}
