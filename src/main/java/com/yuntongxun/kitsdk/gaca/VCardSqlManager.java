/*
 * Keeps VCard profile fields in the gaca_vcard table, keyed by its userId column. insert copies a
 * VCard's fields, including its id, into a new row. update rewrites the same fields on rows whose
 * userId equals a separately passed id, and delete removes rows by that id. Each call goes through
 * the lazily created shared instance, and any exception is printed and turned into a 0 return.
 */
package com.yuntongxun.kitsdk.gaca;

import android.content.ContentValues;

import com.yuntongxun.kitsdk.db.AbstractSQLManager;

/**
 * Vcard 的数据库操作类
 */
public class VCardSqlManager extends AbstractSQLManager {
    private static VCardSqlManager vCardSqlManager;

    public static VCardSqlManager getInstance() {
        if (vCardSqlManager == null) {
            vCardSqlManager = new VCardSqlManager();
        }
        return vCardSqlManager;
    }

    /**
     * 插入一条VCard
     */
    public long insert(VCard user) {
        long row = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("email", user.getEmail());
            values.put("firstname", user.getFirstName());
            values.put("gender", user.getGender());
            values.put("iconversion", user.getIconversion());
            values.put("phone", user.getPhone());
            // The photo value is stored under the column named icon.
            values.put("icon", user.getPhoto());
            values.put("userId", user.getId());
            values.put("classname", user.getClassname());
            values.put("classnumber", user.getClassnumber());
            values.put("departmentnumber", user.getDepartmentnumber());
            values.put("mobile", user.getMobile());
            values.put("user_type", user.getUserType());
            // insertOrThrow surfaces a failed insert as an exception, which the catch turns into a
            // 0 return.
            row = getInstance().sqliteDB().insertOrThrow("gaca_vcard", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }


    /**
     * Rewrites every stored field except userId on rows matching the given userId. The VCard's own
     * id is ignored, so the row key never changes here. Returns 0 after a caught exception.
     */
    public int update(String userId, VCard user) {
        int row=0;
        try {
            ContentValues values = new ContentValues();
            values.put("email", user.getEmail());
            values.put("firstname", user.getFirstName());
            values.put("gender", user.getGender());
            values.put("iconversion", user.getIconversion());
            values.put("phone", user.getPhone());
            values.put("icon", user.getPhoto());
            values.put("classname", user.getClassname());
            values.put("classnumber", user.getClassnumber());
            values.put("departmentnumber", user.getDepartmentnumber());
            values.put("mobile", user.getMobile());
            values.put("user_type", user.getUserType());
            String[] selections = {userId};
            row = getInstance().sqliteDB().update("gaca_vcard", values, "userId=?", selections);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * 根据userid删除一条VCard
     */
    public int delete(String userid) {
        int row=0;
        try {
            String[] selections = {userid};
            // Removes every row with this userId; 0 is returned after a caught exception.
            row = getInstance().sqliteDB().delete("gaca_vcard", "userId=?", selections);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }
}
