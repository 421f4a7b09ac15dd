/*
 * Checks the personal QR card, reached from the Me tab through personal info. The name, id and
 * gender icon are read, and the QR bitmap is decoded to its add-friend JSON. The saved file and
 * the shared image are decoded too and compared with the on-screen code. The shared image is
 * located through a test content provider that records inserted files. Native graphics mode is
 * used so the bitmaps hold real pixels that can be decoded.
 */
package com.jalrobex.view.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.fragment.MeFragmentTest;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.qr.code.QrCodeUtils;
import com.jalrobex.view.common.PersonalInfoActivityTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyQrCodeCardActivityTest {

    @Test
    public void myCardShowsTheQrCodeAndIsSharedAndSaved() throws Exception {
        // A mounted external storage state lets the save write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Cleared so that Uri row numbers index only the files inserted by this test.
        PersonalInfoActivityTest.Pictures.INSERTED.clear();
        // Registers the test provider under the "media" authority, so the share's image insert
        // lands there.
        Robolectric.setupContentProvider(PersonalInfoActivityTest.Pictures.class, "media");
        Activity main = MeFragmentTest.openMeTab("20990000001").getActivity();
        main.findViewById(R.id.rl_personal_info).performClick();
        Activity info = AppFlow.next(main);
        info.findViewById(R.id.relativelayout_qr_code).performClick();
        Activity card = AppFlow.next(info);
        assertEquals(MyQrCodeCardActivity.class, card.getClass());

        assertEquals("李明", ((TextView) card.findViewById(R.id.textview_name)).getText().toString());
        assertEquals("20990000001", ((TextView) card.findViewById(R.id.textview_user_id)).getText().toString());
        ImageView gender = (ImageView) card.findViewById(R.id.imageview_gener);
        // The gender icon is checked by the resource it was created from.
        assertEquals(R.drawable.ic_male, shadowOf(gender.getDrawable()).getCreatedFromResId());
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.imageview_qr_code)).getDrawable()).getBitmap();
        // The payload string must match exactly, key order included.
        assertEquals("{\"action\":\"addFriend\",\"data\":\"20990000001\"}", QrCodeUtils.scanningQrCodeImage(qr));

        card.findViewById(R.id.iv_more).performClick();
        // The same popup is reused for the share tap below through this reference.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.textview_save).performClick();
        assertEquals("已保存到手机", AppFlow.waitForToast());
        // The name is appended to the directory path directly, so that path must end with a
        // separator.
        File saved = new File(FilesUtils.getQrCodeDirect(card) + "20990000001.png");
        // The decoded contents are compared, not the bytes, so a re-encoded image still passes.
        assertEquals(QrCodeUtils.scanningQrCodeImage(qr),
                QrCodeUtils.scanningQrCodeImage(BitmapFactory.decodeFile(saved.getPath())));

        card.findViewById(R.id.iv_more).performClick();
        // Tapping more again shows the menu that the earlier reference still holds.
        menu.getContentView().findViewById(R.id.textview_share).performClick();
        Intent chooser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The Uri's last segment is a 1-based row number, so ".../1" maps to the list's index 0.
        File shared = PersonalInfoActivityTest.Pictures.INSERTED.get(Integer.parseInt(image.getLastPathSegment()) - 1);
        assertEquals(QrCodeUtils.scanningQrCodeImage(qr),
                QrCodeUtils.scanningQrCodeImage(BitmapFactory.decodeFile(shared.getPath())));
    }
}
