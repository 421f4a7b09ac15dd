/*
 * Keeps friend vCards in the im_vcard SQLite table, found by the tid column, through the database
 * handle inherited from AbstractSQLManager and one lazily created shared instance. Writers copy
 * eight VcardBean fields into ContentValues, and readers select those same eight columns and turn
 * each cursor row into a bean with generateFriendVCard. Each method catches its own exceptions and
 * reports failure as 0, false or null instead of throwing. reset releases the instance so the next
 * getInstance builds a new one.
 */
package com.jalrobex.im.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalrobex.im.bean.VcardBean;
import com.yuntongxun.kitsdk.db.AbstractSQLManager;

import java.util.ArrayList;
import java.util.List;

public class VcardSqlManager extends AbstractSQLManager {
    private static VcardSqlManager vCardSqlManager = null;

    /**
     * Created on first call and reused until reset sets the field back to null.
     */
    public static VcardSqlManager getInstance() {
        if (vCardSqlManager == null) {
            vCardSqlManager = new VcardSqlManager();
        }
        return vCardSqlManager;
    }

    /**
     * insertOrThrow throws SQLException on a failed insert instead of returning -1. The catch
     * turns that into 0, so 0 means failure and any other value is the new row id.
     */
    public long insert(final VcardBean vcard) {
        long returnCode = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("email", vcard.getEmail());
            values.put("firstname", vcard.getFirstname());
            values.put("mobile", vcard.getMobile());
            values.put("phone", vcard.getPhone());
            values.put("gender", vcard.getGender());
            values.put("tid", vcard.getTid());
            values.put("photo", vcard.getPhoto());
            values.put("iconversion", vcard.getIconversion());
            returnCode = getInstance().sqliteDB()
                    .insertOrThrow("im_vcard", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnCode;
    }

    /**
     * Rewrites all eight columns, tid included, of rows whose tid equals friendId, so a vcard
     * carrying a different tid re-keys the row. Returns the number of rows changed, which is 0
     * when none matched or on error.
     */
    public int update(String friendId, VcardBean vcard) {
        int returnCode = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("email", vcard.getEmail());
            values.put("firstname", vcard.getFirstname());
            values.put("mobile", vcard.getMobile());
            values.put("phone", vcard.getPhone());
            values.put("gender", vcard.getGender());
            values.put("tid", vcard.getTid());
            values.put("photo", vcard.getPhoto());
            values.put("iconversion", vcard.getIconversion());
            // friendId is bound as a selection argument rather than joined into the SQL text, so
            // its content is never parsed as SQL.
            String[] args = new String[]{friendId};
            returnCode = getInstance().sqliteDB().update("im_vcard", values,
                    "tid=?", args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnCode;
    }

    /**
     * Returns how many rows with this tid were removed, which is 0 when none matched or the delete
     * threw.
     */
    public int delete(String friendId) {
        int returnCode = 0;
        try {
            String[] args = new String[]{friendId};
            returnCode = getInstance().sqliteDB().delete("im_vcard", "tid=?",
                    args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnCode;
    }

    /**
     * Reads the row the cursor is currently on, so the caller must position it first. The query
     * must also select all eight columns: getColumnIndex gives -1 for a missing one, and reading
     * index -1 throws.
     */
    public static VcardBean generateFriendVCard(Cursor cursor) {
        VcardBean vcard=new VcardBean();
        vcard.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        vcard.setFirstname(cursor.getString(cursor.getColumnIndex("firstname")));
        vcard.setGender(cursor.getString(cursor.getColumnIndex("gender")));
        vcard.setIconversion(cursor.getInt(cursor.getColumnIndex("iconversion")));
        vcard.setTid(cursor.getString(cursor.getColumnIndex("tid")));
        vcard.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
        vcard.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
        vcard.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
        return vcard;
    }

    public VcardBean getVCard(String friendId) {
        try {
            String querySql = "";
            querySql += "select email,mobile,phone,firstname,gender,photo,tid,iconversion from im_vcard where tid=?";
            String[] args = new String[]{friendId};
            Cursor cursor = getInstance().sqliteDB()
                    .rawQuery(querySql, args);
            try {
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        // A fresh cursor sits before its first row, so this move is required. If
                        // several rows share the tid, only the first is returned.
                        cursor.moveToFirst();
                        VcardBean vCard = generateFriendVCard(cursor);
                        return vCard;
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
     * Changes only the photo column of the matching rows and leaves the other fields as they were.
     * Returns the number of rows updated.
     */
    public int updateIconPath(String userId, String iconPath) {
        int returnCode = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("photo", iconPath);
            String[] args = new String[]{userId};
            returnCode = getInstance().sqliteDB().update("im_vcard", values,
                    "tid=?", args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnCode;
    }

    /**
     * Selects every column only to count matches. Returns true when at least one row has this tid,
     * and false when none does or the query throws.
     */
    public boolean isExits(String userId) {
        try {
            String sql = "select * from im_vcard where tid=?";
            String[] args = new String[]{userId};
            Cursor cursor = getInstance().sqliteDB().rawQuery(sql, args);
            try {
                if (cursor != null) {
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

    public List<VcardBean> getAllVCards() {
        try {
            String querySql = "";
            querySql += "select email,mobile,phone,firstname,gender,photo,tid,iconversion from im_vcard";
            Cursor cursor = getInstance().sqliteDB()
                    .rawQuery(querySql, null);
            try {
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        List<VcardBean> result = new ArrayList<>();
                        // Starting from the position before the first row, moveToNext visits each
                        // row once in cursor order. An empty table returns null, not an empty
                        // list.
                        while (cursor.moveToNext()) {
                            VcardBean vCard = generateFriendVCard(cursor);
                            result.add(vCard);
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
     * Calls release on the shared instance and clears the field, so the next getInstance creates a
     * new manager.
     */
    public void reset() {
        if (vCardSqlManager != null) {
            vCardSqlManager.release();
        }
        vCardSqlManager = null;
    }

}
