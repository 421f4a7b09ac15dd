/*
 * Drives a friend's detail card opened from the contacts list. It checks what the card shows,
 * opening the large avatar, setting a remark, starting a chat and deleting the friend.
 * keepServerUsers returns a Runnable that undoes server user edits; it is taken when the test
 * instance is built and run after each test. Contact rows are compared as "index letter|shown
 * name", so a remark changes both a row's text and its letter.
 */
package com.jalrobex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.fragment.ContactFragmentTest;
import com.jalrobex.view.settings.ModifyRemarkActivity;
import com.yuntongxun.ecsdk.core.LocalCloud;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserDetailsActivityTest {

    private final Runnable restore = ContactFragmentTest.keepServerUsers();

    @After
    public void restoreServer() {
        restore.run();
    }

    /** Taps the contact row showing the name and returns the card it opens. */
    private static Activity openCard(ListView contacts, String name) throws Exception {
        // Finds the first row ending with the name, then its index in the row list.
        int row = ContactFragmentTest.rows(contacts).indexOf(
                ContactFragmentTest.rows(contacts).stream().filter(r -> r.endsWith(name)).findFirst().get());
        // Header views shift list positions: row 1 with one header is clicked at position 2.
        int position = row + contacts.getHeaderViewsCount();
        contacts.performItemClick(null, position, position);
        Activity card = AppFlow.next((Activity) contacts.getContext());
        assertEquals(UserDetailsActivity.class, card.getClass());
        return card;
    }

    /**
     * Walks the whole view tree and clicks every Button whose text equals the label.
     */
    private static void clickButton(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickButton(((ViewGroup) view).getChildAt(i), label);
            }
        }
    }

    @Test
    public void theCardShowsTheFriendAndSetsARemarkSendsAMessageAndDeletes() throws Exception {
        ListView contacts = ContactFragmentTest.contacts("20990000001");
        // Both contacts and the IM user must be loaded before the card is opened.
        AppFlow.waitFor(() -> ContactFragmentTest.rows(contacts).size() == 2);
        AppFlow.waitFor(() -> LocalCloud.currentUser() != null);
        Activity card = openCard(contacts, "王芳");
        String shown = AppFlow.visibleText(card);
        // visibleText puts each shown text on its own line, so the name, the account label and the
        // account must appear in that order.
        assertTrue(shown, shown.contains("王芳\n账号：\n20990000002\n") && shown.contains("wangfang@campus.example")
                && shown.contains("计算机2099级1班"));

        // Tapping the photo starts the large-avatar screen for this user's id.
        card.findViewById(R.id.userDetails_ivPhoto).performClick();
        Intent big = shadowOf(card).getNextStartedActivity();
        assertEquals(UserBigIconActivity.class.getName(), big.getComponent().getClassName());
        assertEquals("20990000002", big.getStringExtra(UserBigIconActivity.USER_ID_KEY));

        card.findViewById(R.id.userDetails_tvRemark).performClick();
        Activity remark = AppFlow.next(card);
        assertEquals(ModifyRemarkActivity.class, remark.getClass());
        ((EditText) remark.findViewById(R.id.etInputName)).setText("芳芳");
        remark.findViewById(R.id.btn_do_something).performClick();
        // Saving closes the remark screen; the card and the contact row then show the remark,
        // indexed by its first letter.
        assertTrue(remark.isFinishing());
        AppFlow.waitFor(() -> AppFlow.visibleText(card).contains("芳芳"));
        AppFlow.waitFor(() -> ContactFragmentTest.rows(contacts).contains("F|芳芳"));

        // Sending a message opens the chat addressed to the friend, labelled with the remark, and
        // closes the card.
        card.findViewById(R.id.userDetails_btnSendMsg).performClick();
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(ECChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("20990000002", chat.getStringExtra(ECChattingActivity.RECIPIENTS));
        assertEquals("芳芳", chat.getStringExtra("contact_user"));
        assertTrue(card.isFinishing());

        // The row now shows the remark, so the card is found by it.
        Activity again = openCard(contacts, "芳芳");
        again.findViewById(R.id.userDetails_btnDelete).performClick();
        // Confirms the delete dialog by its button label.
        clickButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Only the other contact remains after deletion.
        AppFlow.waitFor(() -> ContactFragmentTest.rows(contacts).equals(java.util.List.of("Z|张老师")));
        assertTrue(again.isFinishing());
        assertTrue(AppFlow.SERVER.requests().stream().anyMatch(r -> r.contains("/im/friend/delete/20990000002")));
        // Deletion also leaves exactly one friend-delete notice for that account in the local
        // inbox table; the cursor is closed on every poll.
        AppFlow.waitFor(() -> {
            try (android.database.Cursor c = LocalCloud.db().query("cloud_inbox", null,
                    "account = ? AND userData LIKE ?", new String[] {"20990000002", "%FriendDelete%"}, null, null, null)) {
                return c.getCount() == 1;
            }
        });
        assertFalse(ContactFragmentTest.rows(contacts).toString().contains("王芳"));
    }

    @Test
    public void aRemarkWithASlashIsSavedAndShown() throws Exception {
        ListView contacts = ContactFragmentTest.contacts("20990000001");
        AppFlow.waitFor(() -> ContactFragmentTest.rows(contacts).size() == 2);
        Activity card = openCard(contacts, "王芳");
        card.findViewById(R.id.userDetails_tvRemark).performClick();
        Activity remark = AppFlow.next(card);
        ((EditText) remark.findViewById(R.id.etInputName)).setText("班主任/张老师");
        remark.findViewById(R.id.btn_do_something).performClick();
        AppFlow.waitFor(() -> AppFlow.visibleText(card).contains("班主任/张老师"));
        AppFlow.waitFor(() -> ContactFragmentTest.rows(contacts).contains("B|班主任/张老师"));
    }
}
