/*
 * Robolectric tests for the "me" tab of the main screen. openMeTab signs in with a token from the
 * fake server, waits for the account's own card to reach the local store, and switches to the
 * fourth pager page. The first test checks the shown card, the QR image and which screen each row
 * starts. The two exit tests click an entry in the exit dialog through clickRefusingExit, which
 * records a System.exit call instead of letting it end the JVM. They then check which login state
 * survives.
 */
package com.jalrobex.fragment;

import static com.jalrobex.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jalrobex.AppFlow;
import com.jalrobex.MainActivity;
import com.jalrobex.R;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.qr.code.QrCodeUtils;
import com.jalrobex.view.BindingPhoneActivity;
import com.jalrobex.view.ModifyVcardActivity;
import com.jalrobex.view.common.LoginActivity;
import com.jalrobex.view.common.PersonalInfoActivity;
import com.yuntongxun.ecsdk.ECDevice;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeFragmentTest {

    /** Starts the app with a saved login, waits for the own card to come from the server, then opens the me tab. */
    public static MeFragment openMeTab(String account) {
        // The token comes from the fake server, so the saved login is one the server accepts when
        // the app validates it.
        AppFlow.savedLogin(account, AppFlow.SERVER.issueToken(account));
        MainActivity main = AppFlow.open(MainActivity.class).get();
        // The fragment shows the card from the local store, so opening the tab before the card is
        // stored would show empty fields.
        AppFlow.waitFor(() -> VCardSqlManager.getInstance().getVCard(account) != null);
        main.findViewById(R.id.main_btn_settings).performClick();
        // Lets the pager switch pages and the fragment attach before its adapter is asked for page
        // 3.
        AppFlow.idleFor(100);
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        MeFragment me = (MeFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        // Checks that the adapter hands back the attached fragment, which has a view, rather than
        // an instance that was never shown.
        assertTrue(me.isAdded());
        return me;
    }

    @Test
    public void meTabShowsTheCardAndEachRowOpensItsScreen() throws Exception {
        MeFragment me = openMeTab("20990000001");
        View view = me.getView();
        Activity main = me.getActivity();
        assertEquals("李明", text(view, R.id.tv_user_name));
        assertEquals("20990000001", text(view, R.id.tv_user_id));
        assertEquals("已绑定", text(view, R.id.tv_phone_state));
        assertEquals("13800000001", text(view, R.id.tv_bind_phone));
        ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
        // The icon is loaded asynchronously, so the test polls until a bitmap replaces the
        // placeholder before checking its width.
        AppFlow.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
        assertEquals(48, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        Bitmap qr = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // Decodes the rendered QR bitmap back to its payload, proving the code holds the
        // add-friend action for this account id.
        assertEquals("{\"action\":\"addFriend\",\"data\":\"20990000001\"}", QrCodeUtils.scanningQrCodeImage(qr));

        int[] rows = {R.id.rl_personal_info, R.id.ll_bind_phone, R.id.xg_vcard};
        Class<?>[] screens = {PersonalInfoActivity.class, BindingPhoneActivity.class, ModifyVcardActivity.class};
        // getNextStartedActivity removes the intent it returns, so each pass sees only the intent
        // started by its own row click.
        for (int i = 0; i < rows.length; i++) {
            view.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // Tapping the QR image opens a dialog that repeats the name and id shown on the card.
        view.findViewById(R.id.iv_qr_code).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("李明", ((TextView) dialog.findViewById(R.id.textview_name)).getText().toString());
        assertEquals("20990000001", ((TextView) dialog.findViewById(R.id.textview_user_id)).getText().toString());
    }

    /** Clicks the view with System.exit refused, so that the test JVM lives on; true when exit was called. */
    private static boolean clickRefusingExit(View view) {
        SecurityManager before = System.getSecurityManager();
        boolean[] exited = {false};
        // The empty checkPermission allows every other permission, including the one needed to put
        // the previous manager back in the finally block.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                // Refusing here keeps the Robolectric JVM running; the flag is set first, so it
                // records the call even though the exception aborts the exit.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            view.performClick();
        } finally {
            System.setSecurityManager(before);
        }
        return exited[0];
    }

    private static View exitMenuItem(MeFragment me, int id) {
        // The exit row opens a dialog, and the wanted entry is looked up in that dialog's window,
        // not in the fragment view.
        me.getView().findViewById(R.id.ll_exit).performClick();
        return ShadowDialog.getLatestDialog().getWindow().findViewById(id);
    }

    @Test
    public void exitAccountLogsOutForgetsTheLoginAndOpensTheLoginScreen() throws Exception {
        MeFragment me = openMeTab("20990000001");
        Activity main = me.getActivity();
        assertTrue(clickRefusingExit(exitMenuItem(me, R.id.linearlayout_exit_account)));
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstances(main);
        // Leaving the account has to clear the stored token and the login flag, so the next launch
        // asks for a login.
        assertNull(prefs.getString("access_token"));
        assertFalse(prefs.getBoolean("is_success_login_key"));
        assertTrue(JPushInterface.isPushStopped(main));
        // Both the push service and the IM SDK must be shut down, not only the screen closed.
        assertFalse(ECDevice.isInitialized());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitAppLogsOutButKeepsTheLogin() throws Exception {
        MeFragment me = openMeTab("20990000001");
        Activity main = me.getActivity();
        assertTrue(clickRefusingExit(exitMenuItem(me, R.id.linearlayout_exit_app)));
        // Gives any work queued by the exit click time to run before the assertions.
        AppFlow.idleFor(100);
        // Leaving the app, unlike leaving the account, keeps the stored token for the next launch.
        assertFalse(SharedPreferencesUtils.getInstances(main).getString("access_token").isEmpty());
        assertFalse(ECDevice.isInitialized());
        Intent next = shadowOf(main).getNextStartedActivity();
        // The intent is used as the message, so a failure shows which activity was started anyway.
        assertNull(String.valueOf(next), next);
        assertTrue(main.isFinishing());
    }
}
