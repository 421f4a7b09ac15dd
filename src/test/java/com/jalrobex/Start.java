package com.jalrobex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its users do: the launcher activity from the manifest, with MyApplication, the
 * stand-ins and the campus server stand-in. With -Dlogin=account:password it also logs in.
 * Prints the visible text of the screen it reaches and writes target/start.png.
 * Run: mvn -B -ntp test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dlogin=20990000001:123456]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // MyApplication ran before the server stand-in was up: run it again, as the process start does.
        AppFlow.SERVER.baseUrl();
        RuntimeEnvironment.getApplication().onCreate();
        Activity screen = AppFlow.launch();
        for (Activity next; (next = nextScreen(screen)) != null; ) {
            screen = next;
        }
        String login = System.getProperty("login");
        if (login != null && login.contains(":")) {
            ((EditText) screen.findViewById(R.id.login_et_account)).setText(login.split(":", 2)[0]);
            ((EditText) screen.findViewById(R.id.login_et_passward)).setText(login.split(":", 2)[1]);
            screen.findViewById(R.id.login_btn_login).performClick();
            screen = AppFlow.waitForNext(screen);
            AppFlow.runStartedServices();
            for (int waited = 0; waited < 3000; waited += 100) {
                AppFlow.idleFor(100);
                Thread.sleep(20);
            }
        }
        System.out.println("== " + screen.getClass().getName());
        System.out.println(AppFlow.visibleText(screen));
        View decor = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    /** The screen the current one moves on to within its own waits, or null when it stays. */
    private static Activity nextScreen(Activity screen) throws ClassNotFoundException {
        for (int waited = 0; waited < 6000; waited += 500) {
            AppFlow.idleFor(500);
            Activity next = AppFlow.next(screen);
            if (next != null) {
                return next;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }
}
