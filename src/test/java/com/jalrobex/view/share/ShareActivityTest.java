/*
 * Drives ShareActivity in Robolectric as if another app had sent it a file with ACTION_SEND, and
 * checks that the file arrives as an outgoing chat message. Each test logs in through ChatFlow and
 * opens the share. It then ticks a contact or group row and presses the send button. Once the
 * activity is finishing, it reads the last message stored for the chosen session. The third test
 * starts logged out, so the share first passes through the welcome and login screens and then
 * resumes with its list.
 */
package com.jalrobex.view.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.ecc.helper.ChatFlow;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.view.common.LoginActivity;
import com.jalrobex.view.common.WelcomeActivity;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own OwnServer
     * rule.
     */
    @Rule
    public final ChatFlow.OwnServer server = new ChatFlow.OwnServer();

    /** What another app sends: ACTION_SEND with the file's type and its file:// or content:// uri. */
    private static ActivityController<ShareActivity> shareFromAnotherApp(Uri stream, String type) {
        // setClassName points the intent at ShareActivity explicitly, so no intent resolution is
        // involved.
        Intent send = new Intent(Intent.ACTION_SEND).setType(type)
                .putExtra(Intent.EXTRA_STREAM, stream)
                .setClassName(RuntimeEnvironment.getApplication(), ShareActivity.class.getName());
        // setup() takes the activity through create, start and resume, so it has read the intent
        // before the test looks at its views.
        return Robolectric.buildActivity(ShareActivity.class, send).setup();
    }

    private static void check(ListView list, String name) {
        // Polls until a row showing name exists. Without the wait, the lookup below could find no
        // row and fail with a NullPointerException instead of a clear timeout.
        AppFlow.waitFor(() -> ChatFlow.rowShowing(ChatFlow.laidOut(list), name) != null);
        ((CheckBox) ChatFlow.rowShowing(list, name).findViewById(R.id.checkbox_select)).setChecked(true);
    }

    private static ECMessage lastSent(String session) {
        // The session may still be empty right after the activity finishes, so this waits for the
        // first stored message.
        AppFlow.waitFor(() -> !ChatFlow.stored(session).isEmpty());
        // Takes the newest stored message. The SEND check makes sure it is the outgoing share and
        // not an incoming message in the same session.
        ECMessage last = ChatFlow.stored(session).get(ChatFlow.stored(session).size() - 1);
        assertEquals(ECMessage.Direction.SEND, last.getDirection());
        return last;
    }

    @Test
    public void aSharedFileGoesToTheGroupChosenOnTheGroupList() throws Exception {
        ChatFlow.loggedIn(true);
        File file = Files.createTempDirectory("downloads").resolve("校历.pdf").toFile();
        Files.write(file.toPath(), "%PDF-1.4 校历".getBytes("UTF-8"));
        ShareActivity share = shareFromAnotherApp(Uri.fromFile(file), "application/pdf").get();
        ListView contacts = ChatFlow.laidOut((ListView) share.findViewById(R.id.contact_listview));
        // The first row of the contact list holds the group-chat entry, and clicking it opens the
        // group picker.
        contacts.getChildAt(0).findViewById(R.id.rl_groud_chat).performClick();
        Activity groups = AppFlow.next(share);
        assertEquals(ShareContactGroupActivity.class, groups.getClass());
        check((ListView) groups.findViewById(R.id.listview_general), ChatFlow.CLASS_GROUP);
        // Going back returns to the share. The group ticked in the picker must still be selected
        // when send is pressed.
        groups.findViewById(R.id.iv_back).performClick();

        share.findViewById(R.id.btn_do_something).performClick();
        // The share finishing is the test's signal that sending is done.
        AppFlow.waitFor(share::isFinishing);
        ECMessage sent = lastSent(ChatFlow.classGroupId);
        assertEquals(ECMessage.Type.FILE, sent.getType());
        // endsWith rather than equals lets the stored file name carry a directory or prefix in
        // front of the original name.
        assertTrue(((ECFileMessageBody) sent.getBody()).getFileName().endsWith("校历.pdf"));
    }

    @Test
    public void aFileSharedThroughAContentUriIsCopiedAndSent() throws Exception {
        ChatFlow.loggedIn();
        Uri document = Uri.parse("content://com.example.files/docs/%E6%A0%A1%E5%8E%86.pdf");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(document, new ByteArrayInputStream("%PDF-1.4 校历".getBytes("UTF-8")));
        ShareActivity share = shareFromAnotherApp(document, "application/pdf").get();
        check((ListView) share.findViewById(R.id.contact_listview), "王芳");
        share.findViewById(R.id.btn_do_something).performClick();
        AppFlow.waitFor(share::isFinishing);
        ECFileMessageBody body = (ECFileMessageBody) lastSent(ChatFlow.CLASSMATE).getBody();
        assertTrue(body.getFileName().endsWith("校历.pdf"));
        assertEquals("%PDF-1.4 校历", new String(Files.readAllBytes(new File(body.getLocalUrl()).toPath()), "UTF-8"));
    }

    @Test
    public void aPictureSharedWhileLoggedOutGoesToTheFriendAfterLoggingIn() throws Exception {
        ChatFlow.loggedIn();
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstances(RuntimeEnvironment.getApplication());
        // loggedIn() sets the session up first. Clearing the login flag and token afterwards makes
        // the app treat the user as logged out, while the chat data stays in place.
        prefs.putBoolean("is_success_login_key", false);
        prefs.putString("access_token", null);

        ActivityController<ShareActivity> share = shareFromAnotherApp(
                Uri.fromFile(ChatFlow.picture("合影.png", null)), "image/png");
        // Without a login, the share first hands over to WelcomeActivity, which then starts
        // LoginActivity.
        Activity welcome = AppFlow.next(share.get());
        assertEquals(WelcomeActivity.class, welcome.getClass());
        Activity login = AppFlow.waitForNext(welcome);
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.login_et_account)).setText(ChatFlow.ME);
        ((EditText) login.findViewById(R.id.login_et_passward)).setText("123456");
        login.findViewById(R.id.login_btn_login).performClick();
        AppFlow.waitFor(login::isFinishing);
        // No further activity started means login simply finished, leaving the share underneath
        // instead of opening the main screen.
        assertNull("back to the share, not to the main screen", shadowOf(login).peekNextStartedActivity());

        // Pausing and resuming brings the share back to the front, as it would be once login
        // closes. Contact rows are only expected from this point on.
        share.pause().resume();
        ListView contacts = (ListView) share.get().findViewById(R.id.contact_listview);
        check(contacts, "王芳");
        // The row for this contact must begin with its section letter and a newline, showing that
        // the header is drawn for the last letter group too.
        assertTrue("the last letter has its header", ChatFlow.textOf(ChatFlow.rowShowing(contacts, "张老师")).startsWith("Z\n"));
        share.get().findViewById(R.id.btn_do_something).performClick();
        AppFlow.waitFor(share.get()::isFinishing);
        // A png shared this way must go out as an image message, not a file message.
        assertEquals(ECMessage.Type.IMAGE, lastSent(ChatFlow.CLASSMATE).getType());
    }
}
