/*
 * Checks that the IM personal-info screen shows the signed-in account's card and saves edits to
 * the server only when the fields are valid. The number of update calls is counted from the fake
 * server's request log, both before and after each save. The server's users are restored after the
 * test.
 */
package com.jalrobex.im.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.fragment.ContactFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IMPersonalInfoActivityTest {

    private final Runnable restore = ContactFragmentTest.keepServerUsers();

    @After
    public void restoreServer() {
        restore.run();
    }

    private static long updates() {
        // Counts every logged request to the card update path, so the assertions can require
        // exactly zero or one.
        return AppFlow.SERVER.requests().stream().filter(r -> r.contains("/imapp/rest/oauth/vcard/update")).count();
    }

    @Test
    public void myCardIsEditedOnlyWithValidNumbersAndSaved() throws Exception {
        AppFlow.savedLogin("10000055", AppFlow.SERVER.issueToken("10000055"));
        IMMainActivity main = Robolectric.buildActivity(IMMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IMMainActivity.class)).setup().get();
        main.findViewById(R.id.main_btn_settings).performClick();
        AppFlow.waitFor(() -> AppFlow.visibleText(main).contains("张华\n10000055"));
        main.findViewById(R.id.rl_personal_info).performClick();
        Activity info = AppFlow.next(main);
        assertEquals(IMPersonalInfoActivity.class, info.getClass());
        assertTrue(AppFlow.visibleText(info).contains("姓名：\n张华\n性别：\n女\n工作电话：\n020-86130055\n邮箱：\nzhanghua@campus.example\n手机：\n13900000055"));

        info.findViewById(R.id.tv_edit).performClick();
        AppFlow.idleFor(100);
        ((EditText) info.findViewById(R.id.et_work_phone)).setText("工作电话");
        info.findViewById(R.id.tv_save).performClick();
        // No toast is awaited here, so a fixed wait gives an update request time to be sent before
        // the count is checked.
        AppFlow.idleFor(500);
        // Text in the work phone field makes save send nothing to the server.
        assertEquals(0, updates());

        ((EditText) info.findViewById(R.id.et_work_phone)).setText("020-86130099");
        ((EditText) info.findViewById(R.id.et_email)).setText("hua@campus.example");
        info.findViewById(R.id.tv_save).performClick();
        AppFlow.waitFor(() -> ShadowToast.showedToast("更新成功"));
        assertTrue(AppFlow.visibleText(info).contains("020-86130099\n邮箱：\nhua@campus.example"));
        // Only the second, valid save reached the server.
        assertEquals(1, updates());
    }
}
