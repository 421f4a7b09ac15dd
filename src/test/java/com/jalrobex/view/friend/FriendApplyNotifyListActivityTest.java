/*
 * Drives the new-friend screen end to end, with friend requests delivered through LocalCloud as a
 * peer's app would send them. The screen lists requests newest first, each with an accept button.
 * Accepting adds the sender to the contacts list and puts an accept message in the applicant's
 * inbox. Refusing through a long-press dialog marks the row as refused and sends a refuse message.
 * The restore Runnable is taken from ContactFragmentTest.keepServerUsers when each test object is
 * built, and it is run after every test.
 */
package com.jalrobex.view.friend;

import static com.jalrobex.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.MainActivity;
import com.jalrobex.R;
import com.jalrobex.fragment.ContactFragmentTest;
import com.jalrobex.storage.VCardSqlManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.LocalCloud;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FriendApplyNotifyListActivityTest {

    /**
     * It is built per test instance before the test body runs, so it is captured before any
     * request is accepted.
     */
    private final Runnable restore = ContactFragmentTest.keepServerUsers();

    @After
    public void restoreServer() {
        restore.run();
    }

    /** A friend request as a peer's app sends it. */
    private static void requestFrom(String from, String fromName, String toName, long minutesAgo) {
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setForm(from);
        // minutesAgo moves the timestamp back: 2 gives now minus 120000 ms, and this sets the
        // order of the two requests in the test.
        msg.setMsgTime(System.currentTimeMillis() - minutesAgo * 60000);
        msg.setBody(new ECTextMessageBody(fromName + "请求添加你为好友"));
        msg.setUserData("msgType://FriendApplySend,{\"fromName\":\"" + fromName + "\",\"toName\":\"" + toName + "\"}");
        LocalCloud.deliver(msg);
    }

    /** "name|content|status|accept-button-shown" of each row. */
    private static String row(ListView list, int i) {
        // A fresh row view is built from the adapter on every call, so it reflects the current
        // adapter data even if the list has not been laid out again.
        View row = list.getAdapter().getView(i, null, list);
        // Status text counts only while its layout is visible; otherwise the field stays empty, so
        // "||true" means no status and the accept button shown.
        return text(row, R.id.textview_name) + "|" + text(row, R.id.textview_content) + "|"
                + (row.findViewById(R.id.linearlayout_status).getVisibility() == View.VISIBLE
                        ? text(row, R.id.textview_status) : "")
                + "|" + (row.findViewById(R.id.button_accept).getVisibility() == View.VISIBLE);
    }

    private static long inboxOf(String account, String marker) {
        // Counts the cloud_inbox rows for the account whose userData contains the marker anywhere,
        // since the LIKE pattern wraps it in % on both sides; try-with-resources closes the
        // cursor.
        try (Cursor c = LocalCloud.db().query("cloud_inbox", null, "account = ? AND userData LIKE ?",
                new String[] {account, "%" + marker + "%"}, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void acceptingARequestMakesAFriendAndRefusingAnswersTheApplicant() throws Exception {
        ListView contacts = ContactFragmentTest.contacts("10000056");
        MainActivity main = (MainActivity) contacts.getContext();
        // Requests are delivered only once a current user exists and the vCard for 10000056 is
        // stored.
        AppFlow.waitFor(() -> LocalCloud.currentUser() != null && VCardSqlManager.getInstance().getVCard("10000056") != null);
        requestFrom("20990000002", "王芳", "赵强", 2);
        requestFrom("20990000001", "李明", "赵强", 1);
        AppFlow.idleFor(100);

        contacts.findViewById(R.id.rl_new_friend).performClick();
        Activity requests = AppFlow.next(main);
        ListView list = (ListView) requests.findViewById(R.id.listview_general);
        // 李明, sent one minute ago, lands in row 0 ahead of 王芳, sent two minutes ago.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("李明|李明请求添加你为好友||true", row(list, 0));
        assertEquals("王芳|王芳请求添加你为好友||true", row(list, 1));

        // Index 1 is 王芳; the click goes to the accept button of a freshly built row.
        list.getAdapter().getView(1, null, list).findViewById(R.id.button_accept).performClick();
        assertEquals("添加好友成功", AppFlow.waitForToast());
        AppFlow.waitFor(() -> ContactFragmentTest.rows(contacts).contains("W|王芳"));
        AppFlow.waitFor(() -> row(list, 1).equals("王芳|已同意王芳的好友申请|已同意|false"));
        // Exactly one accept message reaches the applicant's inbox.
        assertEquals(1, inboxOf("20990000002", "FriendApplyAccept"));

        // A long press on row 0 (李明) opens the confirm dialog, and its positive button refuses the
        // request.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.waitFor(() -> row(list, 0).equals("李明|已拒绝李明的好友申请|已拒绝|false"));
        assertEquals(1, inboxOf("20990000001", "FriendApplyRefuse"));
        // The refused applicant never appears in the contacts list, and neither action starts
        // another screen.
        assertFalse(ContactFragmentTest.rows(contacts).stream().anyMatch(r -> r.contains("李明")));
        assertTrue(shadowOf(requests).getNextStartedActivity() == null);
    }
}
