/*
 * Drives the group info screen end to end. Each test builds a cloud group through GroupFlow, logs
 * the user in, and reaches the screen through open. open waits for the local join state, opens the
 * group chat, can send messages, and taps the chat's top-bar right button. The toast and longPress
 * helpers wait on the latest toast and call the member grid's long-click listener. The first test
 * checks what the owner can change, checking each change against LocalCloud. The second checks
 * that other roles get no manage menu and can only leave, while the group stays.
 */
package com.jalrobex.view.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.AppFlow;
import com.jalrobex.GroupFlow;
import com.jalrobex.MainActivity;
import com.jalrobex.R;
import com.yuntongxun.ecsdk.core.LocalCloud;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.kitsdk.db.GroupSqlManager;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroudInfoActivityTest {

    /**
     * Account of the logged-in user in both tests; it is also passed to cloudGroup as a member.
     */
    private static final String ME = "20990000001";

    /** The group's chat, then its info screen through the chat's top-bar button. */
    private static GroudInfoActivity open(String groupId, String... say) throws Exception {
        // Blocks until GroupSqlManager reports the group as joined, so the chat opens on a group
        // the local store already knows.
        AppFlow.waitFor(() -> GroupSqlManager.getJoinState(groupId));
        ECChattingActivity chat = (ECChattingActivity) AppFlow.start(new Intent(RuntimeEnvironment.getApplication(),
                ECChattingActivity.class).putExtra(ECChattingActivity.RECIPIENTS, groupId));
        // Each string is typed into the compose box and sent, in order. With no strings, nothing
        // is sent and the chat only serves as the route to the info screen.
        for (String text : say) {
            ((EditText) chat.findViewById(com.yuntongxun.eckitsdk.R.id.chatting_content_et)).setText(text);
            chat.findViewById(com.yuntongxun.eckitsdk.R.id.chatting_send_btn).performClick();
        }
        // The right button of the chat's top bar is the way to the info screen; waitForNext
        // returns whatever activity it starts.
        chat.getTopBarView().getRightButton().performClick();
        Activity info = AppFlow.waitForNext(chat);
        assertEquals(GroudInfoActivity.class, info.getClass());
        TextView count = (TextView) info.findViewById(R.id.textview_groud_user_num);
        // The member count and the user's own nickname are filled in after the screen opens.
        // Returning earlier would let the callers' assertions read empty text.
        AppFlow.waitFor(() -> count.getText().length() > 0
                && ((TextView) info.findViewById(R.id.textview_groud_me_nick_name)).getText().length() > 0);
        return (GroudInfoActivity) info;
    }

    private static void toast(String text) {
        // Matches the latest toast exactly, then resets the shadow so a later call cannot match
        // this same toast again.
        AppFlow.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Long-presses the member's cell; true when the manage menu opens. */
    private static boolean longPress(GroudInfoActivity info, String name) {
        // Only the grid's laid-out children are searched, so a member whose cell has not been
        // created ends in the AssertionError below.
        GridView grid = (GridView) info.findViewById(R.id.gridview_groud_user);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (name.contentEquals(((TextView) cell.findViewById(R.id.textview_user_name)).getText())) {
                // Calls the listener directly with the cell's position; its boolean result is what
                // the tests read as "menu opened". The 300 ms idle lets the popup appear before
                // the caller looks for it.
                boolean handled = grid.getOnItemLongClickListener().onItemLongClick(grid, cell, i, 0);
                AppFlow.idleFor(300);
                return handled;
            }
        }
        throw new AssertionError("no member " + name);
    }

    @Test
    public void theOwnerManagesTheGroupFromItsInfoScreen() throws Exception {
        // Three members with ME listed first; the id is assigned by the cloud and read back.
        ECGroup g = GroupFlow.cloudGroup("数据结构学习群", ECGroup.Permission.AUTO_JOIN, ME, "20990000002", "10000055");
        String id = g.getGroupId();
        MainActivity main = GroupFlow.main(ME);
        // Cells show the fourth argument when it is non-empty and the third otherwise; that is why
        // this member is long-pressed by one name and the next member by "张老师".
        GroupFlow.friend(ME, "20990000002", "王芳", "");
        GroupFlow.friend(ME, "10000055", "张华", "张老师");
        // Sends two messages, only one containing "作业", so the history search later must return
        // exactly one hit.
        GroudInfoActivity info = open(id, "明天交作业", "周五开会");

        String shown = AppFlow.visibleText(info);
        // "(3)" is the member count. The group id and the "删除并退出" (delete and exit) label must
        // also be visible.
        assertTrue(shown, shown.contains("(3)") && shown.contains("数据结构学习群") && shown.contains(id)
                && shown.contains("删除并退出"));
        // The invite row is visible for this user; the second test expects it gone for another
        // role.
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_invite).getVisibility());

        // Rename flow: the dialog text is confirmed, the toast is awaited, then the cloud record
        // and the on-screen name are both checked.
        info.findViewById(R.id.rl_group_name).performClick();
        GroupFlow.dialogEdit().setText("算法学习群");
        GroupFlow.clickInDialog("确定");
        toast("群名称已修改");
        assertEquals("算法学习群", LocalCloud.group(id).getName());
        AppFlow.waitFor(() -> "算法学习群".contentEquals(((TextView) info.findViewById(R.id.textview_groud_name)).getText()));

        // Same dialog flow for the user's own nickname in the group, checked against the member's
        // display name in LocalCloud.
        info.findViewById(R.id.rl_group_me_nickname).performClick();
        GroupFlow.dialogEdit().setText("班长");
        GroupFlow.clickInDialog("确定");
        toast("群昵称已设置");
        assertEquals("班长", LocalCloud.member(id, ME).getDisplayName());
        AppFlow.waitFor(() -> "班长".contentEquals(((TextView) info.findViewById(R.id.textview_groud_me_nick_name)).getText()));

        // Ban, then unban the same member; each round needs a fresh long press because the popup
        // closes after a choice.
        assertTrue(longPress(info, "王芳"));
        GroupFlow.click(GroupFlow.popup(), "禁言");
        GroupFlow.clickInDialog("确定");
        toast("禁言成功");
        assertTrue(LocalCloud.member(id, "20990000002").isBan());
        assertTrue(longPress(info, "王芳"));
        GroupFlow.click(GroupFlow.popup(), "解除禁言");
        GroupFlow.clickInDialog("确定");
        toast("已解除禁言");
        assertFalse(LocalCloud.member(id, "20990000002").isBan());

        // Removing the member deletes it from LocalCloud, and the shown count drops from (3) to
        // (2).
        assertTrue(longPress(info, "张老师"));
        GroupFlow.click(GroupFlow.popup(), "移出本群");
        GroupFlow.clickInDialog("确定");
        toast("已移出该成员");
        assertNull(LocalCloud.member(id, "10000055"));
        AppFlow.waitFor(() -> AppFlow.visibleText(info).contains("(2)"));

        // The info screen stays alive under the history screen, which is why its buttons can still
        // be clicked further down.
        info.findViewById(R.id.rl_find_chat).performClick();
        Activity history = AppFlow.next(info);
        assertEquals(ChattingHistoryActivity.class, history.getClass());
        EditText key = (EditText) history.findViewById(R.id.edittext_search);
        key.setText("作业");
        // The search is triggered by the keyboard's search action, not by a button.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView hits = (ListView) history.findViewById(R.id.listview_chat_history);
        AppFlow.waitFor(() -> hits.getVisibility() == View.VISIBLE && hits.getAdapter() != null
                && hits.getAdapter().getCount() == 1);
        assertTrue(AppFlow.visibleText(history).contains("明天交作业"));

        // For this user the button dissolves the group: the cloud group is gone, the local join
        // state is cleared, and the screen finishes.
        info.findViewById(R.id.button_groud_delete_exit).performClick();
        GroupFlow.clickInDialog("确定");
        toast("群组已解散");
        assertNull(LocalCloud.group(id));
        assertFalse(GroupSqlManager.getJoinState(id));
        assertTrue(info.isFinishing());
    }

    @Test
    public void onlyTheOwnerGetsTheMemberMenuAndAMemberLeavesTheGroup() throws Exception {
        // Here ME is the second member and another account is listed first.
        ECGroup g = GroupFlow.cloudGroup("羽毛球协会", ECGroup.Permission.AUTO_JOIN, "10000055", ME, "20990000002");
        String id = g.getGroupId();
        // With role 2 the test then expects no manage menu, a hidden invite row and no rename
        // dialog.
        GroupFlow.role(id, ME, 2);
        GroupFlow.main(ME);
        GroupFlow.friend(ME, "20990000002", "王芳", "");
        GroudInfoActivity info = open(id);
        assertFalse(longPress(info, "王芳"));
        assertEquals(View.GONE, info.findViewById(R.id.rl_invite).getVisibility());
        info.findViewById(R.id.rl_group_name).performClick();
        assertFalse(GroupFlow.dialogShowing());

        // After changing the role, the screen is finished and opened again so it is built with
        // role 3.
        GroupFlow.role(id, ME, 3);
        info.finish();
        info = open(id);
        assertFalse(longPress(info, "王芳"));
        // The exit button now reads "退出群组" (leave group). Leaving removes only ME; the group
        // itself remains in LocalCloud.
        assertTrue(AppFlow.visibleText(info).contains("退出群组"));
        info.findViewById(R.id.button_groud_delete_exit).performClick();
        GroupFlow.clickInDialog("确定");
        toast("已退出群组");
        assertNull(LocalCloud.member(id, ME));
        assertTrue(LocalCloud.group(id) != null);
        assertFalse(GroupSqlManager.getJoinState(id));
    }
}
