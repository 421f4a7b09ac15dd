/*
 * Exercises group notices: an invitation left in the cloud before login, and a join request for a
 * group the account owns. Each test opens the notice screen through the shared notices() helper,
 * agrees, and checks the cloud membership. Joining a group, by invitation or by an accepted
 * application, must also set the account's nickname there and record the group as joined in the
 * local group table.
 */
package com.jalrobex.ecc.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalrobex.AppFlow;
import com.jalrobex.GroupFlow;
import com.jalrobex.MainActivity;
import com.jalrobex.R;
import com.yuntongxun.ecsdk.core.LocalCloud;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.kitsdk.db.GroupSqlManager;
import com.yuntongxun.kitsdk.ui.group.GroupNoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomGroupNoticeMsgHelperTest {

    private static final String ME = "20990000001";

    /** Contacts tab, its group entry, then the kit's group notices. */
    private static Activity notices(MainActivity main) throws Exception {
        main.findViewById(R.id.main_btn_contact).performClick();
        AppFlow.idleFor(100);
        main.findViewById(R.id.rl_groud_chat).performClick();
        Activity groups = AppFlow.next(main);
        GroupFlow.click(groups, "群组通知");
        Activity notices = AppFlow.next(groups);
        assertEquals(GroupNoticeActivity.class, notices.getClass());
        return notices;
    }

    @Test
    public void anInvitationWaitingAtLoginIsAgreedAndMyGroupNicknameIsSet() throws Exception {
        ECGroup g = GroupFlow.cloudGroup("羽毛球协会", ECGroup.Permission.AUTO_JOIN, "10000055");
        // The notice is queued before the main screen opens, so it covers a notice that waits at
        // login rather than one arriving live.
        LocalCloud.notice(ME, LocalCloud.NOTICE_INVITE, g.getGroupId(), "10000055", "一起打球");
        MainActivity main = GroupFlow.main(ME);
        // The inviter is added as a friend with a remark, and the notice text must use that remark
        // instead of the plain name.
        GroupFlow.friend(ME, "10000055", "张华", "张老师");
        Activity notices = notices(main);
        assertTrue(AppFlow.visibleText(notices).contains("张老师 邀请你加入群组 羽毛球协会"));
        GroupFlow.click(notices, "同意");
        assertNotNull(LocalCloud.member(g.getGroupId(), ME));
        // The nickname is set after the join, so it is polled instead of asserted at once.
        AppFlow.waitFor(() -> "李明".equals(LocalCloud.member(g.getGroupId(), ME).getDisplayName()));
        // getJoinState reads the local group table, which must now mark the group as joined.
        assertTrue(GroupSqlManager.getJoinState(g.getGroupId()));
        assertTrue(AppFlow.visibleText(notices).contains("已同意"));
    }

    @Test
    public void aRequestToMyGroupIsAgreedAndTheAnswerToMineJoinsMe() throws Exception {
        ECGroup mine = GroupFlow.cloudGroup("数据结构学习群", ECGroup.Permission.NEED_AUTH, ME);
        ECGroup theirs = GroupFlow.cloudGroup("考研交流群", ECGroup.Permission.NEED_AUTH, "10000055");
        MainActivity main = GroupFlow.main(ME);
        GroupFlow.friend(ME, "20990000002", "王芳", "");
        // This notice is posted after the main screen opened, so it reaches the app while it is
        // running.
        LocalCloud.notice(ME, LocalCloud.NOTICE_JOIN_APPLY, mine.getGroupId(), "20990000002", "我是王芳");
        Activity notices = notices(main);
        assertTrue(AppFlow.visibleText(notices).contains("王芳 申请加入群组 数据结构学习群：我是王芳"));
        GroupFlow.click(notices, "同意");
        assertNotNull(LocalCloud.member(mine.getGroupId(), "20990000002"));

        // the owner of the other group lets me in: the answer reaches me and my nickname there is set
        assertNull(LocalCloud.member(theirs.getGroupId(), ME));
        // The acceptance is played in two steps, membership first and then the accepted notice;
        // the notice alone must make the app set the nickname and the local join flag.
        LocalCloud.addMember(theirs.getGroupId(), ME);
        LocalCloud.notice(ME, LocalCloud.NOTICE_APPLY_ACCEPTED, theirs.getGroupId(), "10000055", null);
        AppFlow.waitFor(() -> "李明".equals(LocalCloud.member(theirs.getGroupId(), ME).getDisplayName()));
        assertTrue(GroupSqlManager.getJoinState(theirs.getGroupId()));
    }
}
