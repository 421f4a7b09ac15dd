/*
 * Drives group creation end to end under Robolectric. The main screen's settings popup opens the
 * kit's group-creation screen, a named group is created, and the app moves on to its own invite
 * screen carrying the new group id. The test then selects the one synced friend, chooses direct
 * joining, and checks the cloud membership, the success toast and that the invite screen closes.
 * Last, the contacts tab's group entry must list the group with a member count of two.
 */
package com.jalrobex.ecc.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.GroupFlow;
import com.jalrobex.MainActivity;
import com.jalrobex.R;
import com.jalrobex.view.chat.GroupInviteJoinActivity;
import com.yuntongxun.ecsdk.core.LocalCloud;
import com.yuntongxun.kitsdk.ui.group.CreateGroupActivity;
import com.yuntongxun.kitsdk.ui.group.GroupListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomGroupCreateHelperTest {

    @Test
    public void aGroupMadeFromThePlusMenuTakesInvitedFriendsAndIsListed() throws Exception {
        MainActivity main = GroupFlow.main("20990000001");
        GroupFlow.friend("20990000001", "20990000002", "王芳", "");
        main.findViewById(R.id.iv_setting).performClick();
        GroupFlow.popup().findViewById(R.id.action_create_group).performClick();
        Activity create = AppFlow.next(main);
        assertEquals(CreateGroupActivity.class, create.getClass());
        ((EditText) create.findViewById(com.yuntongxun.eckitsdk.R.id.group_name)).setText("数据结构学习群");
        GroupFlow.click(create, "创建");

        Activity invite = AppFlow.waitForNext(create);
        assertEquals(GroupInviteJoinActivity.class, invite.getClass());
        String groupId = invite.getIntent().getStringExtra(GroupInviteJoinActivity.GROUP_ID_KEY);
        // Only the leading "g" of the id is checked; the id itself is the assertion message, so a
        // failure shows it.
        assertTrue(groupId, groupId.startsWith("g"));
        // Creating the group also sets the creator's nickname in it, so the cloud member record is
        // polled until that name appears.
        AppFlow.waitFor(() -> "李明".equals(LocalCloud.member(groupId, "20990000001").getDisplayName()));

        ListView friends = (ListView) invite.findViewById(R.id.contact_listview);
        // The friend list fills asynchronously; exactly one row is expected, the friend added
        // above.
        AppFlow.waitFor(() -> friends.getAdapter().getCount() == 1);
        // populateItems makes Robolectric build the row views, so getChildAt(0) returns a real
        // row.
        shadowOf(friends).populateItems();
        friends.getChildAt(0).findViewById(R.id.checkbox_select).performClick();
        invite.findViewById(R.id.textview_done).performClick();
        // Direct joining adds the friend at once, so the membership check right after the toast
        // can pass.
        GroupFlow.clickInDialog("直接加入");
        assertEquals("邀请成功", AppFlow.waitForToast());
        assertNotNull(LocalCloud.member(groupId, "20990000002"));
        assertTrue(invite.isFinishing());

        main.findViewById(R.id.main_btn_contact).performClick();
        // The idle lets the tab switch settle before the group entry in the list header is
        // clicked.
        AppFlow.idleFor(100);
        main.findViewById(R.id.rl_groud_chat).performClick();
        Activity groups = AppFlow.next(main);
        assertEquals(GroupListActivity.class, groups.getClass());
        // The count in parentheses is the member total: the creator plus the one invited friend.
        AppFlow.waitFor(() -> AppFlow.visibleText(groups).contains("数据结构学习群 (2)"));
    }
}
