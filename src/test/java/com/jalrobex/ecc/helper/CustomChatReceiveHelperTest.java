/*
 * Feeds incoming text messages through ChatFlow.receive and checks what the logged-in student
 * sees. This covers the notification's title, text and ticker, the stored direction, the
 * conversation row and the unread counts. One sender's messages show that sender in the title. A
 * message from a second sender switches the title away from any one person and the text to a total
 * over both. Opening one chat lowers the tab badge by that chat's count.
 */
package com.jalrobex.ecc.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.AppFlow;
import com.jalrobex.MainActivity;
import com.jalrobex.R;
import com.yuntongxun.ecsdk.ECMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomChatReceiveHelperTest {

    @Rule
    public final ChatFlow.OwnServer server = new ChatFlow.OwnServer();

    @Test
    public void aReceivedTextIsStoredListedAndNotifiedUnderTheSendersName() {
        MainActivity main = ChatFlow.loggedIn();
        // Switches to the conversation tab before any message arrives, so its list exists to show
        // the new row.
        main.findViewById(R.id.main_btn_conversation).performClick();
        ChatFlow.receive(ChatFlow.CLASSMATE, "一起去图书馆吗");
        AppFlow.waitFor(() -> ChatFlow.shownNotification() != null);

        Notification n = ChatFlow.shownNotification();
        assertEquals("王芳", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("一起去图书馆吗", n.extras.getString(Notification.EXTRA_TEXT));
        // The classmate has no remark, so the ticker names her by her card name.
        assertEquals("王芳：发来一条消息", String.valueOf(n.tickerText));
        // This session holds only the one message, so get(0) is the message just received.
        ECMessage stored = ChatFlow.stored(ChatFlow.CLASSMATE).get(0);
        assertEquals(ECMessage.Direction.RECEIVE, stored.getDirection());
        // laidOut() gives the list a 1080×1920 layout so that rowShowing can find rows as child
        // views.
        ListView list = ChatFlow.laidOut((ListView) main.findViewById(R.id.main_chatting_lv));
        View row = ChatFlow.rowShowing(list, "王芳");
        assertNotNull(ChatFlow.textOf(list), row);
        assertTrue(ChatFlow.textOf(row).contains("一起去图书馆吗"));
    }

    @Test
    public void unreadMessagesAreCountedPerChatAndInTotal() throws Exception {
        MainActivity main = ChatFlow.loggedIn();
        main.findViewById(R.id.main_btn_conversation).performClick();
        ChatFlow.receive(ChatFlow.TEACHER, "第一条");
        ChatFlow.receive(ChatFlow.TEACHER, "第二条");
        // Waits past any notification for the first message alone until the text counts both
        // messages from the teacher.
        AppFlow.waitFor(() -> ChatFlow.shownNotification() != null
                && "发来2条消息".equals(ChatFlow.shownNotification().extras.getString(Notification.EXTRA_TEXT)));
        // The title is the teacher's remark from 李明's friend list, not his own name.
        assertEquals("张老师", ChatFlow.shownNotification().extras.getString(Notification.EXTRA_TITLE));

        ChatFlow.receive(ChatFlow.CLASSMATE, "第三条");
        AppFlow.waitFor(() -> "2个联系人发来3条消息".equals(
                ChatFlow.shownNotification().extras.getString(Notification.EXTRA_TEXT)));
        // With two senders the title no longer names either person.
        assertEquals("校园通", ChatFlow.shownNotification().extras.getString(Notification.EXTRA_TITLE));
        TextView badge = (TextView) main.findViewById(R.id.textview_conversation_not_read_count);
        // 3 is 2 from the teacher plus 1 from the classmate.
        AppFlow.waitFor(() -> "3".equals(badge.getText().toString()));

        ListView list = ChatFlow.laidOut((ListView) main.findViewById(R.id.main_chatting_lv));
        View row = ChatFlow.rowShowing(list, "王芳");
        // Opening the classmate's chat reads her one message, so the badge must drop from 3 to 2.
        list.performItemClick(row, list.getPositionForView(row), 0);
        AppFlow.next(main);
        AppFlow.waitFor(() -> "2".equals(badge.getText().toString()));
    }
}
