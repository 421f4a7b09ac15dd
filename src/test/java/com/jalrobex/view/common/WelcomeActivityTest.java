/*
 * Checks where launching the app leads. With no saved login, the splash leads to login; with a
 * saved token, it leads to the main screen. When the server's launch settings are changed, a
 * launch image screen appears before login.
 */
package com.jalrobex.view.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.jalrobex.AppFlow;
import com.jalrobex.MainActivity;
import com.jalrobex.view.LaunchActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void newUserGoesFromSplashToLogin() throws Exception {
        Activity splash = AppFlow.launch();
        assertEquals(WelcomeActivity.class, splash.getClass());
        assertEquals(LoginActivity.class, AppFlow.waitForNext(splash).getClass());
    }

    @Test
    public void savedTokenGoesToMainScreen() throws Exception {
        AppFlow.savedLogin("20990000001", AppFlow.SERVER.issueToken("20990000001"));
        assertEquals(MainActivity.class, AppFlow.waitForNext(AppFlow.launch()).getClass());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launchImageIsShownBeforeLogin() throws Exception {
        Map<String, Object> launch = (Map<String, Object>) AppFlow.SERVER.data("app").get("launch");
        // With "hasQdy" set to "0" and a "fjPath" given, launch shows LaunchActivity first. The
        // finally block puts "1" back because this map is shared server data.
        launch.put("hasQdy", "0");
        launch.put("fjPath", "qdy/2016.png");
        try {
            Activity shown = AppFlow.waitForNext(AppFlow.launch());
            assertEquals(LaunchActivity.class, shown.getClass());
            assertEquals(LoginActivity.class, AppFlow.waitForNext(shown).getClass());
        } finally {
            launch.put("hasQdy", "1");
        }
    }
}
