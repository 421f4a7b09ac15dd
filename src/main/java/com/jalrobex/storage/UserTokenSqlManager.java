/*
 * Stores and reads one token per user in the gaca_user_token table, matched on the userid column,
 * through a shared instance that getInstance() creates on first use. Each data method reaches the
 * database through getInstance().sqliteDB(), catches any exception, prints it and returns a
 * fallback value: 0 or null. rest() releases the shared instance and clears it, so the next
 * getInstance() call builds a new one.
 */
package com.jalrobex.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.kitsdk.db.AbstractSQLManager;

public class UserTokenSqlManager extends AbstractSQLManager {

	private static UserTokenSqlManager userTokenSqlManager = null;

	public static UserTokenSqlManager getInstance() {
		if (userTokenSqlManager == null) {
			userTokenSqlManager = new UserTokenSqlManager();
		}
		return userTokenSqlManager;
	}
	
	/**
	 * 插入一个记录
	 * 
	 * @param userId
	 * @param token
	 * @return id
	 */
	public long insertUserToken(String userId,String token) {
		// Stays 0 when the insert throws, so 0 is the failure value callers see.
		long id = 0;
		try {
			ContentValues cValue = new ContentValues();
			cValue.put("token", token);
			cValue.put("userid", userId);
			id = getInstance().sqliteDB().insertOrThrow("gaca_user_token", null, cValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	
	/**
	 * 更新用户的token
	 * 
	 * @param userId
	 * @param token
	 * @return 0
	 */
	public int updateUserToken(String userId,String token) {
		try {
			ContentValues cValue = new ContentValues();
			cValue.put("token", token);
			String[] wheres = new String[] { userId };
			// Changes every row whose userid matches, but the affected-row count is thrown away:
			// the method returns 0 after a change, when nothing matched and when the update
			// failed.
			getInstance().sqliteDB().update("gaca_user_token", cValue, "userid=?", wheres);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * delete user token
	 * @param userId
	 * @return
	 */
	public int deleteUserToken(String userId) {
		int row = 0;
		try {
			String[] wheres = new String[] { userId };
			// Holds the number of deleted rows; 0 means either that no row matched or that the
			// delete threw.
			row = getInstance().sqliteDB().delete("gaca_user_token", "userid=?", wheres);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}

	public String getUserToken(String userId) {
		try {
			String sql = "";
			sql += "select token from gaca_user_token where userid=?";
			String[] wheres = new String[] { userId };
			Cursor cursor = getInstance().sqliteDB().rawQuery(sql, wheres);
			try {
				if (cursor != null) {
					// If several rows share the userid, only the first row's token is returned;
					// with no match the code falls through to null.
					if (cursor.moveToFirst()) {
						String token = cursor.getString(cursor
								.getColumnIndex("token"));
						return token;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs even after the return inside the try, so the cursor is closed on success as
				// well as on error.
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void rest() {
		// When no instance exists, only the static field is cleared.
		if (userTokenSqlManager != null) {
			userTokenSqlManager.release();
		}
		userTokenSqlManager = null;
	}
}
