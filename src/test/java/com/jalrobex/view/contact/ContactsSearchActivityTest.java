/*
 * Tests the add-friend search screen opened from the main screen's "+" popup. keepServerUsers
 * returns a Runnable that restores the server's users, and it runs after each test. searchFromMenu
 * saves a login with a fresh token, opens MainActivity, waits for the current user and opens the
 * search through the popup. search types a key and taps the search text. One test sends a friend
 * request from the card an account number opens; the other checks the two-character rule for
 * Chinese names.
 */
package com.jalrobex.view.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.AppFlow;
import com.jalrobex.MainActivity;
import com.jalrobex.R;
import com.jalrobex.fragment.ContactFragmentTest;
import com.jalrobex.view.UserDetailsActivity;
import com.yuntongxun.ecsdk.core.LocalCloud;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsSearchActivityTest {

    /**
     * The field is set up for each test instance, so the users are captured before each test and
     * put back in restoreServer.
     */
    private final Runnable restore = ContactFragmentTest.keepServerUsers();

    @After
    public void restoreServer() {
        restore.run();
    }

    /** The main screen of a saved login, its "+" menu, then "add friend". */
    private static Activity searchFromMenu(String account) throws Exception {
        AppFlow.savedLogin(account, AppFlow.SERVER.issueToken(account));
        MainActivity main = AppFlow.open(MainActivity.class).get();
        // The menu is used only once LocalCloud has a current user.
        AppFlow.waitFor(() -> LocalCloud.currentUser() != null);
        main.findViewById(R.id.iv_setting).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.action_add_friend).performClick();
        Activity search = AppFlow.next(main);
        assertEquals(ContactsSearchActivity.class, search.getClass());
        return search;
    }

    private static void search(Activity search, String key) {
        ((EditText) search.findViewById(R.id.et_search)).setText(key);
        search.findViewById(R.id.tv_search).performClick();
    }

    @Test
    public void anAccountNumberOpensTheCardAndAddSendsAFriendRequest() throws Exception {
        Activity search = searchFromMenu("20990000001");
        // An exact account number skips the result list and opens the user card directly.
        search(search, "10000056");
        Activity card = AppFlow.waitForNext(search);
        assertEquals(UserDetailsActivity.class, card.getClass());
        assertTrue(AppFlow.visibleText(card).contains("赵强"));
        View add = card.findViewById(R.id.button_add_contact);
        // For someone not yet a friend, the add button is shown and the send-message button is
        // not.
        assertTrue(add.isShown() && !card.findViewById(R.id.userDetails_btnSendMsg).isShown());
        add.performClick();
        assertEquals("好友申请已发送", AppFlow.waitForToast());
        AppFlow.idleFor(100);
        // After sending, the add button is disabled.
        assertTrue(!add.isEnabled());
        // The request is also kept locally as a FriendApply message whose text names the target.
        assertEquals("已向赵强发送好友申请", ((ECTextMessageBody) IMessageSqlManager.getECMessage("20990000001", "10000056",
                "FriendApply").getBody()).getMessage());
        // Exactly one row for the target account is in cloud_inbox; try-with-resources closes the
        // cursor.
        try (Cursor inbox = LocalCloud.db().query("cloud_inbox", null, "account = ?", new String[] {"10000056"},
                null, null, null)) {
            assertEquals(1, inbox.getCount());
        }
    }

    @Test
    public void chineseNamesNeedTwoCharactersAndListEveryMatch() throws Exception {
        Activity search = searchFromMenu("10000055");
        // A single Chinese character is refused with "最低输入两个中文汉字" (at least two Chinese
        // characters).
        search(search, "王");
        assertEquals("最低输入两个中文汉字", AppFlow.waitForToast());
        search(search, "王芳");
        ListView list = (ListView) search.findViewById(R.id.listview_general);
        AppFlow.waitFor(() -> list.getAdapter().getCount() == 1);
        // getView with a null convertView builds the row on its own, without waiting for the list
        // to lay out its children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王芳", ((TextView) row.findViewById(R.id.textview_contact_Name)).getText().toString());
        list.performItemClick(row, 0, 0);
        Activity card = AppFlow.next(search);
        assertTrue(AppFlow.visibleText(card).contains("王芳"));
    }
}
