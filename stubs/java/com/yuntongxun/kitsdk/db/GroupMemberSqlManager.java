// Stand-in for the vendor IM kit (not available here): local cache of group members (table group_members).
package com.yuntongxun.kitsdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberSqlManager extends AbstractSQLManager {
    private static final GroupMemberSqlManager INSTANCE = new GroupMemberSqlManager();

    public static ArrayList<String> getGroupMemberAccounts(String groupId) {
        ArrayList<String> list = new ArrayList<String>();
        for (ECGroupMember m : getGroupMembers(groupId)) {
            list.add(m.getVoipAccount());
        }
        return list;
    }

    public static ArrayList<ECGroupMember> getGroupMembers(String groupId) {
        ArrayList<ECGroupMember> list = new ArrayList<ECGroupMember>();
        Cursor c = INSTANCE.sqliteDB().query("group_members", null, "belong = ?", new String[]{groupId}, null, null,
                "role, rowid");
        try {
            while (c.moveToNext()) {
                ECGroupMember m = new ECGroupMember();
                m.setBelong(c.getString(c.getColumnIndexOrThrow("belong")));
                m.setVoipAccount(c.getString(c.getColumnIndexOrThrow("voipaccount")));
                m.setDisplayName(c.getString(c.getColumnIndexOrThrow("displayName")));
                m.setRemark(c.getString(c.getColumnIndexOrThrow("remark")));
                m.setRole(c.getInt(c.getColumnIndexOrThrow("role")));
                m.setBan(c.getInt(c.getColumnIndexOrThrow("ban")) == 1);
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static void delMember(String groupId, String account) {
        INSTANCE.sqliteDB().delete("group_members", "belong = ? AND voipaccount = ?", new String[]{groupId, account});
    }

    public static void delAllMember(String groupId) {
        INSTANCE.sqliteDB().delete("group_members", "belong = ?", new String[]{groupId});
    }

    /** Inserts or replaces the member (keyed by group and account). */
    public static void insertGroupMember(ECGroupMember m) {
        if (m == null || m.getBelong() == null || m.getVoipAccount() == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("belong", m.getBelong());
        v.put("voipaccount", m.getVoipAccount());
        v.put("displayName", m.getDisplayName());
        v.put("remark", m.getRemark());
        v.put("role", m.getRole());
        v.put("ban", m.isBan() ? 1 : 0);
        INSTANCE.sqliteDB().insertWithOnConflict("group_members", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void insertGroupMembers(List<ECGroupMember> members) {
        if (members != null) {
            for (ECGroupMember m : members) {
                insertGroupMember(m);
            }
        }
    }

    /** Adds accounts as plain members (no group nickname yet); existing rows stay as they are. */
    public static void insertGroupMembers(String groupId, String[] accounts) {
        if (accounts == null) {
            return;
        }
        for (String account : accounts) {
            ContentValues v = new ContentValues();
            v.put("belong", groupId);
            v.put("voipaccount", account);
            v.put("role", 3);
            INSTANCE.sqliteDB().insertWithOnConflict("group_members", null, v, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    public static void updateMemberSpeakState(String groupId, String account, boolean ban) {
        ContentValues v = new ContentValues();
        v.put("ban", ban ? 1 : 0);
        INSTANCE.sqliteDB().update("group_members", v, "belong = ? AND voipaccount = ?", new String[]{groupId, account});
    }
}
