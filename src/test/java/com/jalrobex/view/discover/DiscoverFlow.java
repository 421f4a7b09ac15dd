package com.jalrobex.view.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalrobex.AppFlow;
import com.jalrobex.MainActivity;
import com.jalrobex.storage.VCardSqlManager;

import org.robolectric.RuntimeEnvironment;

/** Test helper for the campus-module screens: opens them as the Discover grid starts them. */
public final class DiscoverFlow {

    private DiscoverFlow() {
    }

    /**
     * Starts the app with a saved login, lets the main screen fetch the own card, then starts the
     * module's entry screen with the extra "title", as the Discover grid does.
     */
    public static Activity openFromGrid(String account, Class<? extends Activity> type, String title) throws Exception {
        AppFlow.savedLogin(account, AppFlow.SERVER.issueToken(account));
        AppFlow.open(MainActivity.class);
        AppFlow.waitFor(() -> VCardSqlManager.getInstance().getVCard(account) != null);
        return AppFlow.start(new Intent(RuntimeEnvironment.getApplication(), type).putExtra("title", title));
    }

    /** A finger drag on the view, from y0 to y1 (view coordinates). */
    public static void drag(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int k = 1; k <= 10; k++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * k / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    /** How many requests to the server so far had a path containing the text. */
    public static long requests(String path) {
        return AppFlow.SERVER.requests().stream().filter(r -> r.contains(path)).count();
    }
}
