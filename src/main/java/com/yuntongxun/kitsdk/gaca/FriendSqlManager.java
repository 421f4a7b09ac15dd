/*
 * Stores a user's friends and their remark names in the gaca_friend table. Each method builds its
 * values or selection arguments, then runs one insert, update, raw query or delete through the
 * shared instance's sqliteDB(). Any exception is printed and turned into a 0 or null return. The
 * update, lookup and delete all match rows on userid=? and friendid=?, so the two ids must be
 * passed in that order.
 */
package com.yuntongxun.kitsdk.gaca;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.kitsdk.db.AbstractSQLManager;

/**
 * 好友数据存储管理类
 */
public class FriendSqlManager extends AbstractSQLManager {

    /**
     * Lazily created single instance; each method below calls sqliteDB() on it rather than on
     * this.
     */
    private static FriendSqlManager friendSqlManager;

    public static FriendSqlManager getInstance() {
        if (friendSqlManager == null) {
            friendSqlManager = new FriendSqlManager();
        }
        return friendSqlManager;
    }

    /**
     * 好友数据存储的数据库操作
     * @param remarkName 好友备注
     */
    public long insert(String userId, String friendId, String remarkName) {
        long row = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("friendid", friendId);
            values.put("remarkname", remarkName);
            values.put("userid", userId);
            // Returns whatever the insert call reports; row stays 0 only when an exception is
            // caught.
            row = getInstance().sqliteDB().insert("gaca_friend", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return row;
    }

    /**
     * 修改联系人备注
     * @param remarkName 备注名称
     */
    public int updateRemarkName(String userId, String friendId, String remarkName) {
        int row=0;
        try {
            ContentValues values = new ContentValues();
            values.put("remarkname", remarkName);
            // Order matters: the first value binds to userid and the second to friendid in the
            // where clause.
            String[] selections = {userId, friendId};
            row = getInstance().sqliteDB().update("gaca_friend", values, "userid=? and friendid=?", selections);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * 获取好友备注名
     */
    public String getRemarkName(String userId, String friendId) {
        try {
            String sql = "select friendid,remarkname,userid from gaca_friend where userid=? and friendid=?";
            String[] selections = {userId, friendId};
            Cursor cursor = null;
            try {
                cursor = getInstance().sqliteDB().rawQuery(sql, selections);
                // A query that finds no rows or fails falls through to return null rather than an
                // empty string.
                if (cursor != null && cursor.getCount() > 0) {
                    String remarkName = "";
                    // Each matching row overwrites remarkName, so the last row wins: rows 'A' then
                    // 'B' give 'B'.
                    while (cursor.moveToNext()) {
                        remarkName = cursor.getString(cursor.getColumnIndex("remarkname"));
                    }
                    return remarkName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the cursor on every path, including the early return above.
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
     * 删除好友数据
     */
    public int delete(String userId, String friendId) {
        int row = 0;
        try {
            String[] selections = {userId, friendId};
            // Removes every row for this pair; 0 is returned after a caught exception.
            row = getInstance().sqliteDB().delete("gaca_friend", "userid=? and friendid=?", selections);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;

    }
}
