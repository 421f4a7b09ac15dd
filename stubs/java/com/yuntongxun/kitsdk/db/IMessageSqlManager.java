// Stand-in for the vendor IM kit (not available here): the kit's message table.
package com.yuntongxun.kitsdk.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Chat messages (table im_message, sid = im_thread.ID; msgType, box_type and state hold the ordinals of
 * ECMessage.Type, Direction and MessageStatus).
 */
public class IMessageSqlManager extends AbstractSQLManager {
    private static final IMessageSqlManager INSTANCE = new IMessageSqlManager();

    private static String sessionOf(ECMessage msg) {
        if (msg.getSessionId() != null) {
            return msg.getSessionId();
        }
        String to = msg.getTo();
        if (msg.getDirection() == ECMessage.Direction.RECEIVE && to != null && !to.toLowerCase().startsWith("g")) {
            return msg.getForm();
        }
        return to;
    }

    /** Files msg under sessionId (creating the conversation) with box_type boxType; returns the row id. */
    public static long insertIMessage(ECMessage msg, String sessionId, int boxType) {
        long threadId = ConversationSqlManager.ensureSession(sessionId);
        ContentValues v = new ContentValues();
        v.put("msgid", msg.getMsgId());
        v.put("sid", threadId);
        v.put("sender", msg.getForm());
        v.put("receiver", msg.getTo());
        long time = msg.getMsgTime() > 0 ? msg.getMsgTime() : System.currentTimeMillis();
        v.put("createdTime", time);
        v.put("serverTime", time);
        v.put("version", msg.getVersion());
        v.put("userData", msg.getUserData());
        boolean unread = boxType == ECMessage.Direction.RECEIVE.ordinal();
        v.put("isRead", unread ? 0 : 1);
        v.put("box_type", boxType);
        v.put("msgType", msg.getType().ordinal());
        v.put("state", msg.getMsgStatus().ordinal());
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
        long rowId = INSTANCE.sqliteDB().insert("im_message", null, v);
        msg.setId(rowId);
        ConversationSqlManager.refreshSnippet(threadId);
        if (unread) {
            ConversationSqlManager.addUnread(threadId);
        }
        return rowId;
    }

    /** Files msg under its own session (session id, else the peer). */
    public static long insertIMessage(ECMessage msg, int boxType) {
        return insertIMessage(msg, sessionOf(msg), boxType);
    }

    /** Newest message from -> to whose user data contains key, or null. */
    public static ECMessage getECMessage(String from, String to, String key) {
        Cursor c = INSTANCE.sqliteDB().query("im_message", null, "sender = ? AND receiver = ? AND userData LIKE ?",
                new String[]{from, to, "%" + key + "%"}, null, null, "ID DESC", "1");
        try {
            return c.moveToFirst() ? fromCursor(c) : null;
        } finally {
            c.close();
        }
    }

    public static int updateMsgInfo(long id, String text, String userData) {
        ContentValues v = new ContentValues();
        v.put("text", text);
        v.put("userData", userData);
        int rows = INSTANCE.sqliteDB().update("im_message", v, "ID = ?", new String[]{String.valueOf(id)});
        long threadId = threadOfRow(id);
        if (threadId > 0) {
            ConversationSqlManager.refreshSnippet(threadId);
        }
        return rows;
    }

    /** Sets the state (MessageStatus ordinal) of the message with msgId. */
    public static int updateMsgState(String msgId, ECMessage.MessageStatus status) {
        ContentValues v = new ContentValues();
        v.put("state", status.ordinal());
        int rows = INSTANCE.sqliteDB().update("im_message", v, "msgid = ?", new String[]{msgId});
        Cursor c = INSTANCE.sqliteDB().query("im_message", new String[]{"sid"}, "msgid = ?", new String[]{msgId},
                null, null, null);
        try {
            if (c.moveToFirst()) {
                ConversationSqlManager.refreshSnippet(c.getLong(0));
            }
        } finally {
            c.close();
        }
        return rows;
    }

    private static long threadOfRow(long id) {
        Cursor c = INSTANCE.sqliteDB().query("im_message", new String[]{"sid"}, "ID = ?", new String[]{String.valueOf(id)},
                null, null, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    public static int delSingleMsg(String msgId) {
        Cursor c = INSTANCE.sqliteDB().query("im_message", new String[]{"sid"}, "msgid = ?", new String[]{msgId},
                null, null, null);
        long threadId = 0;
        try {
            if (c.moveToFirst()) {
                threadId = c.getLong(0);
            }
        } finally {
            c.close();
        }
        int rows = INSTANCE.sqliteDB().delete("im_message", "msgid = ?", new String[]{msgId});
        if (threadId > 0) {
            ConversationSqlManager.refreshSnippet(threadId);
        }
        return rows;
    }

    /** Removes the session's messages and its conversation. */
    public static void deleteChattingMessage(String sessionId) {
        long threadId = ConversationSqlManager.querySessionIdForBySessionId(sessionId);
        if (threadId > 0) {
            INSTANCE.sqliteDB().delete("im_message", "sid = ?", new String[]{String.valueOf(threadId)});
        }
        ConversationSqlManager.deleteSession(sessionId);
    }

    public static void deleteAllBySession(String sessionId) {
        deleteChattingMessage(sessionId);
    }

    /** Up to count messages of the conversation older than row lastMsgRowId (the newest when <= 0), oldest first. */
    public static ArrayList<ECMessage> queryIMessageVersionList(long threadId, int count, String lastMsgRowId) {
        long last = 0;
        try {
            last = Long.parseLong(lastMsgRowId);
        } catch (Exception ignored) {
        }
        String where = "sid = ? AND box_type != " + ECMessage.Direction.DRAFT.ordinal() + (last > 0 ? " AND ID < ?" : "");
        String[] args = last > 0 ? new String[]{String.valueOf(threadId), String.valueOf(last)}
                : new String[]{String.valueOf(threadId)};
        ArrayList<ECMessage> list = new ArrayList<ECMessage>();
        Cursor c = INSTANCE.sqliteDB().query("im_message", null, where, args, null, null, "ID DESC", String.valueOf(count));
        try {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        } finally {
            c.close();
        }
        Collections.reverse(list);
        return list;
    }

    public static int qureyIMCountForSession(long threadId) {
        Cursor c = INSTANCE.sqliteDB().rawQuery("SELECT COUNT(*) FROM im_message WHERE sid = ?",
                new String[]{String.valueOf(threadId)});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** The message of the current row. */
    static ECMessage fromCursor(Cursor c) {
        int typeOrdinal = c.getInt(c.getColumnIndexOrThrow("msgType"));
        ECMessage.Type type = typeOrdinal >= 0 && typeOrdinal < ECMessage.Type.values().length
                ? ECMessage.Type.values()[typeOrdinal] : ECMessage.Type.NONE;
        ECMessage msg = ECMessage.createECMessage(type);
        msg.setId(c.getLong(c.getColumnIndexOrThrow("ID")));
        msg.setMsgId(c.getString(c.getColumnIndexOrThrow("msgid")));
        msg.setForm(c.getString(c.getColumnIndexOrThrow("sender")));
        msg.setTo(c.getString(c.getColumnIndexOrThrow("receiver")));
        msg.setMsgTime(c.getLong(c.getColumnIndexOrThrow("createdTime")));
        msg.setVersion(c.getInt(c.getColumnIndexOrThrow("version")));
        msg.setUserData(c.getString(c.getColumnIndexOrThrow("userData")));
        int box = c.getInt(c.getColumnIndexOrThrow("box_type"));
        msg.setDirection(ECMessage.Direction.values()[Math.min(box, 2)]);
        int state = c.getInt(c.getColumnIndexOrThrow("state"));
        msg.setMsgStatus(ECMessage.MessageStatus.values()[Math.min(state, 4)]);
        readBody(msg, type, c);
        String sessionId = ConversationSqlManager.querySessionIdById(c.getLong(c.getColumnIndexOrThrow("sid")));
        msg.setSessionId(sessionId);
        return msg;
    }

    /** Sets the message's body from a stored row: text, or a file (voice, image, file) with its name and urls. */
    public static void readBody(ECMessage msg, ECMessage.Type type, Cursor c) {
        String text = c.getString(c.getColumnIndexOrThrow("text"));
        if (type == ECMessage.Type.TXT || type == ECMessage.Type.NONE || type == ECMessage.Type.LOCATION) {
            msg.setBody(new ECTextMessageBody(text));
        } else {
            ECFileMessageBody f;
            if (type == ECMessage.Type.VOICE) {
                f = new ECVoiceMessageBody(null, c.getInt(c.getColumnIndexOrThrow("duration")));
            } else if (type == ECMessage.Type.IMAGE) {
                f = new ECImageMessageBody();
            } else {
                f = new ECFileMessageBody();
            }
            f.setFileName(text);
            f.setRemoteUrl(c.getString(c.getColumnIndexOrThrow("url")));
            f.setLocalUrl(c.getString(c.getColumnIndexOrThrow("localPath")));
            msg.setBody(f);
        }
    }
}
