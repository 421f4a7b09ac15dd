/*
 * Maps VCard objects to and from rows of the gaca_vcard table, matched on the userId column.
 * Writes copy VCard getters into ContentValues. Reads select a fixed list of thirteen columns and
 * pass the positioned cursor to generateFriendVCard, which builds a new VCard from those same
 * columns by name. All access goes through a shared instance that getInstance() creates on first
 * use, and reset() releases and clears it. Each data method catches exceptions, prints them and
 * returns 0, false or null instead.
 */
package com.jalrobex.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalrobex.entity.VCard;
import com.yuntongxun.kitsdk.db.AbstractSQLManager;

import java.util.ArrayList;
import java.util.List;

public class VCardSqlManager extends AbstractSQLManager {
	
	private static VCardSqlManager vCardSqlManager=null;
	public static VCardSqlManager getInstance(){
		if (vCardSqlManager==null) {
			vCardSqlManager=new VCardSqlManager();
		}
		return vCardSqlManager;
	}
	
	/**
	 * 插入一个记录
	 * 
	 * @param vCard
	 * @return id
	 */
	public long insert(VCard vCard) {
		// Stays 0 when insertOrThrow throws, so 0 means the insert failed.
		long id = 0;
		try {
			ContentValues cValue=new ContentValues();
			
			cValue.put("email", vCard.getEmail());
			cValue.put("firstname", vCard.getFirstName());
			cValue.put("gender", vCard.getGender());
			cValue.put("iconversion", vCard.getIconversion());
			cValue.put("phone", vCard.getPhone());
			cValue.put("icon", vCard.getPhoto());
			// Only insert writes the userId key column; update below leaves it as it was.
			cValue.put("userId", vCard.getId());
			cValue.put("classname", vCard.getClassname());
			cValue.put("classnumber", vCard.getClassnumber());
			cValue.put("departmentnumber", vCard.getDepartmentnumber());
			cValue.put("mobile", vCard.getMobile());
			cValue.put("remarkname", vCard.getRemarkName());
			cValue.put("user_type", vCard.getUserType());
			id = getInstance().sqliteDB().insertOrThrow("gaca_vcard", null, cValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	public int update(String userId, VCard vCard) {
		try {
			ContentValues values = new ContentValues();
			
			values.put("email", vCard.getEmail());
			values.put("firstname", vCard.getFirstName());
			values.put("gender", vCard.getGender());
			values.put("iconversion", vCard.getIconversion());
			values.put("phone", vCard.getPhone());
			values.put("icon", vCard.getPhoto());
			values.put("classname", vCard.getClassname());
			values.put("classnumber", vCard.getClassnumber());
			values.put("departmentnumber", vCard.getDepartmentnumber());
			values.put("mobile", vCard.getMobile());
			values.put("remarkname", vCard.getRemarkName());
			values.put("user_type", vCard.getUserType());
			
			
			// The VCard's own id is not among the updated values, so a row keeps its key and only
			// the matching row's other twelve columns change.
			String[] wheres = new String[]{userId};
			int id = 0;
			// Number of rows changed; 0 both when no row has this userId and when the update
			// throws.
			id = getInstance().sqliteDB().update("gaca_vcard", values, "userId=?",wheres);
			return id;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public int updateRemarkName(String friendId, String remarkName) {
		try {
			ContentValues values = new ContentValues();
			// Only the remark name is written; all other columns of the matching row keep their
			// values.
			values.put("remarkname", remarkName);
			int id = 0;
			String[] wheres = new String[]{friendId};
			id = getInstance().sqliteDB().update("gaca_vcard", values, "userId=?",wheres);
			return id;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public int delete(String userId) {
		int row = 0;
		try {
			String[] wheres = new String[] { userId };
			row = getInstance().sqliteDB().delete("gaca_vcard", "userId=?", wheres);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}
	
	/**
	 * Reads only the row the cursor is on, so the caller must first move the cursor onto a row.
	 * The cursor must carry every one of these thirteen column names, because a missing name makes
	 * getColumnIndex return -1 and the read fails.
	 */
	public static VCard generateFriendVCard(Cursor cursor) {
		VCard vCard=new VCard();
		vCard.setEmail(cursor.getString(cursor.getColumnIndex("email")));
		vCard.setFirstName(cursor.getString(cursor.getColumnIndex("firstname")));
		vCard.setGender(cursor.getString(cursor.getColumnIndex("gender")));
		// iconversion and user_type are read as ints; every other column is read as a string.
		vCard.setIconversion(cursor.getInt(cursor.getColumnIndex("iconversion")));
		vCard.setId(cursor.getString(cursor.getColumnIndex("userId")));
		vCard.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
		vCard.setPhoto(cursor.getString(cursor.getColumnIndex("icon")));
		vCard.setClassname(cursor.getString(cursor.getColumnIndex("classname")));
		vCard.setClassnumber(cursor.getString(cursor.getColumnIndex("classnumber")));
		vCard.setDepartmentnumber(cursor.getString(cursor.getColumnIndex("departmentnumber")));
		vCard.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
		vCard.setUserType(cursor.getInt(cursor.getColumnIndex("user_type")));
		vCard.setRemarkName(cursor.getString(cursor.getColumnIndex("remarkname")));
		return vCard;
	}


	public VCard getVCard(String id) {
		try {
			String sql = "";
			sql += "select email,firstname,gender,iconversion,phone,icon,userId,classname,classnumber,departmentnumber,mobile,user_type,remarkname from gaca_vcard where userId=?";
			String[] wheres = new String[] { id };
			Cursor cursor = getInstance().sqliteDB().rawQuery(sql, wheres);
			try {
				if (cursor != null) {
					// The count check guards moveToFirst; when several rows match, only the first
					// becomes the result.
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						VCard u = generateFriendVCard(cursor);
						return u;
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
	
	public int updateIconPath(String userId, String urlPath) {
		try {
			ContentValues values = new ContentValues();
			// Only the icon column changes; the return value is the number of rows updated, or 0
			// on failure.
			values.put("icon", urlPath);
			int id = 0;
			String[] wheres = new String[] { userId };
			id = getInstance().sqliteDB().update("gaca_vcard", values,
					"userId=?", wheres);
			return id;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public boolean isExits(String userId){
		
		try {
			String sql = "";
			sql += "select * from gaca_vcard where userId=?";
			String[] wheres = new String[] { userId };
			Cursor cursor = getInstance().sqliteDB().rawQuery(sql, wheres);
			try {
				if (cursor != null) {
					// True only when at least one row matches; no match and any exception both
					// give false.
					if (cursor.getCount() > 0) {
						return true;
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
		return false;
	}
	
	/**
	 * get all vCards
	 * @return
	 */
	public List<VCard> getAllVCards() {
		try {
			String sql = "";
			sql += "select email,firstname,gender,iconversion,phone,icon,userId,classname,classnumber,departmentnumber,mobile,user_type,remarkname from gaca_vcard";
			Cursor cursor = getInstance().sqliteDB().rawQuery(sql, null);
			try {
				if (cursor != null) {
					// An empty table skips this block and the method returns null, not an empty
					// list, so callers get null both for "no cards" and for an error.
					if (cursor.getCount() > 0) {
						List<VCard> users = new ArrayList<VCard>();
						// A fresh cursor sits before the first row, so moveToNext visits every row
						// from the first, e.g. three rows give a list of three VCards in query
						// order.
						while(cursor.moveToNext()){
							VCard u = generateFriendVCard(cursor);
							users.add(u);
						}
						return users;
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
	
	
	public void reset() {
		// When no instance exists, only the static field is cleared.
		if (vCardSqlManager != null) {
			vCardSqlManager.release();
		}
		vCardSqlManager = null;
	}
}
