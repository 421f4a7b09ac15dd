/*
 * Finds a group that exists only in the IM cloud by searching its id from the main screen's "+"
 * menu, then opens the hit's page and applies. An AUTO_JOIN group is joined at once: its chat
 * opens with the group id as recipient, the local join state is set, and the cloud member gets 李明
 * as display name. A NEED_AUTH group only takes a request: a toast says it was sent, no cloud
 * member exists for the student and the local join state stays false. GroupFlow builds the
 * logged-in main screen and the cloud group.
 */
package com.jalrobex.ecc.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.GroupFlow;
import com.jalrobex.MainActivity;
import com.jalrobex.R;
import com.yuntongxun.ecsdk.core.LocalCloud;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.kitsdk.db.GroupSqlManager;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;
import com.yuntongxun.kitsdk.ui.group.ApplyGroupActivity;
import com.yuntongxun.kitsdk.ui.group.BaseSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomGroupApplyHelperTest {

    /** From the "+" menu: search by the id, open the hit's page. */
    private static Activity searchAndOpen(MainActivity main, String key) throws Exception {
        // iv_setting shows a popup. Its search item starts BaseSearch, which AppFlow.next then
        // takes as the new screen.
        main.findViewById(R.id.iv_setting).performClick();
        GroupFlow.popup().findViewById(R.id.action_search_group).performClick();
        Activity search = AppFlow.next(main);
        assertEquals(BaseSearch.class, search.getClass());
        GroupFlow.first(search, EditText.class).setText(key);
        GroupFlow.click(search, "搜索");
        ListView hits = GroupFlow.first(search, ListView.class);
        // Polls the adapter's count because results can arrive after the tap. populateItems then
        // builds the rows so that child 0 exists.
        AppFlow.waitFor(() -> hits.getAdapter().getCount() > 0);
        shadowOf(hits).populateItems();
        ImageView icon = (ImageView) ((ViewGroup) hits.getChildAt(0)).getChildAt(0);
        // getCreatedFromResId identifies the first hit's icon by the resource it was loaded from.
        assertEquals(R.drawable.icon_groups, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The item click goes through the shadow, so no row has to be tapped on screen.
        shadowOf(hits).performItemClick(0);
        return AppFlow.next(search);
    }

    @Test
    public void anOpenGroupFoundByItsIdIsJoinedAtOnceAndItsChatOpens() throws Exception {
        MainActivity main = GroupFlow.main("20990000001");
        // The group is owned by the teacher's account and the student is not yet a member, so the
        // flow starts from outside the group.
        ECGroup g = GroupFlow.cloudGroup("羽毛球协会", ECGroup.Permission.AUTO_JOIN, "10000055");
        Activity apply = searchAndOpen(main, g.getGroupId());
        assertEquals(ApplyGroupActivity.class, apply.getClass());
        GroupFlow.click(apply, "加入群组");
        Activity chat = AppFlow.waitForNext(apply);
        assertEquals(ECChattingActivity.class, chat.getClass());
        // RECIPIENTS must be the group id, which makes this the group's chat and not a chat with
        // its owner.
        assertEquals(g.getGroupId(), chat.getIntent().getStringExtra(ECChattingActivity.RECIPIENTS));
        assertTrue(GroupSqlManager.getJoinState(g.getGroupId()));
        // Polled, since the display name may be written to the cloud member only after the chat
        // has opened.
        AppFlow.waitFor(() -> "李明".equals(LocalCloud.member(g.getGroupId(), "20990000001").getDisplayName()));
    }

    @Test
    public void aGroupThatChecksMembersOnlyTakesARequest() throws Exception {
        MainActivity main = GroupFlow.main("20990000001");
        ECGroup g = GroupFlow.cloudGroup("考研交流群", ECGroup.Permission.NEED_AUTH, "10000055");
        Activity apply = searchAndOpen(main, g.getGroupId());
        GroupFlow.click(apply, "申请加入");
        // waitForToast returns the text of the toast shown after the request.
        assertEquals("申请已发送，等待群主验证", AppFlow.waitForToast());
        // After a NEED_AUTH request neither side lists the student: there is no cloud member, and
        // the local join state is false.
        assertNull(LocalCloud.member(g.getGroupId(), "20990000001"));
        assertFalse(GroupSqlManager.getJoinState(g.getGroupId()));
    }
}
