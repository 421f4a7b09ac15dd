/*
 * Two messages from the teacher arrive while the conversation tab is shown. The test checks the
 * tab badge, then the teacher's row: his remark, the latest text, the unread count 2 and an
 * avatar. Tapping the row must open the chat with both messages and hide the badge.
 */
package com.jalrobex.ecc.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.AppFlow;
import com.jalrobex.MainActivity;
import com.jalrobex.R;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomConversationAdapterHelperTest {

    @Rule
    public final ChatFlow.OwnServer server = new ChatFlow.OwnServer();

    @Test
    public void receivedChatsAreListedWithNameAndUnreadCountAndATapOpensTheChat() throws Exception {
        MainActivity main = ChatFlow.loggedIn();
        main.findViewById(R.id.main_btn_conversation).performClick();
        ChatFlow.receive(ChatFlow.TEACHER, "明天上课");
        ChatFlow.receive(ChatFlow.TEACHER, "记得带书");
        TextView badge = (TextView) main.findViewById(R.id.textview_conversation_not_read_count);
        // Both conditions must hold at once; a visible badge with a different count, or the right
        // count while hidden, keeps waiting.
        AppFlow.waitFor(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()));

        ListView list = ChatFlow.laidOut((ListView) main.findViewById(R.id.main_chatting_lv));
        View row = ChatFlow.rowShowing(list, "张老师");
        assertNotNull(ChatFlow.textOf(list), row);
        String shown = ChatFlow.textOf(row);
        // Only the later text, 记得带书, is expected in the row. The "2" check matches any 2 in the
        // row's text.
        assertTrue(shown, shown.contains("记得带书") && shown.contains("2"));
        assertNotNull(((ImageView) row.findViewById(R.id.avatar_iv)).getDrawable());

        list.performItemClick(row, list.getPositionForView(row), 0);
        Activity chat = AppFlow.next(main);
        assertEquals(ECChattingActivity.class, chat.getClass());
        // Idles 500 ms so the chat has shown its stored messages before its text is read.
        AppFlow.idleFor(500);
        String text = ChatFlow.shown(chat);
        assertTrue(text, text.contains("张老师") && text.contains("明天上课") && text.contains("记得带书"));
        // Reading the chat clears both unread messages, so the badge must become GONE rather than
        // show 0.
        AppFlow.waitFor(() -> badge.getVisibility() == View.GONE);
    }
}
