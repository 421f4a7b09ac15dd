/*
 * Tests changing the login password. Each test logs in on the real login screen, reaches the
 * change-password screen through the me tab, and types old, new and repeated passwords. It then
 * checks the server record, the password stored on the device, and whether a change request was
 * sent. The account's server record is snapshotted before each test and restored in place
 * afterwards, because a successful change rewrites its password.
 */
package com.jalrobex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.jalrobex.AppFlow;
import com.jalrobex.MainActivity;
import com.jalrobex.R;
import com.jalrobex.fragment.MeFragment;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.util.Base64Utils;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.view.common.LoginActivity;
import com.jalrobex.view.common.PersonalInfoActivityTest;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModifyVcardActivityTest {

    private static final String ME = "10000056";
    private Map<String, Object> record;
    private Map<String, Object> saved;

    @Before
    public void keepServerRecord() {
        record = PersonalInfoActivityTest.user(ME);
        saved = new HashMap<>(record);
    }

    @After
    public void restoreServerRecord() {
        record.clear();
        record.putAll(saved);
    }

    /** Logs in on the login screen with the password given; returns the screen it opens. */
    private static Activity logIn(String password) throws Exception {
        // Opens a fresh login screen on each call; the first test logs in twice, the second time
        // with the new password.
        Activity login = AppFlow.open(LoginActivity.class).get();
        ((EditText) login.findViewById(R.id.login_et_account)).setText(ME);
        ((EditText) login.findViewById(R.id.login_et_passward)).setText(password);
        login.findViewById(R.id.login_btn_login).performClick();
        return AppFlow.waitForNext(login);
    }

    /** Logs in, opens the me tab and its change-password row. */
    private static Activity openModifyPassword() throws Exception {
        Activity main = logIn("654321");
        // The me tab's rows are used only once the account's card is stored locally.
        AppFlow.waitFor(() -> VCardSqlManager.getInstance().getVCard(ME) != null);
        main.findViewById(R.id.main_btn_settings).performClick();
        AppFlow.idleFor(100);
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        // Page 3 of the pager is taken as the me tab after the settings button selects it.
        MeFragment me = (MeFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        me.getView().findViewById(R.id.xg_vcard).performClick();
        return AppFlow.next(main);
    }

    private static void type(Activity modify, String old, String now, String again) {
        ((EditText) modify.findViewById(R.id.et_jiu_passward)).setText(old);
        ((EditText) modify.findViewById(R.id.et_xin_passward)).setText(now);
        ((EditText) modify.findViewById(R.id.et_xinde_passward)).setText(again);
    }

    /**
     * The device keeps the password Base64-encoded under "password"; it is decoded back with the
     * platform charset.
     */
    private static String storedPassword(Activity activity) throws Exception {
        return new String(Base64Utils.decryptBASE64(
                SharedPreferencesUtils.getInstances(activity).getString("password")));
    }

    @Test
    public void newPasswordIsSetAndKept() throws Exception {
        Activity modify = openModifyPassword();
        assertEquals(ModifyVcardActivity.class, modify.getClass());
        // The new password holds &, # and /, which must reach the server and local storage
        // unchanged.
        type(modify, "654321", "a&b#/123", "a&b#/123");
        modify.findViewById(R.id.btn_submit).performClick();
        assertEquals("修改成功", AppFlow.waitForToast());
        assertEquals("a&b#/123", record.get("password"));
        assertEquals("a&b#/123", storedPassword(modify));
        // 1700 ms lets the screen close after success; logging in with the new password then
        // reaching MainActivity shows the server accepts it.
        AppFlow.idleFor(1700);
        assertTrue(modify.isFinishing());
        assertEquals(MainActivity.class, logIn("a&b#/123").getClass());
    }

    @Test
    public void wrongOldPasswordOrUnequalNewOnesSendNothing() throws Exception {
        Activity modify = openModifyPassword();
        // Requests made during login and setup are counted here and skipped in the final check.
        int before = AppFlow.SERVER.requests().size();
        type(modify, "111111", "abc123", "abc123");
        // Moving focus from the old-password field to the new one runs the old-password check,
        // which reveals the "pass" warning for a wrong value.
        modify.findViewById(R.id.et_jiu_passward).requestFocus();
        modify.findViewById(R.id.et_xin_passward).requestFocus();
        assertEquals(View.VISIBLE, modify.findViewById(R.id.pass).getVisibility());
        // Submitting with the wrong old password must send nothing.
        modify.findViewById(R.id.btn_submit).performClick();
        type(modify, "654321", "abc123", "abc124");
        modify.findViewById(R.id.btn_submit).performClick();
        // Unequal new passwords reveal the "ward" warning instead of sending a change.
        assertEquals(View.VISIBLE, modify.findViewById(R.id.ward).getVisibility());
        AppFlow.idleFor(500);
        // No password-change call may appear among the requests made after setup.
        assertTrue(AppFlow.SERVER.requests().stream().skip(before).noneMatch(r -> r.contains("ldapPWD2")));
        assertEquals("654321", record.get("password"));
        assertEquals("654321", storedPassword(modify));
    }
}
