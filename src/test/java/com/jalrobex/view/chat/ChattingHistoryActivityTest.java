/*
 * Tests the per-chat message search reached from a chat's settings. historyOfTeacherChat builds a
 * four-message talk with the teacher contact, two sent and two received, then opens the settings
 * and the find row. hits types a key and returns the result list's laid-out text, or an empty
 * string when the list is hidden. ChatFlow.OwnServer is applied as a JUnit rule around each test.
 */
package com.jalrobex.view.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.ecc.helper.ChatFlow;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChattingHistoryActivityTest {

    @Rule
    public final ChatFlow.OwnServer server = new ChatFlow.OwnServer();

    private static void say(ECChattingActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chatting_content_et)).setText(text);
        chat.findViewById(R.id.chatting_send_btn).performClick();
        // A short idle lets the send go through before the next step.
        AppFlow.idleFor(50);
    }

    /** The chat with 张老师 after a short talk, and its history search opened from the chat settings. */
    private static ChattingHistoryActivity historyOfTeacherChat() throws Exception {
        ECChattingActivity chat = ChatFlow.chatWithTeacher();
        say(chat, "我在图书馆三楼");
        ChatFlow.receive(ChatFlow.TEACHER, "好的，马上到图书馆");
        ChatFlow.receive(ChatFlow.TEACHER, "另外带上作业");
        // Waiting for three stored messages keeps the order sent, received, received, sent before
        // the last one is added.
        AppFlow.waitFor(() -> ChatFlow.stored(ChatFlow.TEACHER).size() == 3);
        say(chat, "收到");
        chat.getTopBarView().getRightButton().performClick();
        AppFlow.idleFor(100);
        Activity settings = AppFlow.next(chat);
        settings.findViewById(R.id.relativelayout_find).performClick();
        return (ChattingHistoryActivity) AppFlow.next(settings);
    }

    private static String hits(ChattingHistoryActivity history, String key) {
        ((EditText) history.findViewById(R.id.edittext_search)).setText(key);
        ListView list = (ListView) history.findViewById(R.id.listview_chat_history);
        // A hidden list means no results, reported as empty text.
        return list.getVisibility() == View.VISIBLE ? ChatFlow.textOf(ChatFlow.laidOut(list)) : "";
    }

    @Test
    public void aFoundMessageOpensTheChatFromThereToTheNewest() throws Exception {
        ChattingHistoryActivity history = historyOfTeacherChat();
        assertTrue(hits(history, "图书馆").contains("好的，马上到图书馆"));
        ListView list = (ListView) history.findViewById(R.id.listview_chat_history);
        View hit = ChatFlow.rowShowing(list, "好的，马上到图书馆");
        // Tapping the received hit opens the display from that message onward.
        list.performItemClick(hit, list.getPositionForView(hit), 0);
        Activity display = AppFlow.next(history);
        assertEquals(ChattingHistoryDisplayActivity.class, display.getClass());
        // The display runs from the hit down to the newest message, so its last line is awaited
        // first.
        AppFlow.waitFor(() -> ChatFlow.shown(display).contains("收到"));
        String shown = ChatFlow.shown(display);
        assertTrue(shown, shown.contains("张老师") && shown.contains("好的，马上到图书馆") && shown.contains("另外带上作业"));
        // The sent message before the hit lies outside the shown range.
        assertFalse(shown, shown.contains("我在图书馆三楼"));
    }

    @Test
    public void theSearchFindsTextsOfThisChatOnly() throws Exception {
        ChattingHistoryActivity history = historyOfTeacherChat();
        // The other chat's text and a file attachment named with the key must not be found: only
        // text messages of this chat count.
        ChatFlow.receive(ChatFlow.CLASSMATE, "图书馆见");
        AppFlow.waitFor(() -> ChatFlow.stored(ChatFlow.CLASSMATE).size() == 1);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "图书馆开放时间.txt");
        Files.write(file.toPath(), "8:00-22:00".getBytes("UTF-8"));
        com.jalrobex.util.chat.ChatUtils.handleSendFileAttachMessage(ChatFlow.TEACHER, file.getAbsolutePath());

        String found = hits(history, "图书馆");
        assertTrue(found, found.contains("我在图书馆三楼") && found.contains("好的，马上到图书馆"));
        // The second received message lacks the key, so it is not a hit either.
        assertFalse(found, found.contains("图书馆见") || found.contains("开放时间") || found.contains("作业"));
        assertEquals("", hits(history, "食堂"));
        // A key with no matches hides the list and shows the no-result view.
        assertEquals(View.VISIBLE, history.findViewById(R.id.textview_no_result).getVisibility());
    }
}
