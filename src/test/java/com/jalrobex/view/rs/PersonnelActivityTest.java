/*
 * Opens the personnel-record screen from the discover grid for two accounts. One account has a
 * server record, whose fields are shown and the no-result view hidden. The other has none, and the
 * screen shows the no-result view with empty fields.
 */
package com.jalrobex.view.rs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.view.discover.DiscoverFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonnelActivityTest {

    @Test
    public void showsTheRecordTheServerHolds() throws Exception {
        Activity me = DiscoverFlow.openFromGrid("10000055", PersonnelActivity.class, "人事信息");
        // The number field is empty until the record arrives, so its length is the signal that
        // loading has finished.
        AppFlow.waitFor(() -> AppFlow.text(me, R.id.tv_teacher_number).length() > 0);
        assertEquals("10000055", AppFlow.text(me, R.id.tv_teacher_number));
        assertEquals("张华", AppFlow.text(me, R.id.tv_teacher_name));
        assertEquals("教师", AppFlow.text(me, R.id.tv_teacher_ssgw));
        assertEquals("硕士", AppFlow.text(me, R.id.tv_teacher_zgxw));
        // With a record, the no-result view is gone and does not just sit hidden.
        assertEquals(View.GONE, me.findViewById(R.id.textview_no_result).getVisibility());
    }

    @Test
    public void noRecordShowsNoResult() throws Exception {
        Activity me = DiscoverFlow.openFromGrid("20990000001", PersonnelActivity.class, "人事信息");
        // This account has no record on the server, so the wait is on the no-result view
        // appearing.
        AppFlow.waitFor(() -> me.findViewById(R.id.textview_no_result).getVisibility() == View.VISIBLE);
        // The name field stays empty when there is no record.
        assertEquals("", AppFlow.text(me, R.id.tv_teacher_name));
    }
}
