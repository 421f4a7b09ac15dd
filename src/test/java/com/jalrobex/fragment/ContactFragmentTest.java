/*
 * Tests the contacts tab against the user data held by the shared AppFlow server. contacts() logs
 * in with a saved token, runs the friend-sync service the main screen starts, and shows the tab;
 * rows() reads the list back as strings so tests can compare order and section headers. Tests
 * change the shared server user records, so each test instance snapshots them with
 * keepServerUsers() and restoreServer() puts them back after each test. Covered are pinyin sorting
 * and remarks, the sidebar overlay, the header entries, the empty-list footer, deleting by long
 * press, and ignoring a friend broadcast from another package.
 */
package com.jalrobex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.AppFlow;
import com.jalrobex.MainActivity;
import com.jalrobex.R;
import com.jalrobex.util.SynchronousData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    /**
     * Points the app at this sandbox's server stand-in and keeps the server's users (friend lists, icons) as they are
     * now; run() puts them back, since every test in this JVM shares them.
     */
    @SuppressWarnings("unchecked")
    public static Runnable keepServerUsers() {
        AppFlow.serve();
        // The list and its maps are held by reference, so the restore writes back into the same
        // objects the server keeps serving.
        List<Map<String, Object>> users = (List<Map<String, Object>>) AppFlow.SERVER.data("users").get("users");
        List<Map<String, Object>> saved = new ArrayList<>();
        for (Map<String, Object> u : users) {
            // Each user map and each of its friend maps is copied; copying only the user map would
            // share the friends list that tests clear or append to.
            Map<String, Object> copy = new LinkedHashMap<>(u);
            List<Map<String, Object>> friends = new ArrayList<>();
            for (Map<String, Object> f : (List<Map<String, Object>>) u.get("friends")) {
                friends.add(new LinkedHashMap<>(f));
            }
            copy.put("friends", friends);
            saved.add(copy);
        }
        // Users are matched by index and refilled in place with clear and putAll, so the maps the
        // server holds keep their identity.
        return () -> {
            for (int i = 0; i < users.size(); i++) {
                users.get(i).clear();
                users.get(i).putAll(saved.get(i));
            }
        };
    }

    /**
     * A field initializer runs for each instance JUnit creates, so a fresh snapshot is taken
     * before every test.
     */
    private final Runnable restore = keepServerUsers();

    @After
    public void restoreServer() {
        restore.run();
    }

    /** The friend-sync intent the main screen started last. */
    public static Intent syncIntent;

    /** Opens the main screen with a saved login, runs the friend sync it starts, and shows the contacts tab. */
    public static ListView contacts(String account) {
        AppFlow.savedLogin(account, AppFlow.SERVER.issueToken(account));
        MainActivity main = AppFlow.open(MainActivity.class).get();
        // Robolectric does not run started services by itself, so the sync intent is taken off the
        // main activity's queue and kept in syncIntent for callers to inspect or replay.
        syncIntent = shadowOf(main).getNextStartedService();
        runSync(syncIntent);
        main.findViewById(R.id.main_btn_contact).performClick();
        ListView list = (ListView) main.findViewById(R.id.view_pager).findViewById(R.id.listview_general);
        return list;
    }

    /** Runs the started friend-sync service as the system would. */
    public static void runSync(Intent started) {
        assertEquals(SynchronousData.class.getName(), started.getComponent().getClassName());
        // The intent service is built and its intent handled synchronously on the test thread, so
        // the sync has finished before the tab is shown.
        Robolectric.buildIntentService(SynchronousData.class, started).create().handleIntent();
    }

    /** Shown rows: each a "letter|name" when its section header shows, else "name". */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Header and footer views are skipped by index, and each remaining row is built fresh
        // through getView with no recycled view.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView letter = (TextView) row.findViewById(R.id.tvSectionAlpha);
            String name = ((TextView) row.findViewById(R.id.tvName)).getText().toString();
            // The letter shows only where a section starts, so two friends under W read as
            // "W|first" then just "second".
            rows.add(letter.getVisibility() == View.VISIBLE ? letter.getText() + "|" + name : name);
        }
        return rows;
    }

    @Test
    public void syncedFriendsAreListedByPinyinInitialAndTheHeadersOpenTheirScreens() throws Exception {
        ListView list = contacts("20990000001");
        AppFlow.waitFor(() -> rows(list).size() == 2);
        // Friends are ordered by pinyin initial, W before Z.
        assertEquals(List.of("W|王芳", "Z|张老师"), rows(list));
        TextView footer = (TextView) list.findViewById(R.id.tv_content);
        // The footer counts the friends, with a leading space in its text.
        assertEquals(" 2 位好友", footer.getText().toString());

        MainActivity main = (MainActivity) list.getContext();
        View sideBar = main.findViewById(R.id.view_pager).findViewById(R.id.sideBar);
        // The touch lands at 26.5/28 of the sidebar height; for a 560 px sidebar that is y = 530,
        // and the overlay must then read "Z".
        float zRow = sideBar.getHeight() * 26.5f / 28;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, zRow, 0));
        // The contacts fragment is the third one the activity's fragment manager holds, and its
        // overlay field is read directly.
        TextView overlay = ((ContactFragment) main.getSupportFragmentManager().getFragments().get(2)).tvOverlay;
        assertEquals("Z", overlay.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        AppFlow.idleFor(300);
        // After 300 ms of idle the overlay must be hidden again.
        assertEquals(View.GONE, overlay.getVisibility());

        list.findViewById(R.id.rl_new_friend).performClick();
        assertEquals("com.jalrobex.view.friend.FriendApplyNotifyListActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        list.findViewById(R.id.rl_groud_chat).performClick();
        assertEquals("com.yuntongxun.kitsdk.ui.group.GroupListActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theRemarkNamesTheGroupAndOtherInitialsComeLastUnderHash() {
        List<Map<String, Object>> friends = null;
        for (Map<String, Object> u : (List<Map<String, Object>>) AppFlow.SERVER.data("users").get("users")) {
            if ("20990000001".equals(u.get("uid"))) {
                friends = (List<Map<String, Object>>) u.get("friends");
            }
        }
        // Remarks replace the plain names: a remark starting with a digit goes under "#", which
        // comes after all letters, and a Latin remark takes its own capital as its section.
        friends.get(0).put("remarkname", "9号");
        friends.get(1).put("remarkname", "fang");
        // The added friend has an empty remark, so its plain name from the server is shown and
        // sorted instead.
        friends.add(new LinkedHashMap<>(Map.of("id", "10000056", "remarkname", "")));
        ListView list = contacts("20990000001");
        AppFlow.waitFor(() -> rows(list).size() == 3);
        assertEquals(List.of("F|fang", "Z|赵强", "#|9号"), rows(list));
    }

    @Test
    public void withoutFriendsTheFooterOpensTheSearch() throws Exception {
        ListView list = contacts("10000056");
        TextView footer = (TextView) list.findViewById(R.id.tv_content);
        AppFlow.waitFor(() -> "您暂时没有好友，请点击此处添加!".equals(footer.getText().toString()));
        footer.performClick();
        assertEquals("com.jalrobex.view.contact.ContactsSearchActivity",
                shadowOf((MainActivity) list.getContext()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Long-presses the row, picks "删除好友" and confirms. */
    private static void deleteByLongPress(ListView list, int row) {
        // List positions count header views, so the row index is offset by their number before the
        // long-click listener is called directly.
        int position = row + list.getHeaderViewsCount();
        // The long press opens an AlertDialog whose positive button chooses deletion; a second
        // dialog follows, and clickConfirm finds its confirm button by label.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idleFor(100);
        clickConfirm(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and clicks every button labelled "确定", not only the first.
     */
    private static void clickConfirm(View view) {
        if (view instanceof Button && "确定".equals(((Button) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickConfirm(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLongPressDeletesAFriendUnlessTheServerRefuses() {
        ListView list = contacts("20990000001");
        AppFlow.waitFor(() -> rows(list).size() == 2);
        deleteByLongPress(list, 1);
        AppFlow.waitFor(() -> rows(list).equals(List.of("W|王芳")));

        // With the account's friends cleared on the server, the next delete must fail with a toast
        // and the row must stay.
        for (Map<String, Object> u : (List<Map<String, Object>>) AppFlow.SERVER.data("users").get("users")) {
            if ("20990000001".equals(u.get("uid"))) {
                ((List<Map<String, Object>>) u.get("friends")).clear();
            }
        }
        deleteByLongPress(list, 0);
        AppFlow.waitFor(() -> ShadowToast.showedToast("删除好友失败"));
        assertEquals(List.of("W|王芳"), rows(list));
    }

    @Test
    public void aFriendBroadcastFromAnotherAppIsNotTaken() throws Exception {
        ListView list = contacts("20990000001");
        AppFlow.waitFor(() -> rows(list).size() == 2);
        // A second package is installed so that a context belonging to it can send the broadcast.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(list.getContext().getPackageManager()).installPackage(other);
        // The broadcast uses the action and extra the contacts tab listens for, but comes from the
        // other package's context.
        list.getContext().createPackageContext("com.example.other", 0).sendBroadcast(
                new Intent("gaca_action_update_friend_data").putExtra("data", false));
        AppFlow.idleFor(100);
        // No delete-failure toast shows that the tab did not act on the broadcast.
        assertFalse(ShadowToast.showedToast("删除好友失败"));
    }
}
