/*
 * Tests forwarding a received text from a chat, either to a friend or to a group.
 * forwardTeachersText logs in, with or without the class group, opens the chat with
 * ChatFlow.TEACHER and delivers a text. It then long-presses the text, picks a dialog item and
 * returns the forward screen. check waits until the named row is laid out and ticks its checkbox.
 * lastText returns the newest message stored for a session, asserting that it was sent.
 */
package com.jalrobex.view.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.ecc.helper.ChatFlow;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZhuanfaContactActivityTest {

    @Rule
    public final ChatFlow.OwnServer server = new ChatFlow.OwnServer();

    /** In the chat with 张老师, a long press on his text and "转发" open the forward screen. */
    private static ZhuanfaContactActivity forwardTeachersText(boolean inClassGroup, String text) throws Exception {
        ECChattingActivity chat = ChatFlow.chatWithTeacher(ChatFlow.loggedIn(inClassGroup));
        ChatFlow.receive(ChatFlow.TEACHER, text);
        AppFlow.waitFor(() -> ChatFlow.shown(chat).contains(text));
        ArrayList<View> views = new ArrayList<View>();
        // Collects the views whose text contains the message, and the first match is long-pressed.
        chat.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performLongClick();
        assertTrue(ChatFlow.dialogItems().contains("转发"));
        // The dialog item is chosen by index 2, not by its label, so the assertion above only
        // proves "转发" (forward) is somewhere in the list.
        ChatFlow.pick(2);
        return (ZhuanfaContactActivity) AppFlow.next(chat);
    }

    private static void check(ListView list, String name) {
        // laidOut forces the rows to exist before rowShowing searches them; the checkbox is then
        // ticked on the row found.
        AppFlow.waitFor(() -> ChatFlow.rowShowing(ChatFlow.laidOut(list), name) != null);
        ((CheckBox) ChatFlow.rowShowing(list, name).findViewById(R.id.checkbox_select)).setChecked(true);
    }

    private static String lastText(String session) {
        List<ECMessage> stored = ChatFlow.stored(session);
        // The newest stored message; an empty session throws here.
        ECMessage last = stored.get(stored.size() - 1);
        assertEquals(ECMessage.Direction.SEND, last.getDirection());
        return ((ECTextMessageBody) last.getBody()).getMessage();
    }

    @Test
    public void aForwardedTextGoesToTheChosenFriend() throws Exception {
        ZhuanfaContactActivity forward = forwardTeachersText(false, "周三下午停课");
        ListView contacts = (ListView) forward.findViewById(R.id.contact_listview);
        check(contacts, "王芳");
        // The row for the last letter starts with its "Z" header, followed by a line break.
        assertTrue("the last letter has its header", ChatFlow.textOf(ChatFlow.rowShowing(contacts, "张老师")).startsWith("Z\n"));
        forward.findViewById(R.id.btn_do_something).performClick();
        AppFlow.waitFor(forward::isFinishing);
        // Exactly one message ends up in the classmate's session, and it is the forwarded text.
        AppFlow.waitFor(() -> ChatFlow.stored(ChatFlow.CLASSMATE).size() == 1);
        assertEquals("周三下午停课", lastText(ChatFlow.CLASSMATE));
    }

    @Test
    public void aForwardedTextGoesToTheChosenGroupAndBothScreensClose() throws Exception {
        ZhuanfaContactActivity forward = forwardTeachersText(true, "班会改到周四");
        ListView contacts = ChatFlow.laidOut((ListView) forward.findViewById(R.id.contact_listview));
        // The first laid-out row carries the entry that opens the group list.
        contacts.getChildAt(0).findViewById(R.id.rl_groud_chat).performClick();
        Activity groups = AppFlow.next(forward);
        assertEquals(ZhuanfaContactGroupActivity.class, groups.getClass());
        check((ListView) groups.findViewById(R.id.listview_general), ChatFlow.CLASS_GROUP);
        groups.findViewById(R.id.btn_do_something).performClick();
        AppFlow.waitFor(groups::isFinishing);
        assertEquals("班会改到周四", lastText(ChatFlow.classGroupId));

        // After sending, the group screen starts the forward screen again with
        // FLAG_ACTIVITY_CLEAR_TOP, and that screen is already finishing, so both close.
        Intent back = shadowOf(groups).peekNextStartedActivity();
        assertEquals(ZhuanfaContactActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(AppFlow.next(groups).isFinishing());
    }
}
