/*
 * Exercises the login screen. logIn opens LoginActivity, fills the account and password fields,
 * checks that the button is enabled and clicks it. It returns the login activity so each test can
 * wait for the next screen or a toast. The tests cover a successful login with its saved
 * preferences, a refused password, blank fields, and the list of accounts used before.
 */
package com.jalrobex.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.MainActivity;
import com.jalrobex.R;
import com.jalrobex.entity.account.Account;
import com.jalrobex.util.ECAuthenUtils;
import com.jalrobex.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static Activity logIn(String account, String password) {
        Activity login = AppFlow.open(LoginActivity.class).get();
        ((EditText) login.findViewById(R.id.login_et_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_et_passward)).setText(password);
        // performClick runs the click listener even on a disabled view, so this check is what ties
        // the test to a tap a user could make.
        assertTrue("a user can tap the button", login.findViewById(R.id.login_btn_login).isEnabled());
        login.findViewById(R.id.login_btn_login).performClick();
        return login;
    }

    @Test
    public void goodPasswordOpensMainScreenAndKeepsTheLogin() throws Exception {
        // waitForNext yields the activity started by the successful login.
        Activity main = AppFlow.waitForNext(logIn("20990000001", "123456"));
        assertEquals(MainActivity.class, main.getClass());
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstances(RuntimeEnvironment.getApplication());
        assertFalse(prefs.getString("access_token").isEmpty());
        assertEquals("20990000001", prefs.getString("account"));
        assertEquals(2, prefs.getInt("user_type"));
        // The password is stored Base64-encoded with flags 0; decoding it gives back the typed
        // text.
        assertEquals("123456", new String(android.util.Base64.decode(prefs.getString("password"), 0)));
        // Also waits for the SDK login flag, which may be set after the main screen has already
        // opened.
        AppFlow.waitFor(() -> ECAuthenUtils.loginIsSuccess);
    }

    @Test
    public void wrongPasswordIsRefused() {
        logIn("20990000001", "000000");
        String toast = AppFlow.waitForToast();
        // The toast starts with "登录失败" (login failed) and may carry more text. No token is saved:
        // the stored value is null, not empty.
        assertTrue(toast, toast.startsWith("登录失败"));
        assertTrue(SharedPreferencesUtils.getInstances(RuntimeEnvironment.getApplication())
                .getString("access_token") == null);
    }

    @Test
    public void emptyAccountOrPasswordIsPrompted() {
        // A whitespace-only account counts as empty; the second call does the same with the
        // password.
        logIn("  ", "123456");
        assertEquals("请输入账号", AppFlow.waitForToast());
        logIn("20990000001", "  ");
        assertEquals("请输入密码", AppFlow.waitForToast());
    }

    @Test
    public void accountsUsedBeforeAreOffered() throws Exception {
        // The controller is kept so this first screen can be taken through pause, stop and destroy
        // before the screen is opened again.
        ActivityController<LoginActivity> first = AppFlow.open(LoginActivity.class);
        Activity login = first.get();
        ((EditText) login.findViewById(R.id.login_et_account)).setText("10000055");
        ((EditText) login.findViewById(R.id.login_et_passward)).setText("654321");
        login.findViewById(R.id.login_btn_login).performClick();
        AppFlow.waitForNext(login);
        assertTrue(login.isFinishing());
        first.pause().stop().destroy();
        Activity again = AppFlow.open(LoginActivity.class).get();
        // The expand icon opens a popup whose list holds accounts used before; the account that
        // just logged in is its first item.
        again.findViewById(R.id.imageview_expand_collapse).performClick();
        ListView accounts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview_general);
        assertEquals("10000055", ((Account) accounts.getAdapter().getItem(0)).getAccount());
    }
}
