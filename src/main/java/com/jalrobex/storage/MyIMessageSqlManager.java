/*
 * Reads chat messages back from im_message and rebuilds them as ECMessage objects for one
 * conversation. Both queries first turn the session id into the conversation key via
 * ConversationSqlManager, then select that conversation's non-draft rows newest first. Each row
 * goes to packageMessage, which builds the typed body and maps the stored state and box type back
 * to the SDK enums. Rows of unsupported types come back null and are skipped, and results are
 * prepended as they are read, so lists come out oldest first.
 */
package com.jalrobex.storage;

import android.database.Cursor;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessage.Direction;
import com.yuntongxun.ecsdk.ECMessage.MessageStatus;
import com.yuntongxun.ecsdk.ECMessage.Type;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.kitsdk.db.AbstractSQLManager;
import com.yuntongxun.kitsdk.db.ConversationSqlManager;
import com.yuntongxun.kitsdk.utils.DemoUtils;
import com.yuntongxun.kitsdk.utils.LogUtil;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class MyIMessageSqlManager extends AbstractSQLManager {
	private static MyIMessageSqlManager iMessageSqlManager;

	public static MyIMessageSqlManager getInstance() {
		if (iMessageSqlManager == null) {
			iMessageSqlManager = new MyIMessageSqlManager();
		}

		return iMessageSqlManager;
	}

	/**
	 * Searches text messages whose text contains key. The three bound arguments fill the
	 * placeholders for conversation key, LIKE pattern and text type in that order, while the draft
	 * filter is written into the clause itself. Returns null when the query finds no rows, but an
	 * empty list when the cursor is null or an exception is caught.
	 */
	public List<ECMessage> queryIMessage(String sessionId, String key) {
		List<ECMessage> list = new ArrayList<ECMessage>();
		try {
			long owerId = ConversationSqlManager
					.querySessionIdForBySessionId(sessionId);
			Cursor cursor = null;
			StringWriter where = new StringWriter();

			where.append(" sid = ?");
			where.append(" and text like ? ");
			where.append(" and msgType = ? ");
			where.append(" and  box_type != " + ECMessage.Direction.DRAFT.ordinal());
			try {
				String[] selectionArgs = new String[] {
						String.valueOf(owerId), "%" + key + "%",
						String.valueOf(Type.TXT.ordinal()) };
				cursor = getInstance().sqliteDB()
						.query(false, "im_message", null, where.toString(),
								selectionArgs, null, null, "createdTime desc",
								null);

				if (cursor == null) {
					return list;
				}

				if (cursor.getCount() == 0) {
					return null;
				}

				// Rows arrive newest first and each is inserted at index 0, so createdTime values
				// 300, 200, 100 end up as a list ordered 100, 200, 300.
				while (cursor.moveToNext()) {
					ECMessage iMessage = packageMessage(cursor);
					if (iMessage == null) {
						continue;
					}
					// 添加消息记录
					list.add(0, iMessage);
				}
			} catch (Exception e) {
				LogUtil.e(TAG + " " + e.toString());
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Returns the conversation's messages from the newest back to the one whose local ID equals
	 * topMsgId, inclusive, ordered oldest first. If no message matches, every supported message is
	 * returned. Like queryIMessage, it returns null when there are no rows.
	 */
	public List<ECMessage> queryMsg(String sessionId, long topMsgId) {
		List<ECMessage> list = new ArrayList<ECMessage>();
		try {
			long owerId = ConversationSqlManager
					.querySessionIdForBySessionId(sessionId);
			Cursor cursor = null;
			StringWriter where = new StringWriter();

			where.append(" sid = ?");
			where.append(" and  box_type != " + ECMessage.Direction.DRAFT.ordinal());
			try {
				String[] selectionArgs = new String[] { String.valueOf(owerId) };
				cursor = getInstance()
						.sqliteDB()
						.query(false, "im_message", null, where.toString(),
								selectionArgs, null, null, "createdTime desc",
								null);

				if (cursor == null) {
					return list;
				}

				if (cursor.getCount() == 0) {
					return null;
				}

				while (cursor.moveToNext()) {
					ECMessage iMessage = packageMessage(cursor);
					if (iMessage == null) {
						continue;
					}
					// 添加消息记录
					list.add(0, iMessage);
					// This check runs after adding, so the message with topMsgId is the first
					// element of the returned list. A row skipped as unsupported cannot end the
					// loop.
					if (iMessage.getId() == topMsgId) {
						return list;
					}
				}
				return list;
			} catch (Exception e) {
				LogUtil.e(TAG + " " + e.toString());
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Reads the shared columns first, then builds the body from the stored type ordinal. TXT,
	 * VOICE, IMAGE and FILE are handled, and any other type returns null.
	 */
	private ECMessage packageMessage(Cursor cursor) {

		ECMessage cEmessage = null;

		long key = cursor.getLong(cursor.getColumnIndex("ID"));

		String sender = cursor.getString(cursor.getColumnIndexOrThrow("sender"));
		String msgId = cursor.getString(cursor.getColumnIndexOrThrow("msgid"));
		long msgTime = cursor.getLong(cursor.getColumnIndexOrThrow("serverTime"));
		int version = cursor.getInt(cursor.getColumnIndexOrThrow("version"));
		String userData = cursor.getString(cursor
				.getColumnIndexOrThrow("userData"));
		cursor.getInt(cursor.getColumnIndexOrThrow("isRead"));

		int msgBoxType = cursor.getInt(cursor.getColumnIndexOrThrow("box_type"));
		int type = cursor.getInt(cursor.getColumnIndexOrThrow("msgType"));
		int status = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
		String receiver = cursor.getString(cursor.getColumnIndex("receiver"));

		cEmessage = ECMessage.createECMessage(ECMessage.Type.NONE);
		if (type == Type.TXT.ordinal()) {
			String content = cursor.getString(cursor.getColumnIndexOrThrow("text"));
			cEmessage.setType(Type.TXT);
			ECTextMessageBody textBody = new ECTextMessageBody(content);
			cEmessage.setBody(textBody);
		} else {

			String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
			String localPath = cursor.getString(cursor.getColumnIndexOrThrow("localPath"));

			if (type == Type.VOICE.ordinal()) {
				// 当前消息类型是语音类消息
				cEmessage.setType(Type.VOICE);
				int duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));

				ECVoiceMessageBody body = new ECVoiceMessageBody(new File(
						localPath), 0);
				body.setRemoteUrl(url);
				cEmessage.setBody(body);
				body.setDuration(duration);

			} else if (type == Type.IMAGE.ordinal() || type == Type.FILE.ordinal()) {
				// 当前消息类型是图片或文件类型消息
				ECFileMessageBody body = new ECFileMessageBody();
				// The body starts as a plain file body and is replaced with an image body for
				// images, so both get the local path, remote URL and file name set below. The file
				// name is taken from userData.
				if (type == Type.FILE.ordinal()) {
					cEmessage.setType(Type.FILE);
				} else {
					body = new ECImageMessageBody();
					cEmessage.setType(Type.IMAGE);
				}

				body.setLocalUrl(localPath);
				body.setRemoteUrl(url);
				body.setFileName(DemoUtils.getFileNameFormUserdata(userData));
				cEmessage.setBody(body);
			} else {
				// 其他类型消息不支持
				return null;
			}
		}

		cEmessage.setId(key);
		cEmessage.setForm(sender);
		cEmessage.setMsgId(msgId);
		cEmessage.setMsgTime(msgTime);
		cEmessage.setUserData(userData);
		cEmessage.setVersion(version);
		cEmessage.setTo(receiver);

		// A stored state of 4 is also treated as RECEIVE. Any value that matches no branch leaves
		// the status that createECMessage gave the message.
		if (status == MessageStatus.SENDING.ordinal()) {
			cEmessage.setMsgStatus(MessageStatus.SENDING);
		} else if (status == MessageStatus.RECEIVE.ordinal() || status == 4) {
			cEmessage.setMsgStatus(MessageStatus.RECEIVE);
		} else if (status == MessageStatus.SUCCESS.ordinal()) {
			cEmessage.setMsgStatus(MessageStatus.SUCCESS);
		} else if (status == MessageStatus.FAILED.ordinal()) {
			cEmessage.setMsgStatus(MessageStatus.FAILED);
		}

		Direction direction = getMessageDirect(msgBoxType);
		cEmessage.setDirection(direction);

		return cEmessage;
	}

	/**
	 * Maps a stored box type ordinal back to a Direction. Any value other than the SEND or RECEIVE
	 * ordinals becomes DRAFT.
	 */
	public static Direction getMessageDirect(int dir) {
		if (dir == Direction.SEND.ordinal()) {
			return Direction.SEND;
		} else if (dir == Direction.RECEIVE.ordinal()) {
			return Direction.RECEIVE;
		} else {
			return Direction.DRAFT;
		}

	}

	/**
	 * Acts only when an instance exists; destroy is called on it before the field is cleared.
	 */
	public void reset() {
		if (iMessageSqlManager != null) {
			iMessageSqlManager.destroy();
			iMessageSqlManager = null;
		}
	}

}
