/*
 * Opens the campus-card screen from the Discover grid and walks its two tabs: today's transactions
 * with the balance, then the history tab. Along the way it checks which server paths each tab
 * requests. The history count must be asked for with the card number saved to preferences. Going
 * back to the first tab must query today's transactions again without repeating the history count.
 */
package com.jalrobex.view.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SchoolOneCarActivityTest {

    /**
     * The tab strip's first child holds one view per tab, so index 0 taps today and index 1 taps
     * history.
     */
    private static void tapTab(Activity a, int i) {
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.pagerslidingtabstrip_data)).getChildAt(0)).getChildAt(i).performClick();
    }

    @Test
    public void todayThenHistoryOfTheCardEachTabRefreshedWhenShown() throws Exception {
        Activity card = DiscoverFlow.openFromGrid("20990000001", SchoolOneCarActivity.class, "一卡通");
        AppFlow.waitFor(() -> AppFlow.visibleText(card).contains("第二食堂"));
        String today = AppFlow.visibleText(card);
        assertTrue(today, today.contains("可用余额：56.50 元\n状态:正常") && today.contains("消费地点：\n第一食堂\n金额：\n-8.5 元\n消费内容：\n餐费\n消费时间：\n2016-04-20 07:32:10"));
        // the account balance (120) differs from the usable one (56.5): a top-up not yet credited
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.dismiss();
        // The card number stored here is the one the history request below must carry in its path.
        assertEquals("20990000001", SharedPreferencesUtils.getInstances(card).getString("cardnum"));

        tapTab(card, 1);
        AppFlow.waitFor(() -> AppFlow.visibleText(card).contains("浴室\n金额：\n-4.0 元\n消费内容：\n洗浴"));
        assertEquals(1, DiscoverFlow.requests("/card/hisTransCount/20990000001/"));
        // No request path may contain a null segment, which would mean the card number was missing
        // when history was requested.
        assertEquals(0, DiscoverFlow.requests("/null/"));

        long todayQueries = DiscoverFlow.requests("/card/todayTrans");
        tapTab(card, 0);
        AppFlow.waitFor(() -> DiscoverFlow.requests("/card/todayTrans") == todayQueries + 1);
        // Lets any late requests arrive before history is counted again; a count still at one
        // shows that tab 0 did not reload history.
        AppFlow.idleFor(500);
        assertEquals(1, DiscoverFlow.requests("/card/hisTransCount/"));
    }
}
