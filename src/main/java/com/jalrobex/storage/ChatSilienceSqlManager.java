/*
 * Stores a status for each session, silenced or normal, in the gaca_chat_silience table, through
 * one lazily created shared instance. Writes go through setChatSilienceStatus, which calls isExits
 * first and then either updates the existing row or inserts a new one. Reads go through
 * getChatSilienceStatus, which falls back to NORMAL, and isSilience turns that result into a
 * boolean. After rest, the next getInstance call builds a fresh instance.
 */
package com.jalrobex.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.kitsdk.db.AbstractSQLManager;

public class ChatSilienceSqlManager extends AbstractSQLManager {

	public final static int SILIENCE = 1;// 静默
	public final static int NORMAL = 2;// 正常

	private static ChatSilienceSqlManager chatSilienceSqlManager;

	public static ChatSilienceSqlManager getInstance() {
		if (chatSilienceSqlManager == null) {
			chatSilienceSqlManager = new ChatSilienceSqlManager();
		}

		return chatSilienceSqlManager;
	}

	/**
	 * Works as an upsert. It returns the updated row count when the session already has a row,
	 * otherwise the inserted row id cast to int, and 0 if anything throws. For example,
	 * setChatSilience on a new session inserts status 1, and a later setChatNormal updates that
	 * row to 2 and returns 1.
	 */
	public int setChatSilienceStatus(String sessionId, int status) {
		int raw = 0;
		try {
			ContentValues values = new ContentValues();
			values.put("status", status);
			Boolean isExits = isExits(sessionId);
			if (isExits) {
				String whereClause = "sessionId=?";
				String[] whereArgs = { sessionId };
				raw = getInstance().sqliteDB().update("gaca_chat_silience",
						values, whereClause, whereArgs);
			} else {
				values.put("sessionId", sessionId);
				long insertId = getInstance().sqliteDB().insert(
						"gaca_chat_silience", null, values);
				raw = (int) insertId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return raw;
	}

	public boolean isExits(String sessionId) {
		try {
			String sql = "select status,sessionId from gaca_chat_silience where sessionId =?";
			String[] whereArgs = { sessionId };
			Cursor cursor = getInstance().sqliteDB().rawQuery(sql, whereArgs);
			if (cursor != null) {
				try {
					if (cursor.getCount() > 0) {
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * A session with no row, a null cursor or a failed read all yield NORMAL, so only a stored
	 * status of 1 makes isSilience true.
	 */
	public int getChatSilienceStatus(String sessionId) {
		try {
			String sql = "select status,sessionId from gaca_chat_silience where sessionId =?";
			String[] whereArgs = { sessionId };
			Cursor cursor = getInstance().sqliteDB().rawQuery(sql, whereArgs);
			if (cursor != null) {
				try {
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						int status = cursor.getInt(cursor
								.getColumnIndex("status"));
						return status;

					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return NORMAL;
	}

	public boolean isSilience(String sessionId) {
		int status = getChatSilienceStatus(sessionId);
		if (status == SILIENCE) {
			return true;
		} else {
			return false;
		}
	}

	public int setChatSilience(String sessionId) {
		return setChatSilienceStatus(sessionId, SILIENCE);
	}

	public int setChatNormal(String sessionId) {
		return setChatSilienceStatus(sessionId, NORMAL);
	}

	public void rest() {
		if (chatSilienceSqlManager != null) {
			chatSilienceSqlManager.release();
		}
		chatSilienceSqlManager = null;
	}

}
