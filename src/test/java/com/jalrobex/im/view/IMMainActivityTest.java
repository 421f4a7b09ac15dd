/*
 * Robolectric tests for the IM main screen, which is launched the way the launcher starts it and
 * signed in with a saved login. The tests check the four pager tabs and the options menu. They
 * follow a department member into an info screen where the member can be added and chatted with.
 * They check a friend request delivered through the SDK's local cloud and the banner shown for an
 * expired login. Each test changes the fake server's users, and the restore runnable taken at
 * construction puts them back after every test.
 */
package com.jalrobex.im.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.MainActivityTest;
import com.jalrobex.R;
import com.jalrobex.fragment.ContactFragmentTest;
import com.jalrobex.im.fragment.FriendFragment;
import com.jalrobex.im.fragment.MineFragment;
import com.jalrobex.im.fragment.OrganizationFragment;
import com.jalrobex.view.contact.ContactsSearchActivity;
import com.jalrobex.view.qrcode.QrCodeScanningActivity;
import com.yuntongxun.kitsdk.fragment.ConversationListFragment;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;
import com.yuntongxun.kitsdk.ui.group.BaseSearch;
import com.yuntongxun.kitsdk.ui.group.CreateGroupActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IMMainActivityTest {

    /**
     * Taken per test instance, before any change, so the After method can put the server's user
     * data back.
     */
    private final Runnable restore = ContactFragmentTest.keepServerUsers();

    @After
    public void restoreServer() {
        restore.run();
    }

    /** The IM main screen as its launcher entry starts it, with a saved login. */
    private static IMMainActivity launch(String account) {
        AppFlow.savedLogin(account, AppFlow.SERVER.issueToken(account));
        // A MAIN/LAUNCHER intent matches how the launcher starts the screen, in case the activity
        // acts differently when started that way.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), IMMainActivity.class);
        return Robolectric.buildActivity(IMMainActivity.class, intent).setup().get();
    }

    @Test
    public void theTabsShowConversationsFriendsDepartmentsAndMe() throws Exception {
        IMMainActivity main = launch("20990000001");
        // Runs the sync service that the launch started, so the friends list has data when the tab
        // is opened.
        ContactFragmentTest.runSync(shadowOf(main).getNextStartedService());
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        int[] buttons = {R.id.main_btn_conversation, R.id.main_btn_contact, R.id.main_btn_discover, R.id.main_btn_settings};
        Class<?>[] tabs = {ConversationListFragment.class, FriendFragment.class, OrganizationFragment.class,
                MineFragment.class};
        // Goes from the last button to the first, so each click after the first moves to a
        // different page and the page index must match button i.
        for (int i = buttons.length - 1; i >= 0; i--) {
            main.findViewById(buttons[i]).performClick();
            AppFlow.idleFor(100);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(tabs[i], ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }

        main.findViewById(R.id.main_btn_contact).performClick();
        ListView friends = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView()
                .findViewById(R.id.listview_general);
        // The friends list fills in asynchronously after the sync, so the test polls for the exact
        // rows as ContactFragmentTest.rows renders them.
        AppFlow.waitFor(() -> ContactFragmentTest.rows(friends).equals(java.util.List.of("W|王芳", "Z|张老师")));

        main.findViewById(R.id.main_btn_settings).performClick();
        Activity mine = main;
        // The newline between name and id checks that they appear as adjacent text lines on the
        // mine tab.
        AppFlow.waitFor(() -> AppFlow.visibleText(mine).contains("李明\n20990000001"));

        main.findViewById(R.id.main_btn_discover).performClick();
        ExpandableListView departments = (ExpandableListView) main.findViewById(R.id.exp_listview);
        // The department adapter is set only after the data arrives; before that,
        // getExpandableListAdapter returns null.
        AppFlow.waitFor(() -> departments.getExpandableListAdapter() != null);
        assertEquals("计算机学院（2）", ((android.widget.TextView) departments.getExpandableListAdapter()
                .getGroupView(0, true, null, departments).findViewById(android.R.id.text1)).getText().toString());

        int[] items = {R.id.action_add_friend, R.id.action_create_group, R.id.action_search_group,
                R.id.action_scanning_qr_code};
        Class<?>[] opened = {ContactsSearchActivity.class, CreateGroupActivity.class, BaseSearch.class,
                QrCodeScanningActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Each menu id is passed straight to onOptionsItemSelected, and the test checks that
            // it starts the matching screen class.
            main.onOptionsItemSelected(new RoboMenuItem(items[i]));
            assertEquals(opened[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aDepartmentMemberOpensTheirInfoToChatOrAdd() throws Exception {
        IMMainActivity main = launch("10000056");
        main.findViewById(R.id.main_btn_discover).performClick();
        ExpandableListView departments = (ExpandableListView) main.findViewById(R.id.exp_listview);
        AppFlow.waitFor(() -> departments.getExpandableListAdapter() != null);
        // The group is expanded first so that its children are part of the flat list that
        // performItemClick indexes.
        departments.expandGroup(0);
        // Packs group 0, child 1 (the second member) and converts it to the flat list position
        // that the click needs.
        int wangFang = departments.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        departments.performItemClick(null, wangFang, 0);
        Activity info = AppFlow.next(main);
        assertEquals(UserInfoActivity.class, info.getClass());
        assertTrue(AppFlow.visibleText(info).contains("王芳\n20990000002"));

        info.findViewById(R.id.btn_add_contact).performClick();
        // Adding a friend goes through the server, so success is seen through the toast, not
        // straight after the click.
        AppFlow.waitFor(() -> ShadowToast.showedToast("添加好友成功"));
        info.findViewById(R.id.btn_send).performClick();
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals(ECChattingActivity.class.getName(), chat.getComponent().getClassName());
        // The chat must be opened with the member's id as the recipient.
        assertEquals("20990000002", chat.getStringExtra(ECChattingActivity.RECIPIENTS));
    }

    @Test
    public void theFriendsTabOpensRequestsThatCanBeAccepted() throws Exception {
        IMMainActivity main = launch("10000056");
        // Delivery needs a signed-in SDK user, so the test waits until the local cloud has one.
        AppFlow.waitFor(() -> com.yuntongxun.ecsdk.core.LocalCloud.currentUser() != null);
        com.yuntongxun.ecsdk.ECMessage msg = com.yuntongxun.ecsdk.ECMessage.createECMessage(
                com.yuntongxun.ecsdk.ECMessage.Type.TXT);
        msg.setForm("20990000002");
        msg.setBody(new com.yuntongxun.ecsdk.im.ECTextMessageBody("王芳请求添加你为好友"));
        // The user data carries the message type and the sender and receiver names, which the
        // requests screen reads along with the body text.
        msg.setUserData("msgType://FriendApplySend,{\"fromName\":\"王芳\",\"toName\":\"赵强\"}");
        com.yuntongxun.ecsdk.core.LocalCloud.deliver(msg);
        AppFlow.idleFor(100);
        main.findViewById(R.id.main_btn_contact).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        ListView friends = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView()
                .findViewById(R.id.listview_general);
        friends.findViewById(R.id.rl_new_friend).performClick();
        Activity requests = AppFlow.next(main);
        ListView list = (ListView) requests.findViewById(R.id.listview_general);
        // Builds the first row straight from the adapter, which does not depend on the list having
        // been laid out.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("王芳请求添加你为好友",
                ((android.widget.TextView) row.findViewById(R.id.textview_content)).getText().toString());
        row.findViewById(R.id.button_accept).performClick();
        AppFlow.waitFor(() -> ShadowToast.showedToast("添加好友成功"));
        // Accepting must put the sender into the friends list that was already open, not only show
        // the toast.
        AppFlow.waitFor(() -> ContactFragmentTest.rows(friends).equals(java.util.List.of("W|王芳")));
    }

    @Test
    public void expiredLoginShowsTheBannerAndATapTriesAgain() {
        // The token was never issued by the fake server, so validating it fails and the banner
        // appears.
        AppFlow.savedLogin("20990000001", "expired");
        IMMainActivity main = AppFlow.open(IMMainActivity.class).get();
        View banner = main.findViewById(R.id.net_conntct_view);
        AppFlow.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        // Counts validations before the tap; a strictly larger count later shows the tap started a
        // new validation.
        long before = MainActivityTest.validations();
        banner.performClick();
        AppFlow.waitFor(() -> MainActivityTest.validations() > before);
    }
}
