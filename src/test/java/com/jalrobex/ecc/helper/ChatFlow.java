package com.jalrobex.ecc.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.AppFlow;
import com.jalrobex.MainActivity;
import com.jalrobex.R;
import com.jalrobex.notification.ChatNotification;
import com.jalrobex.storage.FriendSqlManager;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.util.ECAuthenUtils;
import com.jalrobex.view.UserDetailsActivity;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.LocalCloud;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.kitsdk.db.ConversationSqlManager;
import com.yuntongxun.kitsdk.db.GroupSqlManager;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;
import com.yuntongxun.kitsdk.ui.chatting.model.IMChattingHelper;
import com.yuntongxun.kitsdk.view.ECListDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The chat tests' common steps: the student 李明 logged in, his friends synchronised, messages from a peer. */
public final class ChatFlow {

    public static final String ME = "20990000001";
    /** Teacher 张华, remark "张老师" in 李明's friend list. */
    public static final String TEACHER = "10000055";
    /** Student 王芳, no remark. */
    public static final String CLASSMATE = "20990000002";

    /** The class group in the IM cloud (loggedIn(true)): 张华 owns it, 李明 and 王芳 are members. */
    public static final String CLASS_GROUP = "计算机2099级1班";
    public static String classGroupId;

    /** The main screen of the last loggedIn(), to pause and resume it as the user leaves and comes back. */
    public static ActivityController<MainActivity> mainScreen;

    private ChatFlow() {
    }

    /**
     * Points the app at this sandbox's server stand-in during the test: each Robolectric sandbox
     * (e.g. one per graphics mode) loads AppFlow, starts its own server and sets campus.server to it.
     */
    public static class OwnServer extends ExternalResource {
        @Override
        protected void before() {
            AppFlow.serve();
        }
    }

    /** The app as 李明 starts it with a saved login: main screen, IM logged in, friends synchronised. */
    public static MainActivity loggedIn() {
        return loggedIn(false);
    }

    /** As loggedIn(), with 李明 in the class group of the IM cloud (synchronised at the start). */
    public static MainActivity loggedIn(boolean inClassGroup) {
        // A new process: static state that an earlier test left (login flag, open chat screen) is gone.
        ECAuthenUtils.loginIsSuccess = false;
        IMChattingHelper.setOnMessageReportCallback(null);
        AppFlow.savedLogin(ME, AppFlow.SERVER.issueToken(ME));
        if (inClassGroup) {
            ECGroup group = new ECGroup();
            group.setName(CLASS_GROUP);
            group.setOwner(TEACHER);
            group.setPermission(ECGroup.Permission.AUTO_JOIN);
            classGroupId = LocalCloud.saveGroup(group).getGroupId();
            ECGroupMember owner = new ECGroupMember();
            owner.setBelong(classGroupId);
            owner.setVoipAccount(TEACHER);
            owner.setRole(1);
            LocalCloud.saveMember(owner);
            LocalCloud.addMember(classGroupId, ME);
            LocalCloud.addMember(classGroupId, CLASSMATE);
        }
        mainScreen = AppFlow.open(MainActivity.class);
        MainActivity main = mainScreen.get();
        AppFlow.runStartedServices();
        AppFlow.waitFor(() -> ME.equals(LocalCloud.currentUser())
                && VCardSqlManager.getInstance().getVCard(TEACHER) != null
                && VCardSqlManager.getInstance().getVCard(CLASSMATE) != null
                && FriendSqlManager.getInstance().getAllFriends(ME).size() >= 2 // written after each card
                && (!inClassGroup || GroupSqlManager.getJoinState(classGroupId)));
        return main;
    }

    /** 李明 opens 张老师's card from the contacts tab and taps "send message". */
    public static ECChattingActivity chatWithTeacher() throws Exception {
        return chatWithTeacher(loggedIn());
    }

    /** From the main screen: 张老师's card from the contacts tab, then "send message". */
    public static ECChattingActivity chatWithTeacher(MainActivity main) throws Exception {
        main.findViewById(R.id.main_btn_contact).performClick();
        AppFlow.idleFor(100);
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        Fragment contacts = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        ListView list = (ListView) contacts.getView().findViewById(R.id.listview_general);
        AppFlow.waitFor(() -> rowShowing(laidOut(list), "张老师") != null);
        View row = rowShowing(list, "张老师");
        list.performItemClick(row, list.getPositionForView(row), 0);
        Activity card = AppFlow.next(main);
        assertEquals(UserDetailsActivity.class, card.getClass());
        card.findViewById(R.id.userDetails_btnSendMsg).performClick();
        return (ECChattingActivity) AppFlow.next(card);
    }

    /** Picks the item of the chat's "+" panel and answers the picker with the file. */
    public static void attach(ECChattingActivity chat, int item, File file) {
        chat.findViewById(R.id.chatting_attach_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ECListDialog);
        pick(item);
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Taps the item of the list dialog shown last. */
    public static void pick(int item) {
        ListView items = firstList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        items.performItemClick(null, item, 0);
    }

    /** The items of the list dialog shown last. */
    public static String dialogItems() {
        return textOf(laidOut(firstList(ShadowDialog.getLatestDialog().getWindow().getDecorView())));
    }

    /** Presses the button labelled "确定" of the dialog shown last. */
    public static void confirm() {
        ArrayList<View> found = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "确定",
                View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no confirm button");
    }

    private static ListView firstList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = firstList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** A small picture file (a plain colour, or the bitmap given). */
    public static File picture(String name, Bitmap bitmap) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff3366cc);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The stored messages of the session, oldest first. */
    public static List<ECMessage> stored(String session) {
        long thread = ConversationSqlManager.querySessionIdForBySessionId(session);
        return thread <= 0 ? new ArrayList<ECMessage>() : IMessageSqlManager.queryIMessageVersionList(thread, 50, "0");
    }

    /** The new-message notification shown now, or null. */
    public static Notification shownNotification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(ChatNotification.NOTIFY_ID_PUSHCONTENT);
    }

    /** A text that the peer sends to the logged-in user, through the IM cloud stand-in. */
    public static void receive(String from, String text) {
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setForm(from);
        msg.setBody(new ECTextMessageBody(text));
        LocalCloud.deliver(msg);
        AppFlow.idleFor(100);
    }

    /** The row of the list that shows the text, or null. */
    public static View rowShowing(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Lays the list out so that its rows exist as child views. */
    public static ListView laidOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The text of every shown TextView under the view, one a line. */
    public static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Shown text of the activity. */
    public static String shown(Activity activity) {
        return AppFlow.visibleText(activity);
    }
}
