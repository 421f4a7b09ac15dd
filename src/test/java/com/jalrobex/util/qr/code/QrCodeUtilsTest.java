/*
 * Round-trips codes through QrCodeUtils. Text encoded into a bitmap must decode to the same
 * string. A group invite must decode to JSON with action inviteGroup and the group's id as data. A
 * plain white image must make decoding throw.
 */
package com.jalrobex.util.qr.code;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.yuntongxun.ecsdk.im.ECGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeUtilsTest {

    @Test
    public void qrCodeReadsBackItsText() throws Exception {
        String card = "{\"action\":\"addFriend\",\"data\":\"2015001\"}";
        Bitmap qr = QrCodeUtils.createQrCode(card);
        assertEquals(card, QrCodeUtils.scanningQrCodeImage(qr));
    }

    @Test
    public void groupInviteCodeNamesTheGroup() throws Exception {
        ECGroup group = new ECGroup();
        group.setGroupId("g8001");
        JSONObject json = new JSONObject(QrCodeUtils.scanningQrCodeImage(
                QrCodeUtils.createGroupInviteQrCode(group)));
        assertEquals("inviteGroup", json.getString("action"));
        assertEquals("g8001", json.getString("data"));
    }

    @Test(expected = Exception.class)
    public void blankImageIsNoCode() throws Exception {
        // An all-white bitmap holds no code at all; the test accepts any Exception the decoder
        // throws.
        Bitmap blank = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xffffffff);
        QrCodeUtils.scanningQrCodeImage(blank);
    }
}
