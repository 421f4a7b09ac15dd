/*
 * Checks the funding application screen for account 10000055. The list shows one application with
 * its project name, amount and review status. Tapping it opens a details screen with the project's
 * fields. Scrolling that screen's list to position 1 brings the approval record into view. Text
 * checks wait, since rows fill in only after the server replies.
 */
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
        // Waiting for the count alone is not enough, so the row text is waited for separately.
        AppFlow.waitFor(() -> rows.getAdapter().getCount() == 1);
        AppFlow.waitFor(() -> AppFlow.visibleText(funding).contains("项目名称：\n地方文化研究\n申报金额：\n3000\n审核状态：\n审核通过"));
        rows.performItemClick(null, 0, 0);
        Activity details = AppFlow.next(funding);
        assertEquals("申报详情", AppFlow.text(details, R.id.tv_title));
        assertTrue(AppFlow.visibleText(details).contains("项目名称：\n地方文化研究\n项目类别：\n科研经费\n年度：\n2016\n校区：\n机场路校区\n申报人：\n张华"));
        ((ListView) details.findViewById(R.id.listview_general)).setSelection(1);
        // The approval record appears in the visible text only after the scroll to position 1.
        AppFlow.waitFor(() -> AppFlow.visibleText(details).contains("审批人：\n赵强\n审批时间：\n2016-04-12\n审批状态：\n同意\n审批意见：\n情况属实"));
    }
}
