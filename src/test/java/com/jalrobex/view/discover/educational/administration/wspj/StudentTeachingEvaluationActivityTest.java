/*
 * Fills the evaluation screen's three pickers (year, term and course type) from their popups by
 * row index, and checks that each chosen text lands in its field. It then opens a course row into
 * the evaluation screen.
 */
package com.jalrobex.view.discover.educational.administration.wspj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.view.discover.DiscoverFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StudentTeachingEvaluationActivityTest {

    @Test
    public void pickersFillTheFieldsAndARowOpensTheEvaluation() throws Exception {
        Activity screen = DiscoverFlow.openFromGrid("20990000001", StudentTeachingEvaluationActivity.class, "网上教学评价");
        int[] fields = {R.id.tv_xn, R.id.tv_xq, R.id.tv_kclb};
        String[] picks = {"2015-2016", "第二学期", "专业选修课"};
        // Each row index is paired with the field and text at the same index, so row 2 of the year
        // popup must read picks[0], and so on.
        int[] rows = {2, 1, 3};
        for (int i = 0; i < 3; i++) {
            screen.findViewById(fields[i]).performClick();
            ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.listview_dialog_pop);
            list.performItemClick(null, rows[i], 0);
            assertEquals(picks[i], AppFlow.text(screen, fields[i]));
        }
        ListView courses = (ListView) screen.findViewById(R.id.listview_general);
        // The ten course rows are counted with no wait, right after the picks.
        assertEquals(10, courses.getAdapter().getCount());
        // Row 3 starts the next screen, which must be the evaluation activity with its own title.
        courses.performItemClick(null, 3, 0);
        Activity evaluation = AppFlow.next(screen);
        assertEquals(EvaluationActivity.class, evaluation.getClass());
        assertEquals("教学评价", AppFlow.text(evaluation, R.id.tv_title));
    }
}
