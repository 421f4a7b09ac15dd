/*
 * Checks the weekly timetable. Each weekday column holds one text view per lesson, placed by top
 * margin and sized by period count, with name, room and teacher in its text. Tapping a lesson
 * opens a detail dialog. Picking a week in the popup retitles the screen and requests that week by
 * year, term, account and week number.
 */
package com.jalrobex.view.discover.educational.administration.kb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.view.discover.DiscoverFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StudentScheduleActivityTest {

    private static LinearLayout day(Activity a, int i) {
        // Relies on the seven day-panel ids being consecutive from Monday, so i from 0 to 6 maps
        // Monday to Sunday.
        return (LinearLayout) a.findViewById(R.id.layout_week_panel_monday + i);
    }

    @Test
    public void weekOfLessonsByWeekdayWithDetailsAndWeekChoice() throws Exception {
        Activity kb = DiscoverFlow.openFromGrid("20990000001", StudentScheduleActivity.class, "学生基本课表");
        AppFlow.waitFor(() -> day(kb, 0).getChildCount() == 1);
        assertEquals("一\n03-14", AppFlow.text(kb, R.id.tv_header_monday));
        assertEquals("03月", AppFlow.text(kb, R.id.tv_month));
        // Expected lesson counts per weekday, Monday first: the default week has lessons only on
        // Monday, Tuesday and Thursday.
        int[] lessons = {1, 1, 0, 1, 0, 0, 0};
        for (int i = 0; i < 7; i++) {
            assertEquals("day " + i, lessons[i], day(kb, i).getChildCount());
        }
        // 1-2节 on Monday starts at the top; 3-4节 on Tuesday leaves two periods above it
        int row = kb.getResources().getDimensionPixelSize(R.dimen.dp_72);
        int gap = kb.getResources().getDimensionPixelSize(R.dimen.dp0_1);
        TextView monday = (TextView) day(kb, 0).getChildAt(0);
        TextView tuesday = (TextView) day(kb, 1).getChildAt(0);
        assertEquals("高等数学\n教学楼A201\n赵强", monday.getText().toString());
        // With row R and gap G, a lesson from period 1 gets top margin G, and its two periods span
        // 2R plus one inner G. The Tuesday lesson, below two empty periods, is pushed down
        // 2(R+G)+G.
        assertEquals(gap, ((LinearLayout.LayoutParams) monday.getLayoutParams()).topMargin);
        assertEquals(2 * row + gap, monday.getLayoutParams().height);
        assertEquals(2 * (row + gap) + gap, ((LinearLayout.LayoutParams) tuesday.getLayoutParams()).topMargin);

        tuesday.performClick();
        android.app.Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("数据结构", ((TextView) info.findViewById(R.id.tv_kcmc)).getText().toString());
        assertEquals("3-4节", ((TextView) info.findViewById(R.id.tv_sj)).getText().toString());
        assertEquals("实验楼305", ((TextView) info.findViewById(R.id.tv_dd)).getText().toString());
        info.dismiss();

        kb.findViewById(R.id.iv_flag).performClick();
        PopupWindow weeks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) weeks.getContentView().findViewById(R.id.listview_dialog_pop);
        // Item 0 is the current-week entry, and clicking position 5 gives week 5, as the title
        // check shows.
        assertEquals(21, list.getAdapter().getCount());
        assertEquals("当前周", list.getAdapter().getItem(0));
        list.performItemClick(null, 5, 0);
        assertEquals("第5周", AppFlow.text(kb, R.id.tv_title));
        // One week-4 request is counted as well: the screen first loaded week 4 as the current
        // week before week 5 was picked.
        AppFlow.waitFor(() -> DiscoverFlow.requests("/xkgl/getXsZkb/2015-2016/2/20990000001/5") == 1);
        assertEquals(1, DiscoverFlow.requests("/xkgl/getXsZkb/2015-2016/2/20990000001/4"));
        // week 5 has its own dates, and 形势与政策 (weeks 5-8) on Friday
        AppFlow.waitFor(() -> day(kb, 4).getChildCount() == 1);
        assertEquals("一\n03-21", AppFlow.text(kb, R.id.tv_header_monday));
        assertEquals("形势与政策\n教学楼A105\n张华", ((TextView) day(kb, 4).getChildAt(0)).getText().toString());
    }
}
