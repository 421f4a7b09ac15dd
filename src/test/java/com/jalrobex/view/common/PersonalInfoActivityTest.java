/*
 * Tests the personal info screen reached from the me tab. keepServerRecord and restoreServerRecord
 * save and put back the server's live user map for ME, because saves change it in place. edit
 * switches to edit mode, fills the work phone and email, clears toasts and saves. Pictures answers
 * media-store queries with the paths in PATHS and keeps inserted images as cache files. picture
 * writes solid-colour PNGs to external storage. The avatar test chains the picker, the crop
 * screen, the upload and the big icon view, passing each result back with receiveResult.
 */
package com.jalrobex.view.common;

import static com.jalrobex.AppFlow.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.fragment.MeFragmentTest;
import com.jalrobex.icontest.CropImageUI;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.view.PictureSelectActivity;
import com.jalrobex.view.UserBigIconActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalInfoActivityTest {

    private static final String ME = "20990000002";
    /**
     * The same map object the server holds, so assertions on it see what a save sent.
     */
    private Map<String, Object> record;
    private Map<String, Object> saved;

    @Before
    public void keepServerRecord() {
        record = user(ME);
        // A shallow copy: top-level keys are restored, and any nested values stay shared with the
        // live record.
        saved = new HashMap<>(record);
    }

    /** The server stand-in's live record of the user. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> user(String uid) {
        // Scans the "users" list of the server's "users" data and returns the first map whose
        // "uid" equals uid. With no match, it throws an AssertionError carrying the uid.
        for (Map<String, Object> u : (List<Map<String, Object>>) AppFlow.SERVER.data("users").get("users")) {
            if (uid.equals(u.get("uid"))) {
                return u;
            }
        }
        throw new AssertionError(uid);
    }

    @After
    public void restoreServerRecord() {
        // Clears and refills the map in place. The server keeps referring to this same object, so
        // assigning a new map to the field would leave the server's data changed.
        record.clear();
        record.putAll(saved);
    }

    /** The me tab's personal info row, opened from the app's start. */
    private static Activity openPersonalInfo() throws Exception {
        // openMeTab logs in as ME; the personal info row then opens the screen under test as the
        // next activity.
        Activity main = MeFragmentTest.openMeTab(ME).getActivity();
        main.findViewById(R.id.rl_personal_info).performClick();
        return AppFlow.next(main);
    }

    private static void edit(Activity info, String phone, String email) {
        // Switches the screen into edit mode; the idle lets the edit fields and buttons appear
        // before they are filled.
        info.findViewById(R.id.textview_edit).performClick();
        AppFlow.idleFor(100);
        ((EditText) info.findViewById(R.id.edittext_phone_work)).setText(phone);
        ((EditText) info.findViewById(R.id.edittext_email_work)).setText(email);
        // Clears older toasts, so after the save getTextOfLatestToast shows only what this save
        // produced, or null if it showed none.
        ShadowToast.reset();
        info.findViewById(R.id.textview_save).performClick();
        AppFlow.idleFor(100);
    }

    @Test
    public void workPhoneAndEmailAreSavedToTheCard() throws Exception {
        Activity info = openPersonalInfo();
        // The values shown before editing come from the stored record of ME.
        assertEquals("王芳", text(info, R.id.textview_nick_name));
        assertEquals("020-86120002", text(info, R.id.textview_phone_work));
        assertEquals("13800000002", text(info, R.id.textview_mobile_work));
        edit(info, "0755-6612345", "fang@campus.example");
        assertEquals("更新成功", AppFlow.waitForToast());
        // The server record now holds the new values under "phone" and "email".
        assertEquals("0755-6612345", record.get("phone"));
        assertEquals("fang@campus.example", record.get("email"));
        // The local vCard is updated after the toast, so the test waits for it.
        AppFlow.waitFor(() -> "fang@campus.example".equals(VCardSqlManager.getInstance().getVCard(ME).getEmail()));
        assertEquals("0755-6612345", text(info, R.id.textview_phone_work));
        assertEquals("fang@campus.example", text(info, R.id.textview_email_wprk));
        // After a successful save the button row is hidden again.
        assertEquals(View.GONE, info.findViewById(R.id.linearlayout_buttons).getVisibility());
    }

    @Test
    public void badPhoneOrEmailIsRefusedAndNothingIsSent() throws Exception {
        Activity info = openPersonalInfo();
        // The request count before editing; skip(before) below then looks only at requests these
        // three saves could have made.
        int before = AppFlow.SERVER.requests().size();
        // "12345" is refused with the "手机格式不对" (phone format wrong) toast; the next save is
        // refused for an email without a dot-separated domain.
        edit(info, "12345", "fang@campus.example");
        assertEquals("手机格式不对", ShadowToast.getTextOfLatestToast());
        edit(info, "13912345678", "fang@campus");
        assertEquals("邮箱格式不对", ShadowToast.getTextOfLatestToast());
        // These equal the stored values, so the save answers "信息未修改" (information unchanged)
        // instead of sending.
        edit(info, "020-86120002", "wangfang@campus.example");
        assertEquals("信息未修改", ShadowToast.getTextOfLatestToast());
        AppFlow.idleFor(300);
        // None of the three refused saves produced a vcard/update request.
        assertTrue(AppFlow.SERVER.requests().stream().skip(before).noneMatch(r -> r.contains("vcard/update")));
        ImageView phoneMark = (ImageView) info.findViewById(R.id.imageview_work_phone_status);
        ((EditText) info.findViewById(R.id.edittext_phone_work)).setText("1234");
        assertEquals(R.drawable.ic_cross, shadowOf(phoneMark.getDrawable()).getCreatedFromResId());
        ((EditText) info.findViewById(R.id.edittext_phone_work)).setText("0755-6612345");
        assertEquals(R.drawable.ic_point_no_pass, shadowOf(phoneMark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void editOpensWhenNoCardIsStored() throws Exception {
        Activity info = openPersonalInfo();
        // The card is deleted after the screen opened; edit mode must still open and show the
        // buttons.
        VCardSqlManager.getInstance().delete(ME);
        info.findViewById(R.id.textview_edit).performClick();
        AppFlow.idleFor(100);
        assertEquals(View.VISIBLE, info.findViewById(R.id.linearlayout_buttons).getVisibility());
    }

    /**
     * The phone's media store: lists the pictures of PATHS (PictureSelectActivity) and keeps the
     * pictures inserted into it (a shared QR card) as files.
     */
    public static class Pictures extends ContentProvider {
        /**
         * Static and shared by every test in the run; the picker test clears PATHS before adding
         * to it. INSERTED is only ever appended to.
         */
        public static final List<String> PATHS = new ArrayList<>();
        public static final List<File> INSERTED = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection, selection and order, and returns one DATA column with
            // the entries of PATHS in list order.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (String path : PATHS) {
                cursor.addRow(new Object[] {path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any uri.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Adds only a File object; the file itself is created when openFile opens it in a
            // write mode. The first insert makes media-0.png and returns a uri ending in "1".
            INSERTED.add(new File(getContext().getCacheDir(), "media-" + INSERTED.size() + ".png"));
            return Uri.withAppendedPath(uri, String.valueOf(INSERTED.size()));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Maps the 1-based last segment back to the list, so "1" gives index 0, media-0.png. A
            // non-numeric segment throws NumberFormatException.
            File file = INSERTED.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String picture(String folder, String name, int color) throws Exception {
        // Written under the external storage root. The mkdirs result is not checked, and the PNG
        // quality argument is ignored because PNG is lossless.
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        // A 200 by 160 bitmap filled with one ARGB colour, so the two test pictures differ only in
        // colour and folder.
        Bitmap bitmap = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void pickedPictureIsCroppedUploadedAndShownBig() throws Exception {
        // Reports external storage as mounted before the pictures are written and listed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Pictures.PATHS.clear();
        Pictures.PATHS.add(picture("DCIM/Camera", "a.png", 0xffcc3333));
        String chosen = picture("Pictures/Screenshots", "b.png", 0xff3366cc);
        Pictures.PATHS.add(chosen);
        // Registers Pictures under the "media" authority, the one MediaStore uris use, so the
        // picker's image queries reach it.
        Robolectric.setupContentProvider(Pictures.class, "media");
        Activity info = openPersonalInfo();

        info.findViewById(R.id.personal_ll_user).performClick();
        // Tapping the user row starts the picker for a result. The test builds that activity
        // itself from the recorded intent.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        Activity select = Robolectric.buildActivity(PictureSelectActivity.class, pick.intent).setup().get();
        GridView grid = (GridView) select.findViewById(R.id.gridview_pictures);
        // Two pictures but three cells, so the grid holds one cell besides the pictures; at first
        // it is headed "所有图片" (all pictures).
        AppFlow.waitFor(() -> grid.getAdapter().getCount() == 3);
        assertEquals("所有图片", text(select, R.id.textview_direct_name));
        select.findViewById(R.id.textview_direct_name).performClick();
        ListView folders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview_picture);
        // Three entries for two folders. The search starts at index 1, skipping the first entry,
        // and stops at the folder named Screenshots.
        assertEquals(3, folders.getAdapter().getCount());
        int screenshots = 1;
        while (!"Screenshots".equals(((com.jalrobex.entity.ImageBean) folders.getAdapter().getItem(screenshots))
                .getFolderName())) {
            screenshots++;
        }
        folders.performItemClick(null, screenshots, 0);
        assertEquals("Screenshots", text(select, R.id.textview_direct_name));
        // In the Screenshots folder the grid has two cells: the extra cell and the chosen picture
        // at position 1.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        assertTrue(select.isFinishing());
        assertEquals(chosen, shadowOf(select).getResultIntent().getStringExtra("path"));
        // Hands the picker's result back to the info screen, which then starts the crop screen for
        // a result.
        shadowOf(info).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        ShadowActivity.IntentForResult cropping = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(CropImageUI.class.getName(), cropping.intent.getComponent().getClassName());
        Activity crop = Robolectric.buildActivity(CropImageUI.class, cropping.intent).setup().get();
        crop.findViewById(R.id.btn_do_something).performClick();
        AppFlow.waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The cropped file's bytes are read here, so the upload and the local copy can be compared
        // against them.
        File cropped = new File(shadowOf(crop).getResultIntent().getStringExtra("cropImagePath"));
        byte[] sent = Files.readAllBytes(cropped.toPath());
        shadowOf(info).receiveResult(cropping.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        assertEquals("上传成功", AppFlow.waitForToast());
        // The server stores the icon as standard Base64, and it decodes to exactly the cropped
        // bytes.
        assertArrayEquals(sent, Base64.getDecoder().decode((String) record.get("icon")));
        String iconPath = VCardSqlManager.getInstance().getVCard(ME).getPhoto();
        // The local vCard's photo path points to a file with the same bytes.
        assertArrayEquals(sent, Files.readAllBytes(new File(iconPath).toPath()));

        info.findViewById(R.id.imageview_icon).performClick();
        Activity big = AppFlow.next(info);
        assertEquals(UserBigIconActivity.class, big.getClass());
        ImageView icon = (ImageView) big.findViewById(R.id.imageview_icon);
        // The big icon is loaded after the screen opens; it counts as loaded once the ImageView
        // holds a BitmapDrawable.
        AppFlow.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
    }
}
