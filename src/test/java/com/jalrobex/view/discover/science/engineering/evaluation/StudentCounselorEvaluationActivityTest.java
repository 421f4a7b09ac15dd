/*
 * Drives the counselor-evaluation screen from the student-affairs menu against the sandbox server:
 * it logs in, clears the student's stored evaluation, rates two of the items and sends them. It
 * then reads the scores back from the server's live record. `XgFlow.server` returns that same map,
 * so the test sees the server's writes directly.
 */
package com.jalrobex.view.discover.science.engineering.evaluation;

import static com.jalrobex.view.discover.science.engineering.XgFlow.XH;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.view.discover.science.engineering.XgFlow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Counselor evaluation (the student-affairs grid's 辅导员考评): each item rated, then sent. */
@RunWith(RobolectricTestRunner.class)
public class StudentCounselorEvaluationActivityTest {

    @Rule
    public final TestRule server = XgFlow.sandboxServer();

    private Map<String, Object> record;

    @Before
    public void setUp() {
        XgFlow.login();
        // The live server map for this student, not a copy, so later reads show what the screen
        // sent.
        record = XgFlow.server("fdykp", XH);
        // Emptying "kpqy" makes the wait at the end of the test pass only once the send has
        // written new scores.
        record.put("kpqy", new ArrayList<>());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theCounselorsItemsAreRatedAndSent() {
        Activity rate = XgFlow.openMenu(StudentCounselorEvaluationActivity.class, "辅导员考评");
        TextView title = (TextView) rate.findViewById(R.id.tv_title);
        // The title is filled in only after the server answers, so waiting for the counselor's
        // name means the data has arrived.
        AppFlow.waitFor(() -> "学生考评辅导员(张华)".contentEquals(title.getText()));
        ListView items = (ListView) rate.findViewById(R.id.listview_general);
        // The items are loaded asynchronously, so the rows must be present before `row` can fetch
        // them.
        XgFlow.waitForRows(items, 3);
        ((RatingBar) XgFlow.row(items, 0).findViewById(R.id.ratingBar)).setRating(4);
        // `row` lays out the list when the child is not attached yet, so the third row can be
        // reached off-screen.
        View third = XgFlow.row(items, 2);
        ((RatingBar) third.findViewById(R.id.ratingBar2)).setRating(3);
        // The score line is expected to update as soon as the rating changes, before anything is
        // sent.
        assertEquals("评分：8分", ((TextView) third.findViewById(R.id.textview_fz)).getText().toString());
        rate.findViewById(R.id.btn_do_something).performClick();
        XgFlow.confirm();
        // Polls the same map that `setUp` emptied; a non-empty list means the server has stored
        // the submission.
        AppFlow.waitFor(() -> !((List<?>) record.get("kpqy")).isEmpty());

        List<Map<String, Object>> given = (List<Map<String, Object>>) record.get("kpqy");
        // Item 0 was rated 4, item 1 was left untouched and reads 0, and item 2 reads 8, matching
        // the score line shown before sending.
        assertEquals(4, ((Number) given.get(0).get("fz")).intValue());
        assertEquals(0, ((Number) given.get(1).get("fz")).intValue());
        assertEquals(8, ((Number) given.get(2).get("fz")).intValue());
        // "gh" is expected to come from the server's counselor data and is sent along with each
        // score.
        assertEquals("10000055", given.get(0).get("gh"));
    }
}
