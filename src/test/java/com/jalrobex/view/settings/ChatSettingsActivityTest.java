/*
 * Exercises the chat settings screen opened from a chat's top bar, using a message server owned by
 * each test. The first test sets stick-on-top and mute, chooses a background picture that a
 * reopened chat shows, clears the history and opens the peer's card. The other two check that mute
 * suppresses notifications until it is turned off, and that a stuck chat leads the conversation
 * list in a set colour until it is unstuck.
 */
package com.jalrobex.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.MainActivity;
import com.jalrobex.R;
import com.jalrobex.ecc.helper.ChatFlow;
import com.jalrobex.entity.VCard;
import com.jalrobex.view.PictureSelectActivity;
import com.jalrobex.view.UserDetailsActivity;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ChatSettingsActivityTest {

    /**
     * Set by the helper so tests can reach the chat screen the settings came from.
     */
    private static ECChattingActivity chat;

    /**
     * A fresh server for each test, so stored messages and conversations do not carry over between
     * tests.
     */
    @Rule
    public final ChatFlow.OwnServer server = new ChatFlow.OwnServer();

    /** The chat with 张老师 holding his message, and its settings opened from the top bar. */
    private static ChatSettingsActivity settingsOfTeacherChat() throws Exception {
        // Opens the chat with the teacher and puts one received message in it, so there is a
        // history to clear.
        chat = ChatFlow.chatWithTeacher();
        ChatFlow.receive(ChatFlow.TEACHER, "周五开会");
        // Waits until the message is stored, not only received.
        AppFlow.waitFor(() -> ChatFlow.stored(ChatFlow.TEACHER).size() == 1);
        chat.getTopBarView().getRightButton().performClick();
        // Lets the click's start of the settings screen be recorded before next() looks for it.
        AppFlow.idleFor(100);
        return (ChatSettingsActivity) AppFlow.next(chat);
    }

    @Test
    public void settingsStickMuteSetTheBackgroundClearTheHistoryAndShowThePeer() throws Exception {
        ChatSettingsActivity settings = settingsOfTeacherChat();
        CheckedTextView top = (CheckedTextView) settings.findViewById(R.id.switchbutton_top_chat);
        CheckedTextView mute = (CheckedTextView) settings.findViewById(R.id.switchbutton_silence);
        // Both switches start off for a new chat.
        assertFalse(top.isChecked() || mute.isChecked());
        top.performClick();
        mute.performClick();
        assertTrue(top.isChecked() && mute.isChecked());

        settings.findViewById(R.id.relativelayout_bg).performClick();
        Activity background = AppFlow.next(settings);
        assertEquals(ChatBackgroundSelectActivity.class, background.getClass());
        background.findViewById(R.id.relativelayout_select).performClick();
        // Choosing a background starts the picture picker for a result.
        ShadowActivity.IntentForResult pick = shadowOf(background).getNextStartedActivityForResult();
        assertEquals(PictureSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        File photo = ChatFlow.picture("海边.png", null);
        // The picker's answer is a result intent carrying the picture's path, with result code 10.
        shadowOf(background).receiveResult(pick.intent, 10, new Intent().putExtra("path", photo.getAbsolutePath()));
        // The background screen finishes by itself once it gets the picture.
        AppFlow.waitFor(background::isFinishing);
        assertTrue("the album keeps the picture", photo.exists());
        // A new chat screen from the same intent shows the chosen picture as a bitmap background.
        ECChattingActivity reopened = Robolectric.buildActivity(ECChattingActivity.class, chat.getIntent()).setup().get();
        assertTrue(reopened.findViewById(R.id.chatting_bg_ll).getBackground() instanceof BitmapDrawable);

        settings.findViewById(R.id.relativelayout_clear).performClick();
        // Clearing asks for confirmation first.
        ChatFlow.confirm();
        // Stored messages for the teacher go to none before the toast is checked.
        AppFlow.waitFor(() -> ChatFlow.stored(ChatFlow.TEACHER).isEmpty());
        assertEquals("聊天记录已清空", AppFlow.waitForToast());

        settings.findViewById(R.id.zl).performClick();
        Activity card = AppFlow.next(settings);
        assertEquals(UserDetailsActivity.class, card.getClass());
        // The card opened is for the chat's peer, passed as a VCard extra.
        assertEquals(ChatFlow.TEACHER, ((VCard) card.getIntent().getExtras().get("data")).getId());
    }

    @Test
    public void aMutedChatGetsNoNotificationUntilItIsUnmuted() throws Exception {
        ChatSettingsActivity settings = settingsOfTeacherChat();
        CheckedTextView mute = (CheckedTextView) settings.findViewById(R.id.switchbutton_silence);
        mute.performClick();
        ChatFlow.receive(ChatFlow.TEACHER, "别忘了带电脑");
        AppFlow.waitFor(() -> ChatFlow.stored(ChatFlow.TEACHER).size() == 2);
        // Gives a notification time to appear before it is checked to be absent.
        AppFlow.idleFor(500);
        // While muted, a stored message shows no notification.
        assertNull(ChatFlow.shownNotification());

        mute.performClick();
        ChatFlow.receive(ChatFlow.TEACHER, "明早八点");
        // Once unmuted, the next message does show one.
        AppFlow.waitFor(() -> ChatFlow.shownNotification() != null);
        assertFalse(mute.isChecked());
    }

    @Test
    public void aChatStuckOnTopLeadsTheConversationListInTheTopColourUntilUnstuck() throws Exception {
        ChatSettingsActivity settings = settingsOfTeacherChat();
        // A second conversation exists, so "first in the list" means something.
        ChatFlow.receive(ChatFlow.CLASSMATE, "在吗");
        settings.findViewById(R.id.switchbutton_top_chat).performClick();
        // Pausing and resuming the main screen makes the list pick up the setting change.
        MainActivity main = ChatFlow.mainScreen.pause().resume().get();
        main.findViewById(R.id.main_btn_conversation).performClick();
        ListView list = (ListView) main.findViewById(R.id.main_chatting_lv);
        // Waits until the classmate's row is laid out, so both conversations have been listed.
        AppFlow.waitFor(() -> ChatFlow.rowShowing(ChatFlow.laidOut(list), "王芳") != null);
        View first = list.getChildAt(0);
        assertTrue(ChatFlow.textOf(first), ChatFlow.textOf(first).contains("张老师"));
        // The stuck row's background is this colour resource.
        assertEquals(settings.getResources().getColor(R.color.bbutton_danger_disabled),
                ((ColorDrawable) first.getBackground()).getColor());

        settings.findViewById(R.id.switchbutton_top_chat).performClick();
        // Resumed again so the list drops the stuck order.
        ChatFlow.mainScreen.pause().resume();
        AppFlow.idleFor(100);
        // After unsticking, the classmate's row is first.
        first = ChatFlow.laidOut(list).getChildAt(0);
        assertTrue(ChatFlow.textOf(first), ChatFlow.textOf(first).contains("王芳"));
    }
}
