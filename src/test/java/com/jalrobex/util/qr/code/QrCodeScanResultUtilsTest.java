/*
 * Checks how scanned codes are routed to screens. Images are generated in the app cache dir,
 * either as QR codes or as CODE_128 barcodes. They are then fed through the real scanner screen,
 * or a decoded result is handed straight to QrCodeScanResultUtils. Each test asserts which
 * activity starts and what it shows. scanFromMainMenu walks the main screen's "+" menu, runs the
 * scanner with the image path passed through a system property, and delivers the scanner's result
 * back to the main activity by hand. Native graphics mode is needed so bitmaps hold real pixels
 * that can be encoded and decoded.
 */
package com.jalrobex.util.qr.code;

import static com.jalrobex.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.entity.TwoOrBarCodeBean;
import com.jalrobex.fragment.MeFragmentTest;
import com.jalrobex.view.ShowQrCodeScanningActivity;
import com.jalrobex.view.UserDetailsActivity;
import com.jalrobex.view.common.PersonalInfoActivity;
import com.jalrobex.view.common.ScanLoginActivity;
import com.jalrobex.view.discover.zcgl.AssetInventoryActivity;
import com.jalrobex.view.qrcode.QrCodeScanningActivity;
import com.yuntongxun.ecsdk.core.LocalCloud;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;
import com.yuntongxun.kitsdk.ui.group.ApplyGroupActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeScanResultUtilsTest {

    /**
     * PNG is lossless, so the quality argument is ignored and the decoder sees exactly the pixels
     * drawn.
     */
    private static File png(Bitmap bitmap) throws Exception {
        File file = File.createTempFile("scan", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static File barcode(String text) throws Exception {
        BitMatrix bars = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, 400, 120);
        // Adds a 20-pixel white margin on every side: a 400x120 matrix becomes a 440x160 bitmap,
        // giving the decoder a quiet zone around the bars.
        Bitmap bitmap = Bitmap.createBitmap(bars.getWidth() + 40, bars.getHeight() + 40, Bitmap.Config.ARGB_8888);
        // Starts all white; only set matrix cells are then painted black, shifted by the margin.
        bitmap.eraseColor(0xffffffff);
        for (int x = 0; x < bars.getWidth(); x++) {
            for (int y = 0; y < bars.getHeight(); y++) {
                if (bars.get(x, y)) {
                    bitmap.setPixel(x + 20, y + 20, 0xff000000);
                }
            }
        }
        return png(bitmap);
    }

    /**
     * The "+" menu's scan item on the main screen, with the camera's picture given by
     * -Dcampus.scan.image; returns the screen that the scan result opens.
     */
    private static Activity scanFromMainMenu(Activity main, File image) throws Exception {
        main.findViewById(R.id.iv_setting).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.action_scanning_qr_code).performClick();
        // The scan must be started for a result with request code 1, since the result is routed
        // back with that code below.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QrCodeScanningActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(1, scan.requestCode);
        // The same launch is also queued as a plain started activity; draining it here leaves
        // waitForNext to find only the screen the result opens.
        shadowOf(main).getNextStartedActivity();
        // The scanner reads the image path while it is being set up; clearing it in finally keeps
        // later scanners from reusing it even if setup throws.
        System.setProperty(QrCodeScanningActivity.IMAGE_PROPERTY, image.getPath());
        Activity scanner;
        try {
            scanner = Robolectric.buildActivity(QrCodeScanningActivity.class, scan.intent).setup().get();
        } finally {
            System.clearProperty(QrCodeScanningActivity.IMAGE_PROPERTY);
        }
        // Decoding happens during setup: the scanner must already be finishing with RESULT_OK.
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // Robolectric does not route results back on its own, so the scanner's result intent is
        // handed to the main activity here.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        return AppFlow.waitForNext(main);
    }

    @Test
    public void scannedFriendCodeOpensThatUsersCard() throws Exception {
        Activity main = MeFragmentTest.openMeTab("20990000001").getActivity();
        // An addFriend code carrying another user's id opens that user's card, showing their
        // nickname from the server.
        Activity details = scanFromMainMenu(main, png(QrCodeUtils.createQrCode("{\"action\":\"addFriend\",\"data\":\"10000055\"}")));
        assertEquals(UserDetailsActivity.class, details.getClass());
        assertEquals("张华", text(details, R.id.userDetails_tvNickName));
    }

    @Test
    public void scannedAssetBarcodeOpensTheAssetInventory() throws Exception {
        // Logged in as a second account for the asset case.
        Activity main = MeFragmentTest.openMeTab("10000055").getActivity();
        Activity asset = scanFromMainMenu(main, barcode("ZC2016000003"));
        assertEquals(AssetInventoryActivity.class, asset.getClass());
        // The barcode format travels to the inventory screen inside the bean passed as the
        // "result" extra.
        assertEquals("CODE_128", ((TwoOrBarCodeBean) asset.getIntent().getSerializableExtra("result")).getBarcodeFormat());
        // This asset is already recorded as inventoried on the server, so the screen shows that
        // toast before its name.
        assertEquals("该资产已盘点", AppFlow.waitForToast());
        assertEquals("多媒体投影仪", text(asset, R.id.tv_zcmc));
    }

    @Test
    public void webLoginCodeIsConfirmedForTheUser() throws Exception {
        Activity main = MeFragmentTest.openMeTab("20990000001").getActivity();
        // Two forms of web-login code, each paired with the token it should yield: a URL whose
        // last path part is the token, and a weblogin JSON whose data is the token.
        String[][] codes = {{"https://login.weixiao/qr/W123", "W123"}, {"{\"action\":\"weblogin\",\"data\":\"W124\"}", "W124"}};
        for (String[] code : codes) {
            // The util is called directly, skipping the scanner, with a QR_CODE result.
            QrCodeScanResultUtils.getInstance(main).handleQrCodeScanResult(bean(code[0], "QR_CODE"), main);
            Activity confirm = AppFlow.next(main);
            assertEquals(ScanLoginActivity.class, confirm.getClass());
            confirm.findViewById(R.id.tv_login).performClick();
            AppFlow.waitFor(confirm::isFinishing);
            // The server maps each confirmed token to the account that confirmed it; remove both
            // checks the entry and clears it before the next code.
            Map<?, ?> logins = (Map<?, ?>) AppFlow.SERVER.data("app").get("webLogins");
            assertEquals("20990000001", logins.remove(code[1]));
        }
    }

    private static TwoOrBarCodeBean bean(String text, String format) {
        TwoOrBarCodeBean bean = new TwoOrBarCodeBean();
        bean.setResult(text);
        bean.setBarcodeFormat(format);
        return bean;
    }

    /**
     * Returns the recorded intent without starting it, so the caller can check the target and
     * start it if needed.
     */
    private static Intent dispatch(Activity from, String text) {
        QrCodeScanResultUtils.getInstance(from).handleQrCodeScanResult(bean(text, "QR_CODE"), from);
        AppFlow.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void eachKindOfCodeGoesToItsScreen() throws Exception {
        Activity main = MeFragmentTest.openMeTab("20990000001").getActivity();
        // Scanning one's own friend code opens the personal info screen rather than a user card.
        assertEquals(PersonalInfoActivity.class.getName(),
                dispatch(main, "{\"action\":\"addFriend\",\"data\":\"20990000001\"}").getComponent().getClassName());
        assertEquals(ScanLoginActivity.class.getName(),
                dispatch(main, "{\"action\":\"weblogin\",\"data\":\"W9\"}").getComponent().getClassName());
        // Plain text, an unknown action and a JSON without an action all fall back to the
        // raw-result screen.
        for (String raw : new String[] {"hello 校园", "{\"action\":\"other\",\"data\":\"x\"}", "{\"data\":\"x\"}"}) {
            Intent shown = dispatch(main, raw);
            assertEquals(ShowQrCodeScanningActivity.class.getName(), shown.getComponent().getClassName());
            Activity show = AppFlow.start(shown);
            // The screen joins its labels, the raw text and the format with no separators.
            assertEquals("扫描结果:" + raw + "编码格式:QR_CODE", text(show, R.id.textview_result));
        }

        // A group needing approval leads to the apply screen, while an auto-join group opens its
        // chat with the group id as the conversation target.
        ECGroup closed = new ECGroup();
        closed.setName("审核群");
        closed.setOwner("10000055");
        closed.setPermission(ECGroup.Permission.NEED_AUTH);
        LocalCloud.saveGroup(closed);
        Intent apply = dispatch(main, "{\"action\":\"inviteGroup\",\"data\":\"" + closed.getGroupId() + "\"}");
        assertEquals(ApplyGroupActivity.class.getName(), apply.getComponent().getClassName());
        ECGroup open = new ECGroup();
        open.setName("开放群");
        open.setOwner("10000055");
        open.setPermission(ECGroup.Permission.AUTO_JOIN);
        LocalCloud.saveGroup(open);
        Intent chat = dispatch(main, "{\"action\":\"inviteGroup\",\"data\":\"" + open.getGroupId() + "\"}");
        assertEquals(ECChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(open.getGroupId(), chat.getStringExtra("com.yuntongxun.kitsdk.conversation.target"));
    }
}
