package com.jalrobex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrobex.storage.VCardSqlManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.core.LocalCloud;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.kitsdk.ECKitSDKCoreRouteManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps the group and call tests share: log in, reach screens, click by shown text, set up a group in the cloud. */
public final class GroupFlow {

    private GroupFlow() {
    }

    /** The main screen of a saved login, once the IM login and the user's own card are in. */
    public static MainActivity main(String account) {
        // a new process: no IM login yet (the app's static flag outlives a test here)
        com.jalrobex.util.ECAuthenUtils.loginIsSuccess = false;
        AppFlow.savedLogin(account, AppFlow.SERVER.issueToken(account));
        MainActivity main = AppFlow.open(MainActivity.class).get();
        AppFlow.waitFor(() -> account.equals(LocalCloud.currentUser())
                && ECKitSDKCoreRouteManager.getInstance().mConnect == ECDevice.ECConnectState.CONNECT_SUCCESS);
        AppFlow.waitFor(() -> VCardSqlManager.getInstance().getVCard(account) != null);
        return main;
    }

    /** A friend of {@code me} as the friend sync leaves it in the local tables. */
    public static void friend(String me, String id, String name, String remark) {
        com.jalrobex.entity.VCard v = new com.jalrobex.entity.VCard();
        v.setId(id);
        v.setFirstName(name);
        v.setRemarkName(remark);
        v.setUserType(2);
        VCardSqlManager.getInstance().insert(v);
        com.jalrobex.storage.FriendSqlManager.getInstance().insert(me, id, remark);
    }

    /** A group in the cloud with the owner and members (role 3), as other users would have made it. */
    public static ECGroup cloudGroup(String name, ECGroup.Permission permission, String owner, String... members) {
        ECGroup g = new ECGroup();
        g.setName(name);
        g.setOwner(owner);
        g.setPermission(permission);
        LocalCloud.saveGroup(g);
        ECGroupMember o = new ECGroupMember();
        o.setBelong(g.getGroupId());
        o.setVoipAccount(owner);
        o.setRole(1);
        LocalCloud.saveMember(o);
        for (String m : members) {
            LocalCloud.addMember(g.getGroupId(), m);
        }
        return g;
    }

    /** Sets a member's role in the cloud (1 owner, 2 manager, 3 member). */
    public static void role(String groupId, String account, int role) {
        ECGroupMember m = LocalCloud.member(groupId, account);
        m.setRole(role);
        LocalCloud.saveMember(m);
    }

    /** Clicks the shown view whose text is {@code text}. */
    public static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        v.performClick();
    }

    public static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** Clicks a button of the dialog shown last. */
    public static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            throw new AssertionError("no dialog shown");
        }
        click(d.getWindow().getDecorView(), text);
    }

    /** The text box of the dialog shown last. */
    public static android.widget.EditText dialogEdit() {
        return first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.EditText.class);
    }

    /** Whether a dialog is shown now. */
    public static boolean dialogShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    /** The text of the dialog shown last. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder b = new StringBuilder();
        collect(d.getWindow().getDecorView(), b);
        return b.toString();
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The first view of the type on the activity's screen. */
    public static <T extends View> T first(Activity activity, Class<T> type) {
        T found = first(activity.getWindow().getDecorView(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " on screen");
        }
        return found;
    }

    /** The first view of the type under {@code v}, or null. */
    public static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }
}
