/*
 * Exercises the app's update check against the test server's app version record. Each test edits
 * the server's version map, starts a check either at app start or from the me tab, and asserts
 * which dialog or toast follows. The before and after pair snapshots that map and restores it in
 * place, so no edit leaks into later tests. dialogWith tells the outcomes apart by view id: a
 * showing dialog with the message view is the update offer, and one with tv_new_version is the
 * no-update notice.
 */
package com.jalrobex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.jalrobex.AppFlow;
import com.jalrobex.MainActivity;
import com.jalrobex.R;
import com.jalrobex.fragment.MeFragment;
import com.jalrobex.fragment.MeFragmentTest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VersionManagerUtilsTest {

    /**
     * The live map the server answers with, not a copy, so puts in a test change what the next
     * check reads.
     */
    private Map<String, Object> version;
    private Map<String, Object> saved;

    @Before
    @SuppressWarnings("unchecked")
    public void keepServerVersion() {
        // The cast is unchecked because data() hands back untyped values.
        version = (Map<String, Object>) AppFlow.SERVER.data("app").get("version");
        // Copy taken before any test edits, used to refill the live map afterwards.
        saved = new HashMap<>(version);
    }

    @After
    public void restoreServerVersion() {
        // Put back first because one test removes the "version" key outright; the same map object
        // is then refilled so any other holder of it sees the original values again.
        AppFlow.SERVER.data("app").put("version", version);
        version.clear();
        version.putAll(saved);
    }

    /** The dialog the check ends with: the one showing a view of the id, or null. */
    private static Dialog dialogWith(int id) {
        // Shown dialogs can include dismissed ones, so only a showing dialog counts; the first
        // match is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void newerVersionAtStartOffersTheUpdateAndDownloadsIt() throws Exception {
        // The download target lies under external storage, which the asserts below check, so
        // storage must read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // "1.1" is offered at start while "1.0" is not (see the me-tab test), so the installed
        // version is at least 1.0 and below 1.1.
        version.put("version", "1.1");
        version.put("description", "修复了若干问题");
        // A saved login with a valid token lets MainActivity open straight into the logged-in
        // screen that runs the check.
        AppFlow.savedLogin("20990000001", AppFlow.SERVER.issueToken("20990000001"));
        Activity main = AppFlow.open(MainActivity.class).get();
        AppFlow.waitFor(() -> dialogWith(R.id.message) != null);
        Dialog offer = dialogWith(R.id.message);
        assertEquals("修复了若干问题", ((TextView) offer.findViewById(R.id.message)).getText().toString());
        // Accepting closes the offer; the download then ends by starting an install intent for the
        // saved file.
        offer.findViewById(R.id.ok).performClick();
        assertFalse(offer.isShowing());
        AppFlow.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "gaca.apk"), apk);
        // A non-empty file shows bytes were actually written before the install intent was
        // started.
        assertTrue(apk.length() > 0);
    }

    private static void checkFromMeTab(MeFragment me) {
        // Reset so the wait below cannot stop on a toast left by an earlier check.
        ShadowToast.reset();
        me.getView().findViewById(R.id.ll_update).performClick();
        // Any of the three outcomes ends the check: the no-update notice, the offer, or a failure
        // toast.
        AppFlow.waitFor(() -> dialogWith(R.id.tv_new_version) != null || dialogWith(R.id.message) != null
                || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void meTabComparesTheServerVersionWithTheInstalledOne() {
        MeFragment me = MeFragmentTest.openMeTab("20990000001");
        AppFlow.idleFor(500);
        // "1.0" equals the installed version and "0.9" is lower, so both give the no-update notice
        // echoing the server's value; ok closes it so the next dialogWith lookup does not find it
        // again.
        for (String older : new String[] {"1.0", "0.9"}) {
            version.put("version", older);
            checkFromMeTab(me);
            Dialog latest = dialogWith(R.id.tv_new_version);
            assertEquals(older, ((TextView) latest.findViewById(R.id.tv_new_version)).getText().toString());
            latest.findViewById(R.id.ok).performClick();
        }
        // "1.5" is newer, so the offer appears; cancel dismisses it without downloading.
        version.put("version", "1.5");
        checkFromMeTab(me);
        assertTrue(dialogWith(R.id.message) != null);
        dialogWith(R.id.message).findViewById(R.id.cancel).performClick();

        // With no version in the server's answer, the check ends in the read-failure toast instead
        // of a dialog.
        AppFlow.SERVER.data("app").remove("version");
        checkFromMeTab(me);
        assertEquals("读取服务器数据失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aThreePartServerVersionOffersTheUpdate() {
        MeFragment me = MeFragmentTest.openMeTab("20990000001");
        AppFlow.idleFor(500);
        // A third part must count: "1.0.1" against an installed 1.0.x-or-lower version is treated
        // as newer and offered, not read as equal.
        version.put("version", "1.0.1");
        checkFromMeTab(me);
        assertTrue(dialogWith(R.id.message) != null);
    }
}
