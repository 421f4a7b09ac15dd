/*
 * Opens a chat with the teacher from the contacts tab and sends one message of each kind. These
 * are typed text, a picture and a text file through the "+" panel, and a voice clip held for about
 * three seconds. The test then waits until the store holds four messages, all SUCCESS, one of each
 * type, and checks the chat's shown text. The OwnServer rule starts this sandbox's server before
 * the test.
 */
package com.jalrobex.ecc.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomChatHelperTest {

    @Rule
    public final ChatFlow.OwnServer server = new ChatFlow.OwnServer();

    @Test
    public void aChatOpenedFromAContactSendsTextPictureFileAndVoice() throws Exception {
        ECChattingActivity chat = ChatFlow.chatWithTeacher();
        assertTrue(ChatFlow.shown(chat).contains("张老师"));

        ((EditText) chat.findViewById(R.id.chatting_content_et)).setText("老师好");
        chat.findViewById(R.id.chatting_send_btn).performClick();
        // Panel item 0 opens the picture picker and item 2 the file picker. attach() answers the
        // picker with the file's Uri.
        ChatFlow.attach(chat, 0, ChatFlow.picture("板书.png", null));
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "课表.txt");
        Files.write(notes.toPath(), "周一 数学".getBytes("UTF-8"));
        ChatFlow.attach(chat, 2, notes);
        View voice = chat.findViewById(R.id.chatting_mode_btn);
        // Down and up share this down time and are 3000 ms of idling apart, so the shown text is
        // expected to read 3" for the clip.
        long down = SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AppFlow.idleFor(3000);
        voice.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));

        // Size and status are checked together, so the wait ends only once all four sends are
        // stored and none is still pending.
        AppFlow.waitFor(() -> ChatFlow.stored(ChatFlow.TEACHER).size() == 4 && ChatFlow.stored(ChatFlow.TEACHER)
                .stream().allMatch(m -> m.getMsgStatus() == ECMessage.MessageStatus.SUCCESS));
        // An EnumSet ignores order; together with a size of exactly 4, it means each type occurs
        // once.
        assertEquals(EnumSet.of(ECMessage.Type.TXT, ECMessage.Type.IMAGE, ECMessage.Type.FILE, ECMessage.Type.VOICE),
                ChatFlow.stored(ChatFlow.TEACHER).stream().map(ECMessage::getType)
                        .collect(Collectors.toCollection(() -> EnumSet.noneOf(ECMessage.Type.class))));
        String shown = ChatFlow.shown(chat);
        // The absence of "发送中" means no row still shows a sending state.
        assertTrue(shown, shown.contains("老师好") && shown.contains("[图片]") && shown.contains("课表.txt")
                && shown.contains("[语音] 3\"") && !shown.contains("发送中"));
    }
}
