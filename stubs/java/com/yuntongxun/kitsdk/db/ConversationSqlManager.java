// Stand-in for the vendor IM kit (not available here): conversations (table im_thread; its ID is im_message.sid).
package com.yuntongxun.kitsdk.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.kitsdk.ui.chatting.model.ECConversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationSqlManager extends AbstractSQLManager {
    private static final ConversationSqlManager INSTANCE = new ConversationSqlManager();

    public static ConversationSqlManager getInstance() {
        return INSTANCE;
    }

    private static int queryInt(String sql, String[] args) {
        Cursor c = INSTANCE.sqliteDB().rawQuery(sql, args);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Unread messages of all conversations. */
    public int qureyAllSessionUnreadCount() {
        return queryInt("SELECT SUM(unreadCount) FROM im_thread", null);
    }

    /** Conversations with unread messages. */
    public int qureySessionUnreadCount() {
        return queryInt("SELECT COUNT(*) FROM im_thread WHERE unreadCount > 0", null);
    }

    /** Row id of the conversation with sessionId, 0 when there is none yet. */
    public static long querySessionIdForBySessionId(String sessionId) {
        if (sessionId == null) {
            return 0;
        }
        Cursor c = INSTANCE.sqliteDB().query("im_thread", new String[]{"ID"}, "sessionId = ?", new String[]{sessionId},
                null, null, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Row id of the conversation with sessionId, created when missing. */
    static long ensureSession(String sessionId) {
        long id = querySessionIdForBySessionId(sessionId);
        if (id > 0) {
            return id;
        }
        ContentValues v = new ContentValues();
        v.put("sessionId", sessionId);
        v.put("username", sessionId);
        v.put("dateTime", System.currentTimeMillis());
        return INSTANCE.sqliteDB().insert("im_thread", null, v);
    }

    public static String querySessionIdById(long threadId) {
        Cursor c = INSTANCE.sqliteDB().query("im_thread", new String[]{"sessionId"}, "ID = ?",
                new String[]{String.valueOf(threadId)}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public static boolean isTopChat(String sessionId) {
        return sessionId != null
                && queryInt("SELECT isTop FROM im_thread WHERE sessionId = ?", new String[]{sessionId}) == 1;
    }

    public static void setConversationTop(String sessionId) {
        ensureSession(sessionId);
        setTop(sessionId, 1);
    }

    public static void cancelConversationTop(String sessionId) {
        setTop(sessionId, 0);
    }

    private static void setTop(String sessionId, int top) {
        ContentValues v = new ContentValues();
        v.put("isTop", top);
        INSTANCE.sqliteDB().update("im_thread", v, "sessionId = ?", new String[]{sessionId});
    }

    /** Marks every message of the conversation read. */
    public static void setChattingSessionRead(long threadId) {
        ContentValues v = new ContentValues();
        v.put("unreadCount", 0);
        INSTANCE.sqliteDB().update("im_thread", v, "ID = ?", new String[]{String.valueOf(threadId)});
        ContentValues r = new ContentValues();
        r.put("isRead", 1);
        INSTANCE.sqliteDB().update("im_message", r, "sid = ? AND isRead = 0", new String[]{String.valueOf(threadId)});
    }

    /** All conversations, top ones first, then newest first. */
    public static List<ECConversation> queryConversations() {
        List<ECConversation> list = new ArrayList<ECConversation>();
        Cursor c = INSTANCE.sqliteDB().query("im_thread", null, null, null, null, null, "isTop DESC, dateTime DESC");
        try {
            while (c.moveToNext()) {
                ECConversation conv = new ECConversation();
                conv.setId(c.getLong(c.getColumnIndexOrThrow("ID")));
                conv.setSessionId(c.getString(c.getColumnIndexOrThrow("sessionId")));
                conv.setUsername(c.getString(c.getColumnIndexOrThrow("username")));
                conv.setUnreadCount(c.getInt(c.getColumnIndexOrThrow("unreadCount")));
                conv.setDateTime(c.getLong(c.getColumnIndexOrThrow("dateTime")));
                conv.setContent(c.getString(c.getColumnIndexOrThrow("snippet")));
                conv.setMsgType(c.getInt(c.getColumnIndexOrThrow("msgType")));
                conv.setTopChat(c.getInt(c.getColumnIndexOrThrow("isTop")) == 1);
                list.add(conv);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Sets the conversation's last message (snippet, time, type) from its newest row in im_message. */
    static void refreshSnippet(long threadId) {
        Cursor c = INSTANCE.sqliteDB().query("im_message", new String[]{"text", "createdTime", "msgType", "box_type", "state"},
                "sid = ?", new String[]{String.valueOf(threadId)}, null, null, "createdTime DESC, ID DESC", "1");
        ContentValues v = new ContentValues();
        try {
            if (c.moveToFirst()) {
                v.put("snippet", snippet(c.getInt(2), c.getString(0)));
                v.put("dateTime", c.getLong(1));
                v.put("msgType", c.getInt(2));
                v.put("boxType", c.getInt(3));
                v.put("state", c.getInt(4));
            } else {
                v.put("snippet", "");
            }
        } finally {
            c.close();
        }
        INSTANCE.sqliteDB().update("im_thread", v, "ID = ?", new String[]{String.valueOf(threadId)});
    }

    private static String snippet(int msgType, String text) {
        if (msgType == ECMessage.Type.VOICE.ordinal()) {
            return "[语音]";
        } else if (msgType == ECMessage.Type.IMAGE.ordinal()) {
            return "[图片]";
        } else if (msgType == ECMessage.Type.FILE.ordinal()) {
            return "[文件]";
        } else if (msgType == ECMessage.Type.LOCATION.ordinal()) {
            return "[位置]";
        }
        return text == null ? "" : text;
    }

    static void addUnread(long threadId) {
        INSTANCE.sqliteDB().execSQL("UPDATE im_thread SET unreadCount = unreadCount + 1 WHERE ID = ?",
                new Object[]{threadId});
    }

    static void deleteSession(String sessionId) {
        INSTANCE.sqliteDB().delete("im_thread", "sessionId = ?", new String[]{sessionId});
    }
}
