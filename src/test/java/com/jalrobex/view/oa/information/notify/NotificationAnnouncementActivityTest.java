/*
 * Checks the notice list's paging and its link to one notice's screen. It drives the list with
 * synthetic touch drags rather than by calling the refresh widget directly: a drag up at the
 * list's end loads the next page, and a drag down reloads page 1. Every request the fake server
 * has received is counted before and after, which shows that a refresh restarts paging instead of
 * continuing it.
 */
package com.jalrobex.view.oa.information.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.entity.oa.tzgg.SchoolInformBean;
import com.jalrobex.view.oa.information.OAHomeActivityTest;
import com.jalrobex.view.oa.information.notice.SchoolInformationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationAnnouncementActivityTest {

    @After
    public void close() {
        OAHomeActivityTest.closeAll();
    }

    @Test
    public void listLoadMoreRefreshAndOneNotice() throws Exception {
        // Counted before the screen opens, so the comparisons below measure only what this test
        // asked for.
        long page2 = asked("tzgg/findTzgg/2"), page3 = asked("tzgg/findTzgg/3");
        Activity notices = OAHomeActivityTest.openEntry(OAHomeActivityTest.openMenu(), "通知公告");
        assertTrue(notices instanceof NotificationAnnouncementActivity);
        assertTrue(AppFlow.visibleText(notices).startsWith("通知公告\n学校通知\n"));
        ViewPager pager = (ViewPager) notices.findViewById(R.id.viewpager_container);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        ListView list = (ListView) page.findViewById(R.id.listview_general);
        // The first page holds 10 rows.
        AppFlow.waitFor(() -> rows(list) == 10);
        assertEquals("关于清明节放假安排的通知", title(list, 0));
        assertTrue(AppFlow.visibleText(notices).contains("关于清明节放假安排的通知\n校长办公室\n2016-04-20\n"));

        // pulled up at the end: the next page comes under the first
        pullUp(list);
        // 12 rows means the second page's 2 rows were appended below the first 10, and the first
        // row is unchanged.
        AppFlow.waitFor(() -> rows(list) == 12);
        assertEquals("关于清明节放假安排的通知", title(list, 0));
        // pulled down: page 1 again, and the next pull up asks for page 2 again
        list.setSelection(0);
        // Lets the jump to the top settle before the drag, so the refresh view sees the list at
        // its start.
        AppFlow.idleFor(100);
        // A drag downward, from y 50 to 350, is the pull-down refresh that brings the list back to
        // page 1's 10 rows.
        drag(page.findViewById(R.id.xrefreshview), 50, 350);
        AppFlow.waitFor(() -> rows(list) == 10);
        pullUp(list);
        AppFlow.waitFor(() -> rows(list) == 12);
        // Page 2 was asked for once on each pull up, twice in all, and page 3 never, so the
        // refresh reset the paging to page 1.
        assertEquals(page2 + 2, asked("tzgg/findTzgg/2"));
        assertEquals(page3, asked("tzgg/findTzgg/3"));

        // Row 11 is the last row, one that came from the second page.
        list.performItemClick(null, 11, 11);
        Activity notice = OAHomeActivityTest.next(notices);
        assertTrue(notice instanceof SchoolInformationActivity);
        String twelfth = title(list, 11);
        AppFlow.waitFor(() -> AppFlow.visibleText(notice).contains(twelfth));
        String text = AppFlow.visibleText(notice);
        // After the screen's title, the notice title is expected twice, then the body text.
        assertTrue(text, text.startsWith("通知详情\n" + twelfth + "\n" + twelfth + "\n") && text.contains("请各单位认真落实。"));
    }

    private static long asked(String path) {
        // The suffix match keeps page 12 out of a count for page 2, since "findTzgg/12" does not
        // end with "findTzgg/2".
        return AppFlow.SERVER.requests().stream().filter(r -> r.endsWith(path)).count();
    }

    private static int rows(ListView list) {
        // Returns 0 until the adapter is set, so waits can poll before the first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static String title(ListView list, int i) {
        return ((SchoolInformBean) list.getAdapter().getItem(i)).getXxbt();
    }

    private static void pullUp(ListView list) {
        // Scrolls to the last row first, so the drag on the list's parent is taken as a pull up at
        // the end.
        list.setSelection(rows(list) - 1);
        AppFlow.idleFor(100);
        drag((View) list.getParent(), 350, 50);
    }

    /** A finger put down at fromY, moved to toY and lifted. */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Start, midpoint, end, end: for 350 to 50 this gives 350, 200, 50, 50. The second move
        // reaches toY and the lift happens at the same y.
        float[] ys = {fromY, (fromY + toY) / 2, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // Every event shares the down time t and is spaced 10 ms apart, at a fixed x of 100
            // with no meta state.
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, actions[i], 100, ys[i], 0);
            view.dispatchTouchEvent(e);
            // Each obtained event goes back to the pool once it has been dispatched.
            e.recycle();
        }
        // Lets the work that the gesture posted, such as a load, start before the caller waits.
        AppFlow.idleFor(100);
    }
}
