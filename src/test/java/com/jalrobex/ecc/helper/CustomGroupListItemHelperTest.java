/*
 * Checks the contacts tab's group entry. It opens the kit's group list, which shows only the
 * groups the signed-in account belongs to, each row with the app's group icon. Tapping a row opens
 * that group's chat.
 */
package com.jalrobex.ecc.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.GroupFlow;
import com.jalrobex.MainActivity;
import com.jalrobex.R;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;
import com.yuntongxun.kitsdk.ui.group.GroupListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomGroupListItemHelperTest {

    @Test
    public void theContactsGroupEntryListsMyGroupsWithTheGroupIconAndOpensTheirChat() throws Exception {
        // Only this group has the signed-in account among its ids, and it must show as "(2)"; the
        // next group, with a single id, must not appear.
        ECGroup mine = GroupFlow.cloudGroup("羽毛球协会", ECGroup.Permission.AUTO_JOIN, "10000055", "20990000001");
        GroupFlow.cloudGroup("考研交流群", ECGroup.Permission.AUTO_JOIN, "10000055");
        MainActivity main = GroupFlow.main("20990000001");
        main.findViewById(R.id.main_btn_contact).performClick();
        AppFlow.idleFor(100);
        main.findViewById(R.id.rl_groud_chat).performClick();
        Activity groups = AppFlow.next(main);
        assertEquals(GroupListActivity.class, groups.getClass());
        AppFlow.waitFor(() -> AppFlow.visibleText(groups).contains("羽毛球协会 (2)"));
        assertFalse(AppFlow.visibleText(groups).contains("考研交流群"));

        ListView list = (ListView) groups.findViewById(com.yuntongxun.eckitsdk.R.id.group_list);
        shadowOf(list).populateItems();
        // The icon is taken as the first child of the first row's layout, and its drawable must
        // come from the app's icon_groups resource.
        ImageView icon = (ImageView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.icon_groups, shadowOf(icon.getDrawable()).getCreatedFromResId());
        shadowOf(list).performItemClick(0);
        Activity chat = AppFlow.next(groups);
        assertEquals(ECChattingActivity.class, chat.getClass());
        // The chat screen gets the group id as its recipient extra, and its title shows the group
        // name.
        assertEquals(mine.getGroupId(), chat.getIntent().getStringExtra(ECChattingActivity.RECIPIENTS));
        assertTrue(AppFlow.visibleText(chat).contains("羽毛球协会"));
    }
}
