/*
 * Checks the main screen opened with a saved login. Each of the four bottom buttons must select
 * its own pager page and show the expected fragment class, and the startup must ask the server to
 * validate the IM token and to check the Android app version. A second test saves an expired token
 * and checks that tapping the connection banner sends validation again while the banner stays
 * visible. Both tests read the request log of AppFlow.SERVER.
 */
package com.jalrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.support.v4.view.ViewPager;

import com.jalrobex.fragment.ContactFragment;
import com.jalrobex.fragment.DiscoverFragment;
import com.jalrobex.fragment.MeFragment;
import com.yuntongxun.kitsdk.fragment.ConversationListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void fourTabsOpenAndTheLoginIsChecked() {
        // The token comes from AppFlow.SERVER.issueToken and is saved before open(), so the screen
        // starts with a login that the server has issued.
        AppFlow.savedLogin("20990000001", AppFlow.SERVER.issueToken("20990000001"));
        MainActivity main = AppFlow.open(MainActivity.class).get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        int[] buttons = {R.id.main_btn_discover, R.id.main_btn_conversation, R.id.main_btn_contact,
                R.id.main_btn_settings};
        Class<?>[] tabs = {DiscoverFragment.class, ConversationListFragment.class, ContactFragment.class,
                MeFragment.class};
        // Walks from index 3 (settings) down to 0 (discover). buttons[i] and tabs[i] line up, so i
        // is also the expected pager item and fragment class.
        for (int i = buttons.length - 1; i >= 0; i--) {
            main.findViewById(buttons[i]).performClick();
            // Lets 100 ms of work after the click run before the page and the selected state are
            // read.
            AppFlow.idleFor(100);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(main.findViewById(buttons[i]).isSelected());
            // Asserting isAdded below means getItem(i) must return the attached fragment, not a
            // new instance.
            Fragment shown = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            assertEquals(tabs[i], shown.getClass());
            assertTrue(shown.isAdded());
        }
        // Polls until the request log holds both an IM token validation and an Android version
        // check, in either order.
        AppFlow.waitFor(() -> AppFlow.SERVER.requests().stream().anyMatch(r -> r.contains("/oauth/im/validate"))
                && AppFlow.SERVER.requests().stream().anyMatch(r -> r.contains("/appversion/android")));
    }

    @Test
    public void expiredLoginShowsTheBannerAndATapTriesAgain() {
        // The literal token "expired" was never issued by AppFlow.SERVER, and the test expects its
        // validation to fail.
        AppFlow.savedLogin("20990000001", "expired");
        MainActivity main = AppFlow.open(MainActivity.class).get();
        main.findViewById(R.id.main_btn_conversation).performClick();
        // Waits for the first validation, then idles 500 ms so the count taken next includes any
        // request already in flight. Without this, a late request could pass the check below
        // without the tap.
        AppFlow.waitFor(() -> validations() >= 1);
        AppFlow.idleFor(500);
        long before = validations();
        View banner = main.findViewById(R.id.net_conntct_view);
        banner.performClick();
        // Needs both a new validation after the tap and a banner that is still visible, which
        // shows the retry failed again.
        AppFlow.waitFor(() -> validations() > before && banner.getVisibility() == View.VISIBLE);
        assertTrue(AppFlow.visibleText(main).contains("连接服务器失败"));
    }

    /**
     * Counts only logged requests that contain the validate path with token=expired; validations
     * with any other token are not counted.
     */
    public static long validations() {
        return AppFlow.SERVER.requests().stream().filter(r -> r.contains("/oauth/im/validate?token=expired")).count();
    }
}
