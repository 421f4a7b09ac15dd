/*
 * Checks the fee lookup screen opened from the discover grid against the test server's data. A
 * student with fee records sees their name, number, amount due and settled flag, then per-item
 * summaries and payment rows. An account with no record sees only the no-result view, with the
 * name left empty.
 */
package com.jalrobex.view.discover.sf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.view.discover.DiscoverFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChargeManagementSystemActivityTest {

    @Test
    public void feesOfTheStudentComeFromTheServer() throws Exception {
        Activity fees = DiscoverFlow.openFromGrid("20990000001", ChargeManagementSystemActivity.class, "收费查询");
        // The header fields are filled only after the reply arrives, so the test waits for the
        // name to be non-empty before reading any of them.
        AppFlow.waitFor(() -> AppFlow.text(fees, R.id.textview_xm).length() > 0);
        assertEquals("李明", AppFlow.text(fees, R.id.textview_xm));
        assertEquals("20990000001", AppFlow.text(fees, R.id.textview_xh));
        assertEquals("6200", AppFlow.text(fees, R.id.textview_yjfy));
        assertEquals("是", AppFlow.text(fees, R.id.textview_sfjq));
        // The payment list is waited for on its own, because a filled header does not show that
        // the list below it has rendered.
        AppFlow.waitFor(() -> AppFlow.visibleText(fees).contains("缴费类型：人工缴费"));
        String shown = AppFlow.visibleText(fees);
        assertTrue(shown, shown.contains("学费\n费用：4800.00 元\n已缴费用：4800.00 元\n未缴费用：0.00 元"));
        assertTrue(shown, shown.contains("学费\n缴费时间：2015-09-01\n金额：4800.00 元\n缴费类型：人工缴费\n操作人：admin"));
    }

    @Test
    public void noRecordShowsNoResult() throws Exception {
        Activity fees = DiscoverFlow.openFromGrid("10000055", ChargeManagementSystemActivity.class, "收费查询");
        AppFlow.waitFor(() -> fees.findViewById(R.id.textview_no_result).getVisibility() == View.VISIBLE);
        assertEquals("", AppFlow.text(fees, R.id.textview_xm));
    }
}
