package com.jalrobex.view.oa.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.view.oa.information.duty.DutyArrangementActivity;
import com.jalrobex.view.oa.information.meeting.MeetingArrangementActivity;
import com.jalrobex.view.oa.information.notify.NotificationAnnouncementActivity;
import com.jalrobex.view.oa.information.tudo.TodoHomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OAHomeActivityTest {

    /** The OA menu as a logged-in teacher reaches it: its title, the four rows and their clicks. */
    public static OAHomeActivity openMenu() {
        return openMenu("10000055");
    }

    public static OAHomeActivity openMenu(String account) {
        AppFlow.savedLogin(account, AppFlow.SERVER.issueToken(account));
        return keep(AppFlow.open(OAHomeActivity.class)).get();
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private static <T extends Activity> ActivityController<T> keep(ActivityController<T> controller) {
        OPENED.add(controller);
        return controller;
    }

    /**
     * The next activity that {@code from} started, started in its turn and kept to be closed by
     * {@link #closeAll()} (some OA screens share static state until they are destroyed).
     */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return keep(Robolectric.buildActivity(type, intent).setup()).get();
    }

    /** Waits until {@code from} has started an activity, then starts it as {@link #next} does. */
    public static Activity waitForNext(Activity from) throws ClassNotFoundException {
        AppFlow.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** Leaves every screen opened here, newest first, as the back key would. */
    public static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** Clicks the menu row with this name and starts the screen it opens. */
    public static Activity openEntry(OAHomeActivity home, String name) throws ClassNotFoundException {
        ListView list = (ListView) home.findViewById(R.id.listview_general);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(home.getMenuBean(i).getMenuName())) {
                list.performItemClick(null, i, i);
                return next(home);
            }
        }
        throw new AssertionError("no menu row " + name);
    }

    /** The text of every shown TextView under the view (a dialog's window, say), one a line. */
    public static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void fourEntriesOpenTheirScreens() {
        OAHomeActivity home = openMenu();
        String text = AppFlow.visibleText(home);
        assertTrue(text, text.startsWith("信息查看\n日程/会议安排\n值班安排\n通知公告\n待办工作\n"));
        ListView list = (ListView) home.findViewById(R.id.listview_general);
        Class<?>[] screens = {MeetingArrangementActivity.class, DutyArrangementActivity.class,
                NotificationAnnouncementActivity.class, TodoHomeActivity.class};
        for (int i = 0; i < screens.length; i++) {
            list.performItemClick(null, i, i);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
