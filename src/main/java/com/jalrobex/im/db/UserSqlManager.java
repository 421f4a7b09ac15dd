/*
 * Stores user rows in the im_user SQLite table and reads them back, using the database handle
 * inherited from AbstractSQLManager through one lazily created shared instance. insert copies six
 * UserBean fields into columns, getAllUsers maps the same six columns back into beans, and rest
 * drops the instance so the next getInstance builds a new one.
 */
package com.jalrobex.im.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalrobex.im.bean.UserBean;
import com.yuntongxun.kitsdk.db.AbstractSQLManager;

import java.util.ArrayList;
import java.util.List;

public class UserSqlManager extends AbstractSQLManager {

	private static UserSqlManager sqlManager = null;

	/**
	 * Creates the manager on first call and returns that same object until rest clears it.
	 */
	public static UserSqlManager getInstance() {
		if (sqlManager == null) {
			sqlManager = new UserSqlManager();
		}
		return sqlManager;
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 when SQLite rejects the row, or 0
	 * when an exception is caught here, for example for a null user.
	 */
	public long insert(final UserBean user) {
		long returnCode = 0;
		try {
			ContentValues values = new ContentValues();
			values.put("firstname", user.getFirstname());
			values.put("gender", user.getGender());
			values.put("ssdwdm", user.getSsdwdm());
			values.put("ssdwmc", user.getSsdwmc());
			values.put("tid", user.getTid());
			values.put("iconversion", user.getIconversion());
			returnCode = getInstance().sqliteDB()
					.insert("im_user", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnCode;
	}

	public List<UserBean> getAllUsers() {
		try {
			String querySql = "select tid,firstname,ssdwdm,ssdwmc,iconversion,gender from im_user";
			Cursor cursor = getInstance().sqliteDB()
					.rawQuery(querySql, null);
			try {
				if (cursor != null) {
					// An empty table yields null rather than an empty list, as does any query
					// failure, so callers must check for null.
					if (cursor.getCount() > 0) {
						List<UserBean> result = new ArrayList<UserBean>();
						while (cursor.moveToNext()) {
							UserBean user = new UserBean();
							user.setFirstname(cursor.getString(cursor
									.getColumnIndex("firstname")));
							user.setGender(cursor.getString(cursor
									.getColumnIndex("gender")));
							user.setSsdwdm(cursor.getString(cursor
									.getColumnIndex("ssdwdm")));
							user.setSsdwmc(cursor.getString(cursor
									.getColumnIndex("ssdwmc")));
							user.setTid(cursor.getString(cursor
									.getColumnIndex("tid")));
							user.setIconversion(cursor.getInt(cursor
									.getColumnIndex("iconversion")));
							result.add(user);
						}
						return result;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Calls release on the current instance and clears the field, so a later getInstance returns a
	 * fresh manager.
	 */
	public void rest() {
		if (sqlManager != null) {
			sqlManager.release();
		}
		sqlManager = null;
	}
}
