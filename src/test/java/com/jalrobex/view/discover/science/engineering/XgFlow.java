package com.jalrobex.view.discover.science.engineering;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalrobex.AppFlow;
import com.jalrobex.MainActivity;
import com.jalrobex.application.MyApplication;
import com.jalrobex.entity.SettingsPopWindowMenuBean;
import com.jalrobex.storage.VCardSqlManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the student-affairs tests: the logged-in student, the menu's way in, the server's records. */
public final class XgFlow {

    public static final String XH = "20990000001";

    private XgFlow() {
    }

    /**
     * Points the app at this sandbox's server stand-in for the test (each Robolectric sandbox starts
     * a server of its own).
     */
    public static TestRule sandboxServer() {
        return (base, description) -> new Statement() {
            @Override
            public void evaluate() throws Throwable {
                AppFlow.serve();
                base.evaluate();
            }
        };
    }

    /** The app as it starts with the student's saved login. */
    public static void login() {
        // As in a fresh process, the application instance is the one this test runs (Robolectric
        // makes a new one per test, while MyApplication keeps the first it saw).
        MyApplication.instance = (MyApplication) RuntimeEnvironment.getApplication();
        AppFlow.savedLogin(XH, AppFlow.SERVER.issueToken(XH));
    }

    /** Opens a module as ScienceEngineeringSystemsListMenuActivity does: its class, the menu name as "title". */
    public static <T extends Activity> T openMenu(Class<T> type, String menuName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (menuName != null) {
            intent.putExtra("title", menuName);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The value at xg.json → keys (the server's live records). */
    @SuppressWarnings("unchecked")
    public static <T> T server(String... keys) {
        Object o = AppFlow.SERVER.data("xg");
        for (String k : keys) {
            o = o instanceof Map ? ((Map<String, Object>) o).get(k)
                    : o instanceof List ? ((List<Object>) o).get(Integer.parseInt(k)) : null;
        }
        return (T) o;
    }

    /** Whether the server holds a non-empty list or map at xg.json → keys. */
    public static boolean filled(String... keys) {
        Object o = server(keys);
        return o instanceof List ? !((List<?>) o).isEmpty() : o instanceof Map ? !((Map<?, ?>) o).isEmpty() : o != null;
    }

    /** Waits for a toast with exactly this text. */
    public static void waitForToast(String text) {
        AppFlow.waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Waits until the list shows at least n rows. */
    public static void waitForRows(AdapterView<?> list, int n) {
        AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= n);
    }

    /** Taps row i of a list as a user would. */
    public static void tapRow(AdapterView<?> list, int i) {
        AppFlow.idleFor(100);
        list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
    }

    /** The content of the dialog shown last. */
    public static View lastDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d.getWindow().getDecorView();
    }

    /** Clicks the shown view whose text is exactly this, under root. */
    public static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        v.performClick();
        AppFlow.idleFor(100);
    }

    /** Clicks the view with this id in the dialog shown last. */
    public static void clickInDialog(int id) {
        lastDialog().findViewById(id).performClick();
        AppFlow.idleFor(100);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View v = view;
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v.isClickable() ? v : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The student's login as it stands once the main screen has read the own card from the server. */
    public static void loginWithCard() {
        login();
        AppFlow.open(MainActivity.class);
        AppFlow.waitFor(() -> VCardSqlManager.getInstance().getVCard(XH) != null);
    }

    /** The row view the list shows at position i. */
    public static View row(AdapterView<?> list, int i) {
        AppFlow.idleFor(100);
        View v = list.getChildAt(i - list.getFirstVisiblePosition());
        if (v == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            v = list.getChildAt(i - list.getFirstVisiblePosition());
        }
        return v;
    }

    /** Taps the field, then the row showing this text in the list dialog it opens. */
    public static void pick(View field, String text) {
        field.performClick();
        AppFlow.idleFor(100);
        AdapterView<?> list = (AdapterView<?>) lastDialog().findViewById(com.jalrobex.R.id.listview);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView label = (TextView) row.findViewById(com.jalrobex.R.id.textview);
            if (label != null && text.contentEquals(label.getText())) {
                tapRow(list, i);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Touches the view with a finger (down, then up at the same spot). */
    public static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        AppFlow.idleFor(100);
    }

    /** Adds a photo as a user does: the add button, then a picture picked in PictureSelectActivity. */
    public static File addPhoto(Activity form, int addButton) throws Exception {
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        form.findViewById(addButton).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, 10, new Intent().putExtra("path", photo.getPath()));
        return photo;
    }

    /** Taps the entry with this text in the pop-up menu (SettingsPopWindow) shown last. */
    public static void popupItem(String text) {
        AdapterView<?> menu = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(com.jalrobex.R.id.listview_settings_pop);
        for (int i = 0; i < menu.getCount(); i++) {
            if (text.equals(((SettingsPopWindowMenuBean) menu.getAdapter().getItem(i)).getMenuItem())) {
                tapRow(menu, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + text);
    }

    /** Confirms the dialog shown last with its "确定" button. */
    public static void confirm() {
        click(lastDialog(), "确定");
    }

    /** The intent {@code from} started last (kept in the queue), or null. */
    public static Intent started(Activity from) {
        return shadowOf(from).peekNextStartedActivity();
    }
}
