/*
 * Covers the library module in two tests. The first reads the reader summary, checks that the
 * history link starts the history screen, opens current loans, refreshes them and scrolls to an
 * overdue loan. The second puts twelve history entries into the test server for one reader. It
 * then loads them ten at a time through pull-up drags until a toast says all are loaded.
 */
package com.jalrobex.view.discover.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.view.discover.DiscoverFlow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void summaryShowsTheLoansAndOpensCurrentLoans() throws Exception {
        Activity summary = DiscoverFlow.openFromGrid("20990000001", LibrarySummaryActivity.class, "图书馆");
        // A summary field filled after the fetch shows that the reply has been bound.
        AppFlow.waitFor(() -> AppFlow.text(summary, R.id.tv_bywjcs).length() > 0);
        assertEquals("李明", AppFlow.text(summary, R.id.tv_name));
        assertEquals("已外借:2", AppFlow.text(summary, R.id.tv_wjsl));
        assertEquals("38", AppFlow.text(summary, R.id.tv_ljwjcs));
        assertEquals("0.0元", AppFlow.text(summary, R.id.tv_qfk));

        summary.findViewById(R.id.ll_cklsjy).performClick();
        // Only the started intent is checked here; the history screen itself is not brought up.
        assertEquals(HistoryBorrowActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
        summary.findViewById(R.id.ll_ckwjjl).performClick();
        Activity current = AppFlow.next(summary);
        assertEquals(CurrentBorrowActivity.class, current.getClass());
        ListView list = (ListView) current.findViewById(R.id.listview_general);
        AppFlow.waitFor(() -> AppFlow.visibleText(current).contains("《数据结构（C语言版）》"));
        assertTrue(AppFlow.text(current, R.id.tv_update_time).startsWith("更新于 "));
        // Counted before the tap, so the wait sees exactly one more current-loans request from the
        // refresh.
        long asked = DiscoverFlow.requests("/library/booknow/");
        current.findViewById(R.id.iv_refresh).performClick();
        AppFlow.waitFor(() -> DiscoverFlow.requests("/library/booknow/") == asked + 1);
        // Scrolls to row 2 so that row is laid out and its text can be found.
        list.setSelection(2);
        AppFlow.waitFor(() -> AppFlow.visibleText(current).contains("《算法导论》"));
        assertTrue(AppFlow.visibleText(current).contains("已过期"));
    }

    @Test
    public void historyPagesLoadOnPullUpUntilAllAreShown() throws Exception {
        List<Object> history = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> book = new LinkedHashMap<>();
            book.put("sm", "书" + i);
            // As the expected text shows, J entries are rendered with a borrow-date label and H
            // entries with a return-date label.
            book.put("czlx", i % 2 == 0 ? "J" : "H");
            // The day is 10 plus i, so every entry has its own date.
            book.put("clsj", "2016-01-" + (10 + i));
            history.add(book);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> reader = (Map<String, Object>) ((Map<String, Object>) AppFlow.SERVER.data("discover").get("library")).get("10000055");
        reader.put("history", history);

        Activity screen = DiscoverFlow.openFromGrid("10000055", HistoryBorrowActivity.class, "图书馆");
        ListView list = (ListView) screen.findViewById(R.id.listview_general);
        // The first page shows ten of the twelve entries.
        AppFlow.waitFor(() -> list.getAdapter().getCount() == 10);
        // newest page first, each row labelled by what was done that day
        AppFlow.waitFor(() -> AppFlow.visibleText(screen).contains("《书10》"));
        String first = AppFlow.visibleText(screen);
        assertTrue(first, first.startsWith("历史借阅\n《书10》\n作者：\n出版社：\n出版日期：\n索书号：\n借书日期\n2016-01-20\n《书9》\n作者：\n出版社：\n出版日期：\n索书号：\n归还日期\n2016-01-19"));
        View pull = screen.findViewById(R.id.xrefreshview);
        // Scrolls to the last loaded row and idles before dragging from y 350 up to y 20, so the
        // drag pulls up from the list's end.
        list.setSelection(9);
        AppFlow.idleFor(100);
        DiscoverFlow.drag(pull, 350, 20);
        AppFlow.waitFor(() -> list.getAdapter().getCount() == 12);
        list.setSelection(11);
        AppFlow.idleFor(100);
        DiscoverFlow.drag(pull, 350, 20);
        // With all twelve shown, a further pull-up raises this toast and leaves the count at
        // twelve.
        assertEquals("已经加载完毕了!", AppFlow.waitForToast());
        assertEquals(12, list.getAdapter().getCount());
    }
}
