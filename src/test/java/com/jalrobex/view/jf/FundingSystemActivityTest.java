package com.jalrobex.view.jf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.view.discover.DiscoverFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FundingSystemActivityTest {

    @Test
    public void myApplicationsAndOnesDetailsWithItsApprovals() throws Exception {
        Activity funding = DiscoverFlow.openFromGrid("10000055", FundingSystemActivity.class, "经费申报");
        ListView rows = (ListView) funding.findViewById(R.id.listview_general);
        AppFlow.waitFor(() -> rows.getAdapter().getCount() == 1);
        AppFlow.waitFor(() -> AppFlow.visibleText(funding).contains("地方文化研究\n3000\n审核通过"));
        rows.performItemClick(null, 0, 0);
        Activity details = AppFlow.next(funding);
        assertEquals("申报详情", DiscoverFlow.text(details, R.id.tv_title));
        assertTrue(AppFlow.visibleText(details).contains("地方文化研究\n科研经费\n2016\n机场路校区\n张华"));
        ((ListView) details.findViewById(R.id.listview_general)).setSelection(1);
        AppFlow.waitFor(() -> AppFlow.visibleText(details).contains("赵强\n2016-04-12\n同意\n情况属实"));
    }
}
