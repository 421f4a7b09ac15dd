// Stand-in for the vendor IM cloud (not available here): the IM cloud, run in-process.
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.kitsdk.db.IMessageSqlManager;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.kitsdk.db.AbstractSQLManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The server side of the IM SDK, run in-process. It keeps the logged-in account, routes messages (to the logged-in
 * user at once, to other accounts into cloud_inbox until they log in), holds groups and members (cloud_group,
 * cloud_member) and group notices (group_notice), all in the kit's SQLite database. Callbacks run on the main
 * looper.
 */
public final class LocalCloud {
    /** Group notice types (group_notice.type). */
    public static final int NOTICE_JOIN_APPLY = 1;
    public static final int NOTICE_INVITE = 2;
    public static final int NOTICE_APPLY_ACCEPTED = 3;
    public static final int NOTICE_INVITE_ACCEPTED = 4;
    public static final int NOTICE_REJECTED = 5;
    public static final int NOTICE_REMOVED = 6;
    public static final int NOTICE_DISMISSED = 7;

    /** The kit side of the logged-in device. */
    public interface Receiver {
        void onReceive(ECMessage msg);

        void onGroupChanged(String groupId);

        void onGroupNotice(long noticeId, int type, String groupId);
    }

    private static String user;
    private static Receiver receiver;
    private static ECError nextLoginError;
    private static long lastId;

    private static final class Db extends AbstractSQLManager {
        SQLiteDatabase get() {
            return sqliteDB();
        }
    }

    private static final Db DB = new Db();

    private LocalCloud() {
    }

    public static SQLiteDatabase db() {
        return DB.get();
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static ECError ok() {
        return new ECError(200, "成功");
    }

    /** A unique message id. */
    public static synchronized String newMsgId() {
        long id = System.currentTimeMillis();
        if (id <= lastId) {
            id = lastId + 1;
        }
        lastId = id;
        return id + "-" + UUID.randomUUID().toString().substring(0, 8);
    }

    public static boolean isGroupId(String id) {
        return id != null && (id.startsWith("g") || id.startsWith("G"));
    }

    /** The logged-in account, or null. */
    public static synchronized String currentUser() {
        return user;
    }

    /** Test hook: the next login fails with this code (e.g. 175004 = logged in elsewhere). */
    public static synchronized void failNextLogin(int errorCode, String errorMsg) {
        nextLoginError = new ECError(errorCode, errorMsg);
    }

    /** Returns null on success, else the error of a login the test asked to fail. */
    public static synchronized ECError login(String account, Receiver kit) {
        if (nextLoginError != null) {
            ECError e = nextLoginError;
            nextLoginError = null;
            return e;
        }
        user = account;
        receiver = kit;
        return null;
    }

    public static synchronized void logout() {
        user = null;
        receiver = null;
    }

    private static synchronized Receiver receiverFor(String account) {
        return account != null && account.equals(user) ? receiver : null;
    }

    /**
     * Test entry point: the cloud receives msg from msg.getForm() and delivers it like any sent message. A null
     * "to" means the logged-in user. The logged-in user gets it through the kit's receive path (IMESSAGE_RECEIVE
     * provider, im_message, conversation list, notification) once the main looper runs.
     */
    public static void deliver(ECMessage msg) {
        if (msg.getTo() == null) {
            msg.setTo(currentUser());
        }
        if (msg.getMsgId() == null) {
            msg.setMsgId(newMsgId());
        }
        route(msg);
    }

    /** Routes a sent message to its recipients: a P2P account, or every group member except the sender. */
    public static void route(ECMessage msg) {
        String to = msg.getTo();
        if (to == null) {
            return;
        }
        List<String> recipients = new ArrayList<String>();
        if (isGroupId(to)) {
            for (ECGroupMember m : members(to)) {
                if (!m.getVoipAccount().equals(msg.getForm())) {
                    recipients.add(m.getVoipAccount());
                }
            }
        } else {
            recipients.add(to);
        }
        for (String account : recipients) {
            final ECMessage copy = copyForReceiver(msg);
            final Receiver kit = receiverFor(account);
            if (kit != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        kit.onReceive(copy);
                    }
                });
            } else {
                storeInbox(account, copy);
            }
        }
    }

    /** Delivers what waited for the logged-in account (messages, then group notices). */
    public static void flushInbox() {
        final String account = currentUser();
        final Receiver kit = receiverFor(account);
        if (kit == null) {
            return;
        }
        final List<ECMessage> list = new ArrayList<ECMessage>();
        Cursor c = db().query("cloud_inbox", null, "account = ?", new String[]{account}, null, null, "ID");
        try {
            while (c.moveToNext()) {
                list.add(fromInbox(c));
            }
        } finally {
            c.close();
        }
        db().delete("cloud_inbox", "account = ?", new String[]{account});
        final List<long[]> notices = new ArrayList<long[]>();
        final List<String> noticeGroups = new ArrayList<String>();
        c = db().query("group_notice", new String[]{"ID", "type", "groupid"}, "account = ? AND delivered = 0",
                new String[]{account}, null, null, "ID");
        try {
            while (c.moveToNext()) {
                notices.add(new long[]{c.getLong(0), c.getInt(1)});
                noticeGroups.add(c.getString(2));
            }
        } finally {
            c.close();
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (ECMessage m : list) {
                    kit.onReceive(m);
                }
                for (int i = 0; i < notices.size(); i++) {
                    markNoticeDelivered(notices.get(i)[0]);
                    kit.onGroupNotice(notices.get(i)[0], (int) notices.get(i)[1], noticeGroups.get(i));
                }
            }
        });
    }

    private static ECMessage copyForReceiver(ECMessage msg) {
        ECMessage copy = ECMessage.createECMessage(msg.getType());
        copy.setMsgId(msg.getMsgId());
        copy.setForm(msg.getForm());
        copy.setTo(msg.getTo());
        copy.setUserData(msg.getUserData());
        copy.setMsgTime(msg.getMsgTime() > 0 ? msg.getMsgTime() : System.currentTimeMillis());
        copy.setVersion(msg.getVersion());
        copy.setDirection(ECMessage.Direction.RECEIVE);
        copy.setMsgStatus(ECMessage.MessageStatus.RECEIVE);
        copy.setSessionId(isGroupId(msg.getTo()) ? msg.getTo() : msg.getForm());
        copy.setBody(copyBody(msg.getBody()));
        return copy;
    }

    private static ECMessageBody copyBody(ECMessageBody body) {
        if (body instanceof ECTextMessageBody) {
            return new ECTextMessageBody(((ECTextMessageBody) body).getMessage());
        }
        if (!(body instanceof ECFileMessageBody)) {
            return body;
        }
        ECFileMessageBody src = (ECFileMessageBody) body;
        ECFileMessageBody dst;
        if (body instanceof ECVoiceMessageBody) {
            dst = new ECVoiceMessageBody(null, ((ECVoiceMessageBody) body).getDuration());
        } else if (body instanceof ECImageMessageBody) {
            dst = new ECImageMessageBody();
        } else {
            dst = new ECFileMessageBody();
        }
        dst.setFileName(src.getFileName());
        dst.setFileExt(src.getFileExt());
        dst.setLength(src.getLength());
        dst.setLocalUrl(src.getLocalUrl());
        String remote = src.getRemoteUrl();
        if (remote == null && src.getLocalUrl() != null) {
            remote = "file://" + new File(src.getLocalUrl()).getAbsolutePath();
        }
        dst.setRemoteUrl(remote);
        return dst;
    }

    private static void storeInbox(String account, ECMessage msg) {
        ContentValues v = new ContentValues();
        v.put("account", account);
        v.put("msgid", msg.getMsgId());
        v.put("sender", msg.getForm());
        v.put("receiver", msg.getTo());
        v.put("msgType", msg.getType().ordinal());
        v.put("userData", msg.getUserData());
        v.put("createdTime", msg.getMsgTime());
        ECMessageBody body = msg.getBody();
        if (body instanceof ECTextMessageBody) {
            v.put("text", ((ECTextMessageBody) body).getMessage());
        } else if (body instanceof ECFileMessageBody) {
            ECFileMessageBody f = (ECFileMessageBody) body;
            v.put("text", f.getFileName());
            v.put("url", f.getRemoteUrl());
            v.put("localPath", f.getLocalUrl());
            if (body instanceof ECVoiceMessageBody) {
                v.put("duration", ((ECVoiceMessageBody) body).getDuration());
            }
        }
        db().insert("cloud_inbox", null, v);
    }

    private static ECMessage fromInbox(Cursor c) {
        ECMessage.Type type = ECMessage.Type.values()[c.getInt(c.getColumnIndexOrThrow("msgType"))];
        ECMessage msg = ECMessage.createECMessage(type);
        msg.setMsgId(c.getString(c.getColumnIndexOrThrow("msgid")));
        msg.setForm(c.getString(c.getColumnIndexOrThrow("sender")));
        msg.setTo(c.getString(c.getColumnIndexOrThrow("receiver")));
        msg.setUserData(c.getString(c.getColumnIndexOrThrow("userData")));
        msg.setMsgTime(c.getLong(c.getColumnIndexOrThrow("createdTime")));
        msg.setDirection(ECMessage.Direction.RECEIVE);
        msg.setMsgStatus(ECMessage.MessageStatus.RECEIVE);
        msg.setSessionId(isGroupId(msg.getTo()) ? msg.getTo() : msg.getForm());
        IMessageSqlManager.readBody(msg, type, c);
        return msg;
    }

    // ---- groups: cloud_group, cloud_member ----

    public static ECGroup group(String groupId) {
        if (groupId == null) {
            return null;
        }
        Cursor c = db().query("cloud_group", null, "groupid = ?", new String[]{groupId}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            ECGroup g = new ECGroup();
            g.setGroupId(c.getString(c.getColumnIndexOrThrow("groupid")));
            g.setName(c.getString(c.getColumnIndexOrThrow("name")));
            g.setOwner(c.getString(c.getColumnIndexOrThrow("owner")));
            g.setPermission(ECGroup.Permission.values()[c.getInt(c.getColumnIndexOrThrow("permission"))]);
            g.setDeclare(c.getString(c.getColumnIndexOrThrow("declared")));
            g.setGroupType(c.getInt(c.getColumnIndexOrThrow("type")));
            g.setDateCreated(c.getString(c.getColumnIndexOrThrow("dateCreated")));
            g.setCount(members(groupId).size());
            return g;
        } finally {
            c.close();
        }
    }

    /** Creates or updates a group (id "g" + number when it has none); returns it. */
    public static ECGroup saveGroup(ECGroup g) {
        if (g.getGroupId() == null) {
            g.setGroupId(newGroupId());
        }
        ContentValues v = new ContentValues();
        v.put("groupid", g.getGroupId());
        v.put("name", g.getName());
        v.put("owner", g.getOwner());
        v.put("permission", (g.getPermission() == null ? ECGroup.Permission.AUTO_JOIN : g.getPermission()).ordinal());
        v.put("declared", g.getDeclare());
        v.put("type", g.getGroupType());
        v.put("dateCreated", g.getDateCreated());
        db().insertWithOnConflict("cloud_group", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        return g;
    }

    private static synchronized String newGroupId() {
        long n = 80000000L + (System.currentTimeMillis() % 10000000L);
        while (group("g" + n) != null) {
            n++;
        }
        return "g" + n;
    }

    public static void deleteGroup(String groupId) {
        db().delete("cloud_group", "groupid = ?", new String[]{groupId});
        db().delete("cloud_member", "belong = ?", new String[]{groupId});
    }

    public static List<ECGroupMember> members(String groupId) {
        List<ECGroupMember> list = new ArrayList<ECGroupMember>();
        if (groupId == null) {
            return list;
        }
        Cursor c = db().query("cloud_member", null, "belong = ?", new String[]{groupId}, null, null, "role, rowid");
        try {
            while (c.moveToNext()) {
                list.add(memberFrom(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static ECGroupMember member(String groupId, String account) {
        if (groupId == null || account == null) {
            return null;
        }
        Cursor c = db().query("cloud_member", null, "belong = ? AND voipaccount = ?", new String[]{groupId, account},
                null, null, null);
        try {
            return c.moveToFirst() ? memberFrom(c) : null;
        } finally {
            c.close();
        }
    }

    private static ECGroupMember memberFrom(Cursor c) {
        ECGroupMember m = new ECGroupMember();
        m.setBelong(c.getString(c.getColumnIndexOrThrow("belong")));
        m.setVoipAccount(c.getString(c.getColumnIndexOrThrow("voipaccount")));
        m.setDisplayName(c.getString(c.getColumnIndexOrThrow("displayName")));
        m.setRemark(c.getString(c.getColumnIndexOrThrow("remark")));
        m.setRole(c.getInt(c.getColumnIndexOrThrow("role")));
        m.setBan(c.getInt(c.getColumnIndexOrThrow("ban")) == 1);
        return m;
    }

    public static void saveMember(ECGroupMember m) {
        ContentValues v = new ContentValues();
        v.put("belong", m.getBelong());
        v.put("voipaccount", m.getVoipAccount());
        v.put("displayName", m.getDisplayName());
        v.put("remark", m.getRemark());
        v.put("role", m.getRole());
        v.put("ban", m.isBan() ? 1 : 0);
        if (db().update("cloud_member", v, "belong = ? AND voipaccount = ?",
                new String[]{m.getBelong(), m.getVoipAccount()}) == 0) {
            db().insert("cloud_member", null, v);
        }
    }

    /** Message rule of a member (ECGroupOption.Rule ordinal), 0 when unknown. */
    public static int memberRule(String groupId, String account) {
        if (groupId == null || account == null) {
            return 0;
        }
        Cursor c = db().query("cloud_member", new String[]{"rule"}, "belong = ? AND voipaccount = ?",
                new String[]{groupId, account}, null, null, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public static void setMemberRule(String groupId, String account, int rule) {
        ContentValues v = new ContentValues();
        v.put("rule", rule);
        db().update("cloud_member", v, "belong = ? AND voipaccount = ?", new String[]{groupId, account});
    }

    /** Groups account is a member of. */
    public static List<ECGroup> groupsOf(String account) {
        List<String> ids = new ArrayList<String>();
        Cursor c = db().query("cloud_member", new String[]{"belong"}, "voipaccount = ?", new String[]{account},
                null, null, "rowid");
        try {
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        List<ECGroup> list = new ArrayList<ECGroup>();
        for (String id : ids) {
            ECGroup g = group(id);
            if (g != null) {
                g.setIsNotice(memberRule(id, account) == 0);
                list.add(g);
            }
        }
        return list;
    }

    /** Adds account as a plain member (role 3, no group nickname yet) unless it is one already. */
    public static void addMember(String groupId, String account) {
        if (member(groupId, account) == null) {
            ECGroupMember m = new ECGroupMember();
            m.setBelong(groupId);
            m.setVoipAccount(account);
            m.setRole(3);
            saveMember(m);
        }
    }

    public static void removeMember(String groupId, String account) {
        db().delete("cloud_member", "belong = ? AND voipaccount = ?", new String[]{groupId, account});
    }

    /** Tells the logged-in device that a group it may belong to changed (before the caller's callback). */
    public static void groupChanged(final String groupId) {
        final Receiver kit = receiverFor(currentUser());
        if (kit != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    kit.onGroupChanged(groupId);
                }
            });
        }
    }

    // ---- group notices: group_notice ----

    /** Stores a notice for account; the logged-in account gets it at once, others at their next login. */
    public static void notice(String account, int type, String groupId, String sender, String declared) {
        ECGroup g = group(groupId);
        ContentValues v = new ContentValues();
        v.put("account", account);
        v.put("type", type);
        v.put("groupid", groupId);
        v.put("groupName", g != null ? g.getName() : groupId);
        v.put("sender", sender);
        v.put("declared", declared);
        v.put("dateCreated", System.currentTimeMillis());
        final long id = db().insert("group_notice", null, v);
        final Receiver kit = receiverFor(account);
        if (kit != null) {
            final int t = type;
            final String gid = groupId;
            markNoticeDelivered(id);
            post(new Runnable() {
                @Override
                public void run() {
                    kit.onGroupNotice(id, t, gid);
                }
            });
        }
    }

    /**
     * The logged-in user answers a join application (as owner) or an invitation (as invitee); the other side gets
     * an "accepted" or "rejected" notice. Returns the error code (200 when done).
     */
    public static int answerNotice(long noticeId, boolean agree) {
        String me = currentUser();
        Cursor c = db().query("group_notice", new String[]{"type", "groupid", "sender", "state"}, "ID = ? AND account = ?",
                new String[]{String.valueOf(noticeId), String.valueOf(me)}, null, null, null);
        int type;
        String groupId;
        String sender;
        try {
            if (!c.moveToFirst() || c.getInt(3) != 0) {
                return 590019;
            }
            type = c.getInt(0);
            groupId = c.getString(1);
            sender = c.getString(2);
        } finally {
            c.close();
        }
        if (group(groupId) == null) {
            return ECGroupManager.ERR_NOT_EXIST;
        }
        if (type != NOTICE_JOIN_APPLY && type != NOTICE_INVITE) {
            return 590019;
        }
        String joiner = type == NOTICE_JOIN_APPLY ? sender : me;
        if (agree) {
            addMember(groupId, joiner);
        }
        notice(sender, agree ? (type == NOTICE_JOIN_APPLY ? NOTICE_APPLY_ACCEPTED : NOTICE_INVITE_ACCEPTED)
                : NOTICE_REJECTED, groupId, me, null);
        ContentValues v = new ContentValues();
        v.put("state", agree ? 1 : 2);
        db().update("group_notice", v, "ID = ?", new String[]{String.valueOf(noticeId)});
        groupChanged(groupId);
        return 200;
    }

    private static void markNoticeDelivered(long id) {
        ContentValues v = new ContentValues();
        v.put("delivered", 1);
        db().update("group_notice", v, "ID = ?", new String[]{String.valueOf(id)});
    }
}
