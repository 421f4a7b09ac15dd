/*
 * Sends a picture in a chat with the teacher, long-presses it and checks the menu that appears.
 * One test sends a QR code whose JSON asks to add account 10000056; the third menu item must then
 * open that person's details page, with first name 赵强 in the intent's "data" VCard. The other test
 * deletes a plain picture and expects it gone from both the chat view and the store.
 */
package com.jalrobex.ecc.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.jalrobex.AppFlow;
import com.jalrobex.entity.VCard;
import com.jalrobex.util.qr.code.QrCodeUtils;
import com.jalrobex.view.UserDetailsActivity;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomChatListLongClickHelperTest {

    @Rule
    public final ChatFlow.OwnServer server = new ChatFlow.OwnServer();

    /**
     * Searches the whole window by text and fails with the shown text as the message when nothing
     * matches. Only the first match is long-pressed, even if several rows show the text.
     */
    private static void longPress(Activity chat, String text) {
        ArrayList<View> views = new ArrayList<View>();
        chat.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(ChatFlow.shown(chat), views.isEmpty());
        views.get(0).performLongClick();
    }

    @Test
    public void theQrCodeOfASentPictureOpensThePersonItNames() throws Exception {
        ECChattingActivity chat = ChatFlow.chatWithTeacher();
        ChatFlow.attach(chat, 0, ChatFlow.picture("名片.png",
                QrCodeUtils.createQrCode("{\"action\":\"addFriend\",\"data\":\"10000056\"}")));
        AppFlow.waitFor(() -> ChatFlow.shown(chat).contains("[图片]"));

        longPress(chat, "[图片]");
        // Three items, one per line, in this order, so pick(2) below is the QR-code item.
        assertEquals("删除\n分享\n识别图中二维码\n", ChatFlow.dialogItems());
        ChatFlow.pick(2);
        // The next screen is waited for rather than taken at once, since recognition and loading
        // the card follow the pick.
        Activity card = AppFlow.waitForNext(chat);
        assertEquals(UserDetailsActivity.class, card.getClass());
        assertEquals("赵强", ((VCard) card.getIntent().getExtras().get("data")).getFirstName());
    }

    @Test
    public void aDeletedPictureLeavesTheChatAndTheStore() throws Exception {
        ECChattingActivity chat = ChatFlow.chatWithTeacher();
        ChatFlow.attach(chat, 0, ChatFlow.picture("草稿.png", null));
        // Waits for the stored message first, so the empty-store check later starts from exactly
        // one message.
        AppFlow.waitFor(() -> ChatFlow.stored(ChatFlow.TEACHER).size() == 1);
        AppFlow.waitFor(() -> ChatFlow.shown(chat).contains("[图片]"));

        longPress(chat, "[图片]");
        // Item 0 is delete. confirm() then presses 确定, and the picture must leave the view before
        // the store is checked.
        ChatFlow.pick(0);
        ChatFlow.confirm();
        AppFlow.waitFor(() -> !ChatFlow.shown(chat).contains("[图片]"));
        assertTrue(ChatFlow.stored(ChatFlow.TEACHER).isEmpty());
    }
}
