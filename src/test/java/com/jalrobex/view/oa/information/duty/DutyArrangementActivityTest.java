/*
 * Tests the duty rota screen. It holds a pager of this-week and history pages; the this-week page
 * nests a pager of campuses, and each campus nests a pager of weekdays. Helpers find these nested
 * fragments by the tag FragmentPagerAdapter gives each page, and read their visible text through
 * OAHomeActivityTest.text. The first test checks per-campus, per-day entries while the server is
 * held back, then opens a past week from history. The second adds entries to the server's live
 * rota and removes them in a finally block. Screens opened in a test are closed after it.
 */
package com.jalrobex.view.oa.information.duty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.view.oa.information.OAHomeActivityTest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DutyArrangementActivityTest {

    @After
    public void close() {
        OAHomeActivityTest.closeAll();
    }

    @Test
    public void thisWeekByCampusAndWeekdayThenAPastWeek() throws Exception {
        FragmentActivity duty;
        // a slow network: the stand-in answers nothing while the test holds it, so Thursday is
        // chosen before the rota has come; it still gets its day
        synchronized (AppFlow.SERVER) {
            duty = (FragmentActivity) OAHomeActivityTest.openEntry(OAHomeActivityTest.openMenu(), "值班安排");
            Fragment tswk = thisWeek(duty);
            // Polls up to 100 times, idling 16 ms each time (about 1.6 s in all), until the first
            // campus page and its view exist; the loop gives up silently if they never appear.
            for (int i = 0; i < 100 && (campus(tswk, 0) == null || campus(tswk, 0).getView() == null); i++) {
                AppFlow.idleFor(16);
            }
            // No rota has arrived yet, so Monday's page reads empty.
            assertEquals("", day(tswk, 0, 0));
            // Tab 3 is Thursday, counting Monday as 0.
            tab(campus(tswk, 0).getView(), 3);
        }
        Fragment thisWeek = thisWeek(duty);
        AppFlow.waitFor(() -> day(thisWeek, 0, 0).contains("2016-04-18"));
        assertEquals("2016-04-18\n行政值班\n赵强\n保卫值班\n陈静\n", day(thisWeek, 0, 0));
        // Index 3 holds 2016-04-21, three days after Monday, so Thursday got its data even though
        // it was chosen before the rota arrived.
        assertEquals("2016-04-21\n行政值班\n张华\n保卫值班\n赵强\n", day(thisWeek, 0, 3));
        assertTrue(OAHomeActivityTest.text(thisWeek.getView()).startsWith("机场路校区\n花都赤坭校区\n白云机场校区\n"));
        // Tab 1 of the outer strip switches to the second campus, 花都赤坭校区.
        tab(thisWeek.getView(), 1);
        AppFlow.waitFor(() -> day(thisWeek, 1, 0).length() > 0);
        assertEquals("2016-04-18\n行政值班\n陈静\n保卫值班\n刘伟\n", day(thisWeek, 1, 0));

        duty.findViewById(R.id.button_duty_history).performClick();
        AppFlow.idleFor(100);
        assertTrue(duty.findViewById(R.id.button_duty_history).isSelected());
        assertFalse(duty.findViewById(R.id.button_duty_tswk).isSelected());
        ViewPager pager = (ViewPager) duty.findViewById(R.id.viewpager_data);
        // Page 1 of the outer pager is the history list.
        Fragment history = page(duty.getSupportFragmentManager(), pager, 1);
        ListView weeks = (ListView) history.getView().findViewById(R.id.listview_general);
        AppFlow.waitFor(() -> weeks.getAdapter().getCount() == 2);
        assertEquals("第7周\n2015-2016学年\n第2学期\n第8周\n2015-2016学年\n第2学期\n", OAHomeActivityTest.text(weeks));
        // Row 0 is week 7, so the history screen shows week 7's title and its Monday, 2016-04-11.
        weeks.performItemClick(null, 0, 0);
        FragmentActivity week = (FragmentActivity) OAHomeActivityTest.next(duty);
        assertTrue(week instanceof DutyArrangementHistoryActivity);
        ViewPager campuses = (ViewPager) week.findViewById(R.id.viewpager_container);
        // The history screen has its own campus pager, so pages are looked up through that
        // activity's fragment manager.
        AppFlow.waitFor(() -> dayText(page(week.getSupportFragmentManager(), campuses, 0), 0).length() > 0);
        assertTrue(OAHomeActivityTest.text(week.findViewById(R.id.tv_title)).equals("2015-2016学年第2学期第7周值班\n"));
        assertEquals("2016-04-11\n行政值班\n张华\n保卫值班\n赵强\n", dayText(page(week.getSupportFragmentManager(), campuses, 0), 0));
    }

    @Test
    public void entriesGoToTheirCampusAndWeekdayAndThoseWithoutCampusOrCategoryAreLeftOut() throws Exception {
        // This is the server's live list, so added entries reach the screen; the finally block
        // removes them even when an assertion fails.
        List<Object> rota = rota();
        List<Object> added = new ArrayList<>();
        // Only the first entry has a known campus and a category; the others lack a campus, lack a
        // category, or name a campus that is not among the tabs, and all name 李明 so one text check
        // covers them.
        added.add(entry("花都赤坭校区", 7, "应急值班", "王芳"));
        added.add(entry("", 7, "应急值班", "李明"));
        added.add(entry("机场路校区", 7, "", "李明"));
        added.add(entry("东校区", 1, "行政值班", "李明"));
        rota.addAll(added);
        try {
            FragmentActivity duty = (FragmentActivity) OAHomeActivityTest.openEntry(OAHomeActivityTest.openMenu(), "值班安排");
            Fragment thisWeek = thisWeek(duty);
            AppFlow.waitFor(() -> day(thisWeek, 0, 0).length() > 0);
            // Tab 6 is weekDay 7, since tabs count from 0 and weekDay counts from 1; it is Sunday,
            // 2016-04-24.
            tab(campus(thisWeek, 0).getView(), 6);
            AppFlow.waitFor(() -> day(thisWeek, 0, 6).length() > 0);
            assertEquals("2016-04-24\n行政值班\n刘伟\n保卫值班\n张华\n", day(thisWeek, 0, 6));
            tab(thisWeek.getView(), 1);
            AppFlow.waitFor(() -> campus(thisWeek, 1) != null && campus(thisWeek, 1).getView() != null);
            tab(campus(thisWeek, 1).getView(), 6);
            AppFlow.waitFor(() -> day(thisWeek, 1, 6).length() > 0);
            // The added 应急值班 entry appears after the two existing categories, and only on campus
            // 1.
            assertEquals("2016-04-24\n行政值班\n张华\n保卫值班\n赵强\n应急值班\n王芳\n", day(thisWeek, 1, 6));
            assertFalse(OAHomeActivityTest.text(duty.getWindow().getDecorView()).contains("李明"));
        } finally {
            rota.removeAll(added);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> rota() {
        return (List<Object>) AppFlow.SERVER.data("oa").get("duty");
    }

    private static Map<String, Object> entry(String campus, int weekDay, String category, String name) {
        Map<String, Object> e = new LinkedHashMap<>();
        // The id is built from the name and the day, so 王芳 on day 7 gives T王芳7.
        e.put("pkid", "T" + name + weekDay);
        e.put("campus", campus);
        e.put("schoolYear", "2015-2016");
        e.put("semester", 2);
        // Week 8 is the week whose Monday the this-week page shows as 2016-04-18, so these entries
        // fall on its Sunday, 2016-04-24.
        e.put("week", 8);
        e.put("weekDay", weekDay);
        e.put("dutyPersonName", name);
        e.put("dutyDate", "2016-04-24");
        e.put("categoryName", category);
        return e;
    }

    private static Fragment thisWeek(FragmentActivity duty) {
        return page(duty.getSupportFragmentManager(), (ViewPager) duty.findViewById(R.id.viewpager_data), 0);
    }

    /** The fragment that a FragmentPagerAdapter shows at the position. */
    private static Fragment page(FragmentManager fm, ViewPager pager, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; the lookup
        // gives null until that page has been created.
        return fm.findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }

    private static Fragment campus(Fragment thisWeek, int campus) {
        // The campus pager sits inside the this-week fragment's view, so its pages belong to that
        // fragment's child manager.
        return page(thisWeek.getChildFragmentManager(),
                (ViewPager) thisWeek.getView().findViewById(R.id.viewpager_container), campus);
    }

    private static String day(Fragment thisWeek, int campus, int day) {
        return dayText(campus(thisWeek, campus), day);
    }

    private static String dayText(Fragment campus, int day) {
        // Returns "" instead of null while a page or its view does not exist yet, so waitFor
        // conditions can call length() and contains() without null checks.
        if (campus == null || campus.getView() == null) {
            return "";
        }
        Fragment page = page(campus.getChildFragmentManager(),
                (ViewPager) campus.getView().findViewById(R.id.viewpager_data), day);
        return page == null || page.getView() == null ? "" : OAHomeActivityTest.text(page.getView());
    }

    /** Clicks tab i of the first tab strip under the view. */
    private static void tab(View view, int i) {
        ViewGroup strip = (ViewGroup) view.findViewById(R.id.pagerslidingtabstrip_data);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(i).performClick();
        AppFlow.idleFor(100);
    }
}
