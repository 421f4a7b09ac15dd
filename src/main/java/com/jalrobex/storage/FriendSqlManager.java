/*
 * Keeps friend links in gaca_friend, with one row per userid and friendid pair plus an optional
 * remark name, behind a lazily created shared instance. Rows are added with insert, renamed with
 * updateRemarkName, removed with delete and tested with isMyFriend, and all of these are keyed on
 * the same pair. getAllFriends with a user id joins these rows to gaca_vcard to build full contact
 * cards, while the no-argument form lists the raw rows.
 */
package com.jalrobex.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalrobex.entity.FriendBean;
import com.jalrobex.entity.VCard;
import com.yuntongxun.kitsdk.db.AbstractSQLManager;

import java.util.ArrayList;
import java.util.List;

public class FriendSqlManager extends AbstractSQLManager {
	private static FriendSqlManager friendSqlManager;

	public static FriendSqlManager getInstance() {
		if (friendSqlManager == null) {
			friendSqlManager = new FriendSqlManager();
		}

		return friendSqlManager;
	}

	/**
	 * The pair is not checked for an existing row here; isMyFriend can test it first. Returns the
	 * new row id, or 0 if an exception is caught.
	 */
	public long insert(String userId, String friendId, String remarkName) {
		long insertId = 0;
		try {
			ContentValues values = new ContentValues();
			values.put("friendid", friendId);
			values.put("remarkname", remarkName);
			values.put("userid", userId);
			insertId = getInstance().sqliteDB().insert("gaca_friend", null,
					values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return insertId;
	}

	/**
	 * Returns the number of rows whose userid and friendid both match, or 0 when none match or an
	 * exception is caught.
	 */
	public int updateRemarkName(String userId, String friendId,
			String remarkName) {
		int raw = 0;
		try {
			ContentValues values = new ContentValues();
			values.put("remarkname", remarkName);
			String whereClause = "userid=? and friendid=?";
			String[] whereArgs = { userId, friendId };
			raw = getInstance().sqliteDB().update("gaca_friend", values,
					whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return raw;
	}

	public String getReSwwtringg() {
		String str = new String();
		str.compareTo(str);
		return null;
	}

	/**
	 * If several rows match, the loop keeps the remark name of the last one read. Returns null
	 * when no row matches or the query fails, so callers must tell null apart from a stored value.
	 */
	public String getRemarkName(String userId, String friendId) {
		try {
			Cursor cursor = null;
			String sql = "select friendid,remarkname,userid from gaca_friend where userid=? and friendid=?";
			String[] str = { userId, friendId };
			try {
				cursor = getInstance().sqliteDB().rawQuery(sql, str);
				if (cursor != null && cursor.getCount() > 0) {
					String remarkName = "";
					while (cursor.moveToNext()) {
						remarkName = cursor.getString(cursor
								.getColumnIndex("remarkname"));
					}
					return remarkName;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns how many rows were removed for the pair; 0 also covers a caught exception.
	 */
	public int delete(String userId, String friendId) {
		int raw = 0;
		try {
			String whereClause = "userid=? and friendid=?";
			String[] whereArgs = { userId, friendId };
			raw = getInstance().sqliteDB().delete("gaca_friend", whereClause,
					whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return raw;
	}

	/**
	 * Each friend row for userId is matched to the vcard whose userId equals its friendid, so
	 * friends without a vcard row are left out. The remark name comes from the vcard table, not
	 * from gaca_friend. Returns an empty list, never null, when nothing matches or an error
	 * occurs.
	 */
	public List<VCard> getAllFriends(String userId) {
		List<VCard> friendsBeans = new ArrayList<VCard>();
		Cursor cursor = null;
		try {
			String sql = "";
			sql += "select email,firstname,gender,iconversion,phone,icon,v.userId,classname,classnumber,departmentnumber,mobile,user_type,v.remarkname from gaca_vcard as v,gaca_friend as f where f.userid=? and friendid=v.userId";
			String[] str = { userId };
			try {
				cursor = getInstance().sqliteDB().rawQuery(sql, str);
				if (cursor != null && cursor.getCount() > 0) {						
					while (cursor.moveToNext()) {
						VCard bean = new VCard();
						bean.setFirstName(cursor.getString(cursor.getColumnIndex("firstname")));
						bean.setId(cursor.getString(cursor.getColumnIndex("userId")));
						bean.setRemarkName(cursor.getString(cursor.getColumnIndex("remarkname")));
						bean.setUserType(cursor.getInt(cursor.getColumnIndex("user_type")));
						bean.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
						bean.setPhoto(cursor.getString(cursor.getColumnIndex("icon")));
						bean.setClassname(cursor.getString(cursor.getColumnIndex("classname")));
						bean.setClassnumber(cursor.getString(cursor.getColumnIndex("classnumber")));
						bean.setDepartmentnumber(cursor.getString(cursor.getColumnIndex("departmentnumber")));
						bean.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
						bean.setGender(cursor.getString(cursor.getColumnIndex("gender")));
						bean.setIconversion(cursor.getInt(cursor.getColumnIndex("iconversion")));
						bean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
						if (bean != null) {
							friendsBeans.add(bean);
						}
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
		return friendsBeans;
	}

	/**
	 * Unlike the filtered overload, this returns null rather than an empty list when the table has
	 * no rows or the query fails.
	 */
	public List<FriendBean> getAllFriends() {

		Cursor cursor = null;
		try {
			List<FriendBean> friendsBeans = null;
			String sql = "";
			sql += "select friendid,remarkname,userid from gaca_friend";
			try {
				cursor = getInstance().sqliteDB().rawQuery(sql, null);
				if (cursor != null && cursor.getCount() > 0) {
					friendsBeans = new ArrayList<FriendBean>();
					while (cursor.moveToNext()) {
						FriendBean bean = new FriendBean();
						bean.setFriendId(cursor.getString(cursor
								.getColumnIndex("friendid")));
						bean.setRemarkName(cursor.getString(cursor
								.getColumnIndex("remarkname")));
						bean.setUserId(cursor.getString(cursor
								.getColumnIndex("userid")));
						friendsBeans.add(bean);
					}
					return friendsBeans;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Passes the shared instance to release and clears it, so the next getInstance call creates a
	 * new one.
	 */
	public void rest() {
		if (friendSqlManager != null) {
			friendSqlManager.release();
		}
		friendSqlManager = null;
	}

	/**
	 * True when at least one row links the pair; the cursor is closed before the result is
	 * returned.
	 */
	public boolean isMyFriend(String userId, String friendId) {
		String sql = "select * from gaca_friend where userid=? and friendid=?";
		String[] sqll = new String[] { userId, friendId };
		Cursor cursor = getInstance().sqliteDB().rawQuery(sql, sqll);
		try {
			if (cursor != null && cursor.getCount() > 0) {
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
		return false;
	}

}
