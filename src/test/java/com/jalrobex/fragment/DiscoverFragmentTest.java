/*
 * Tests the Discover tab: its module grid, the portal WebView, and the JavaScript bridge the
 * fragment exposes to that page under the name "android". openDiscover() stores the password and
 * user type as the login screen leaves them, opens the main screen with a saved token and waits
 * for the grid; fromPage() then calls bridge methods on a separate thread, as page script would.
 * PostingWebView is a shadow registered for the whole class so the portal's POST body can be
 * checked. Tests cover module launching and per-account permissions, picking a picture for the
 * page, scanning an asset barcode, links, history, token checks and opening a downloaded PDF.
 */
package com.jalrobex.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.jalrobex.AppFlow;
import com.jalrobex.MainActivity;
import com.jalrobex.R;
import com.jalrobex.view.common.PersonalInfoActivityTest.Pictures;
import com.jalrobex.entity.MenuBean;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.view.PictureSelectActivity;
import com.jalrobex.view.common.LoginActivity;
import com.jalrobex.view.discover.zcgl.AssetInventoryActivity;
import com.jalrobex.view.qrcode.QrCodeScanningActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadow.api.Shadow;

/**
 * Native graphics mode gives bitmaps real pixel data, which the picture and barcode round trips
 * need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DiscoverFragmentTest.PostingWebView.class)
public class DiscoverFragmentTest {

    /** Robolectric's WebView drops a POST: this one keeps its body and records its address as the page loaded. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Holds the body of the last postUrl call; the grid test reads it after extracting this
         * shadow.
         */
        byte[] postData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postData = data;
            // Loading the address afterwards makes getLastLoadedUrl report the posted address.
            loadUrl(url);
        }
    }

    /** The app started with the login the login screen leaves behind, on its Discover tab, its grid shown. */
    private static DiscoverFragment openDiscover(String account, String password, int type) {
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstances(RuntimeEnvironment.getApplication());
        // The password is stored Base64-encoded; the grid test decodes it back out of the POST
        // body.
        prefs.putString("password", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));
        prefs.putInt("user_type", type);
        AppFlow.savedLogin(account, AppFlow.SERVER.issueToken(account));
        MainActivity main = AppFlow.open(MainActivity.class).get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        // The Discover fragment sits at position 0 of the pager's adapter.
        DiscoverFragment discover = (DiscoverFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        GridView grid = grid(discover);
        // The grid fills asynchronously, so the helper waits until its adapter exists and has
        // rows.
        AppFlow.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return discover;
    }

    private static GridView grid(DiscoverFragment discover) {
        return (GridView) discover.getView().findViewById(R.id.gridview);
    }

    private static WebView portal(DiscoverFragment discover) {
        return (WebView) discover.getView().findViewById(R.id.webview1);
    }

    /** Taps the grid entry with the given name. */
    private static void tap(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Grid items are maps whose "text" entry holds the label; the first match is clicked
            // and the position doubles as the id.
            if (name.equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("text"))) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    /** The portal's JavaScript calls the bridge (window.android) on a thread of the WebView's own. */
    private static void fromPage(DiscoverFragment discover, java.util.function.Consumer<DiscoverFragment> call)
            throws Throwable {
        // The bridge object is the fragment itself, as registered with the WebView under
        // "android".
        DiscoverFragment bridge = (DiscoverFragment) shadowOf(portal(discover)).getJavascriptInterface("android");
        Throwable[] thrown = new Throwable[1];
        // The call runs on a thread named JavaBridge, not the main thread; any throwable is
        // carried back and rethrown on the test thread after join, so a failing bridge method
        // fails the test.
        Thread page = new Thread(() -> {
            try {
                call.accept(bridge);
            } catch (Throwable t) {
                thrown[0] = t;
            }
        }, "JavaBridge");
        page.start();
        page.join();
        if (thrown[0] != null) {
            throw thrown[0];
        }
        // The idle lets work the bridge posted to the main looper run before the test checks its
        // effects.
        AppFlow.idleFor(100);
    }

    @Test
    public void gridEntryOpensItsModuleWithItsMenu() {
        DiscoverFragment discover = openDiscover("20990000001", "123456", 2);
        GridView grid = grid(discover);
        // An account of user type 2 sees twelve modules.
        assertEquals(12, grid.getAdapter().getCount());
        assertTrue(portal(discover).getVisibility() == android.view.View.VISIBLE);
        // The uid travels in the address and the password only in the POST body, never in the
        // address.
        assertTrue(shadowOf(portal(discover)).getLastLoadedUrl().contains("/MobileApp/index2.jsp?uid=20990000001"));
        assertFalse(shadowOf(portal(discover)).getLastLoadedUrl().contains("password"));
        String body = new String(((PostingWebView) Shadow.extract(portal(discover))).postData);
        assertTrue(body.startsWith("password="));
        // The body is "password=" plus the URL-encoded Base64 text; substring(9) drops that
        // 9-character prefix, and the decoded text must end with the plain password.
        assertTrue(new String(Base64.decode(Uri.decode(body.substring(9)), Base64.DEFAULT)).endsWith("123456"));

        tap(grid, "后勤报修");
        Intent logistics = shadowOf(discover.getActivity()).getNextStartedActivity();
        assertEquals("com.jalrobex.view.discover.logistics.LogisticsManageSystemMenuActivity",
                logistics.getComponent().getClassName());
        assertEquals("后勤报修", logistics.getStringExtra("title"));
        // This module's menu travels as a serialized list under "data" in a bundle also named
        // "data"; its first two entries carry ids 1003 and 1004.
        @SuppressWarnings("unchecked")
        List<MenuBean> menu = (List<MenuBean>) logistics.getBundleExtra("data").getSerializable("data");
        assertEquals(1003, menu.get(0).getId());
        assertEquals(1004, menu.get(1).getId());

        tap(grid, "学工系统");
        Intent xg = shadowOf(discover.getActivity()).getNextStartedActivity();
        assertEquals("com.jalrobex.view.discover.science.engineering.ScienceEngineeringSystemsGridViewActivity",
                xg.getComponent().getClassName());
        // This module gets its menu as a JSON string instead, checked for one known entry id.
        assertTrue(xg.getStringExtra("MENU_LIST").contains("\"id\":10102"));

        tap(grid, "一卡通");
        Intent card = shadowOf(discover.getActivity()).getNextStartedActivity();
        assertEquals("com.jalrobex.view.discover.SchoolOneCarActivity", card.getComponent().getClassName());
        // The card module starts with no menu extra.
        assertNull(card.getStringExtra("MENU_LIST"));
    }

    @Test
    public void academicGridOpensTheStudentInfoMenu() throws Exception {
        DiscoverFragment discover = openDiscover("20990000001", "123456", 2);
        tap(grid(discover), "教务系统");
        Activity academic = AppFlow.next(discover.getActivity());
        assertTrue(AppFlow.visibleText(academic).contains("教务系统"));
        GridView menu = (GridView) academic.findViewById(R.id.gridview);
        assertEquals(4, menu.getAdapter().getCount());
        assertCellsShowIconOverWholeName(menu);
        // The fourth cell, position 3, opens the student-information screen.
        menu.performItemClick(null, 3, 3);
        Activity info = AppFlow.next(academic);
        String shown = AppFlow.visibleText(info);
        assertTrue(shown, shown.contains("学籍信息") && shown.contains("学籍异动申请审批进度"));
    }

    /** Each cell of a menu grid shows its icon, and under it its whole name. */
    private static void assertCellsShowIconOverWholeName(GridView menu) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View cell = menu.getAdapter().getView(i, null, menu);
            // Each cell is measured at a third of the grid's width with unbounded height and then
            // laid out, so positions and line counts are real rather than zero.
            cell.measure(MeasureSpec.makeMeasureSpec(menu.getWidth() / 3, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            cell.layout(0, 0, cell.getMeasuredWidth(), cell.getMeasuredHeight());
            ImageView icon = (ImageView) cell.findViewById(R.id.imageview_icon);
            TextView name = (TextView) cell.findViewById(R.id.textview);
            assertTrue(name.getText() + " has an icon", icon.getDrawable() != null);
            assertTrue(name.getText() + " is under its icon", name.getTop() >= icon.getBottom());
            // The name fits when its line count times its line height stays within the height it
            // was given, so no line is cut off.
            assertTrue(name.getText() + " fits", name.getLineCount() * name.getLineHeight() <= name.getHeight());
        }
    }

    /** Taps the entry at position; once the server has answered its permission query, nothing opens. */
    private static void assertDeniedAfterQuery(Activity xg, GridView menu, int position, String query) {
        menu.performItemClick(null, position, position);
        // Waits until the server log shows that entry's permission query, then idles half a second
        // so the reaction to the answer has run before checking that nothing started.
        AppFlow.waitFor(() -> AppFlow.SERVER.requests().stream().anyMatch(r -> r.endsWith(query)));
        AppFlow.idleFor(500);
        assertNull(shadowOf(xg).getNextStartedActivity());
    }

    /** The student-affairs grid as the account opens it from its Discover tab. */
    private static Activity openXg(String account) throws Exception {
        DiscoverFragment discover = openDiscover(account, "123456", 2);
        tap(grid(discover), "学工系统");
        return AppFlow.next(discover.getActivity());
    }

    @Test
    public void eachAccountSeesTheEntriesItsFlagsGrant() throws Exception {
        // xg.json menus: 20990000002's flags hide 寝室民主评议 (knsgl "10") and 户籍管理 (hjgl "0")
        Activity xg = openXg("20990000002");
        GridView menu = (GridView) xg.findViewById(R.id.gridview);
        menu.performItemClick(null, 0, 0); // 家庭经济困难学生
        String shown = AppFlow.visibleText(AppFlow.waitForNext(xg));
        assertTrue(shown, shown.contains("家庭经济困难学生申请记录"));
        assertFalse(shown, shown.contains("寝室民主评议"));
        // These two entries are refused for this account only after a query whose path ends with
        // its id.
        assertDeniedAfterQuery(xg, menu, 6, "/cdqx/queryhjgl/20990000002"); // 户籍管理
        assertDeniedAfterQuery(xg, menu, 8, "/cdqx/querylxgl/20990000002"); // 离校管理

        Activity mine = openXg("20990000001");
        GridView granted = (GridView) mine.findViewById(R.id.gridview);
        assertCellsShowIconOverWholeName(granted);
        // The same positions open their screens for the other account.
        granted.performItemClick(null, 8, 8);
        assertEquals("com.jalrobex.view.discover.science.engineering.SchoolLeavingManagementActivity",
                AppFlow.waitForNext(mine).getClass().getName());
        granted.performItemClick(null, 9, 9); // 辅导员考评, granted school-wide
        // This entry queries the server first, and its screen opens once the answer grants it.
        AppFlow.waitFor(() -> AppFlow.SERVER.requests().stream().anyMatch(r -> r.contains("/cdqx/queryxsgzkp")));
        assertEquals("com.jalrobex.view.discover.science.engineering.evaluation.StudentCounselorEvaluationActivity",
                AppFlow.waitForNext(mine).getClass().getName());
        granted.performItemClick(null, 0, 0);
        assertTrue(AppFlow.visibleText(AppFlow.waitForNext(mine)).contains("寝室民主评议"));
        granted.performItemClick(null, 6, 6);
        assertEquals("com.jalrobex.view.discover.science.engineering.HouseholdManagementActivity",
                AppFlow.waitForNext(mine).getClass().getName());
    }

    @Test
    public void selectfileHandsThePicturesBase64ToThePage() throws Throwable {
        // External storage is reported mounted so the picture can be written under its directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        // A 160 by 120 solid-colour PNG; its size is checked again after the round trip through
        // the page.
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Pictures.PATHS is static and shared with other tests, so it is cleared before this file
        // is added; the provider is registered under the "media" authority.
        Pictures.PATHS.clear();
        Pictures.PATHS.add(file.getPath());
        Robolectric.setupContentProvider(Pictures.class, "media");
        DiscoverFragment discover = openDiscover("20990000001", "123456", 2);
        Activity main = discover.getActivity();

        fromPage(discover, DiscoverFragment::selectfile);
        // selectfile starts the picker for a result; the test starts that intent itself and later
        // feeds the picker's result back to the main activity.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        Activity select = AppFlow.start(pick.intent);
        assertEquals(PictureSelectActivity.class, select.getClass());
        GridView pictures = (GridView) select.findViewById(R.id.gridview_pictures);
        // With one picture on the device the grid holds two cells, and the picture is the one at
        // position 1.
        AppFlow.waitFor(() -> pictures.getAdapter().getCount() == 2);
        pictures.performItemClick(null, 1, 1);
        shadowOf(main).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        AppFlow.idleFor(100);

        String js = shadowOf(portal(discover)).getLastLoadedUrl();
        String prefix = "JavaScript:androidDidSelectfile('photo','png','";
        // The result reaches the page as a JavaScript: URL calling androidDidSelectfile with the
        // file's name, its extension and the Base64 data in single quotes.
        assertTrue(js, js.startsWith(prefix) && js.endsWith("')"));
        String base64 = js.substring(prefix.length(), js.length() - 2);
        // A line break inside the quoted string would break the script, so the data must be a
        // single line.
        assertFalse("one line of script", base64.contains("\n"));
        byte[] jpeg = Base64.decode(base64, Base64.DEFAULT);
        // The decoded image must keep the original 160 by 120 size.
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(160, sent.getWidth());
        assertEquals(120, sent.getHeight());
    }

    @Test
    public void checkAssetScansIntoTheAssetCheck() throws Throwable {
        // A Code 128 barcode of an asset number is drawn black on white with a 20 px margin on
        // every side, then saved as a PNG.
        BitMatrix bars = new Code128Writer().encode("ZC2016000001", BarcodeFormat.CODE_128, 480, 120);
        Bitmap code = Bitmap.createBitmap(bars.getWidth() + 40, bars.getHeight() + 40, Bitmap.Config.ARGB_8888);
        code.eraseColor(0xffffffff);
        for (int x = 0; x < bars.getWidth(); x++) {
            for (int y = 0; y < bars.getHeight(); y++) {
                if (bars.get(x, y)) {
                    code.setPixel(x + 20, y + 20, 0xff000000);
                }
            }
        }
        File file = File.createTempFile("asset", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DiscoverFragment discover = openDiscover("10000055", "654321", 1);
        Activity main = discover.getActivity();

        // The scanner takes its image from this system property, which is cleared in finally so it
        // does not stay set for later tests in the same JVM.
        System.setProperty(QrCodeScanningActivity.IMAGE_PROPERTY, file.getPath());
        try {
            fromPage(discover, DiscoverFragment::checkAsset);
            ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
            Activity scanner = AppFlow.start(scan.intent);
            assertEquals(QrCodeScanningActivity.class, scanner.getClass());
            // The scanner's result is handed back to the main activity, which then opens the asset
            // inventory for the scanned code.
            shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        } finally {
            System.clearProperty(QrCodeScanningActivity.IMAGE_PROPERTY);
        }
        Activity asset = AppFlow.next(main);
        assertEquals(AssetInventoryActivity.class, asset.getClass());
        // The inventory shows the asset's description once the server answers.
        AppFlow.waitFor(() -> AppFlow.visibleText(asset).contains("联想台式机"));
    }

    @Test
    public void openExplorerOpensTheAddressInTheBrowser() throws Throwable {
        DiscoverFragment discover = openDiscover("20990000001", "123456", 2);
        fromPage(discover, bridge -> bridge.openExplorer("https://apps.portal.example/MobileApp/index2.jsp"));
        Intent browser = shadowOf(discover.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://apps.portal.example/MobileApp/index2.jsp", browser.getDataString());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserNotInThePortal() {
        DiscoverFragment discover = openDiscover("20990000001", "123456", 2);
        WebView web = portal(discover);
        // For another host shouldOverrideUrlLoading returns true and starts a browser view intent;
        // for the portal's host it returns false so the WebView loads the page itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/page"));
        Intent browser = shadowOf(discover.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/page", browser.getDataString());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://apps.portal.example/MobileApp/news.jsp"));
    }

    @Test
    public void htmlGobackGoesBackThePagesItIsTold() throws Throwable {
        DiscoverFragment discover = openDiscover("20990000001", "123456", 2);
        WebView web = portal(discover);
        String home = shadowOf(web).getLastLoadedUrl();
        // Three entries are pushed, home and two pages after it; going back two steps lands on
        // home with nothing left behind it.
        shadowOf(web).pushEntryToHistory(home);
        shadowOf(web).pushEntryToHistory("https://apps.portal.example/MobileApp/news.jsp");
        shadowOf(web).pushEntryToHistory("https://apps.portal.example/MobileApp/news1.jsp");
        // The step count arrives as a string, as page script passes it.
        fromPage(discover, bridge -> bridge.htmlGoback("-2"));
        assertEquals(home, web.getUrl());
        assertFalse(web.canGoBack());
    }

    @Test
    public void checkTokenOfAnExpiredLoginLeadsToTheLoginScreen() throws Throwable {
        DiscoverFragment discover = openDiscover("20990000001", "123456", 2);
        Activity main = discover.getActivity();
        // The check ends the session: the main activity finishes, the login screen opens, a toast
        // explains, and the stored token is removed.
        fromPage(discover, DiscoverFragment::checkToken);
        assertEquals(LoginActivity.class, AppFlow.next(main).getClass());
        assertTrue(main.isFinishing());
        assertEquals("登录已过期，请重新登陆", AppFlow.waitForToast());
        assertNull(SharedPreferencesUtils.getInstances(main).getString("access_token"));
    }

    @Test
    public void openOAFileDownloadsTheFileAndOpensItAsPdf() throws Throwable {
        // A reader activity that accepts application/pdf is registered so the view intent has a
        // handler to resolve to.
        ComponentName reader = new ComponentName("com.example.pdf", "com.example.pdf.ReaderActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(reader);
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(reader, pdf);
        DiscoverFragment discover = openDiscover("10000055", "654321", 1);
        Activity main = discover.getActivity();

        fromPage(discover, bridge -> bridge.openOAFile("通知.pdf", "https://apps.portal.example/MobileApp/file/tz.pdf"));
        // The download runs in the background, so the test waits until an activity start is
        // queued.
        AppFlow.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        byte[] file = Files.readAllBytes(new File(view.getData().getPath()).toPath());
        // The saved file must begin with the bytes "%PDF", the start of every PDF file.
        assertArrayEquals("%PDF".getBytes(), java.util.Arrays.copyOf(file, 4));
    }
}
