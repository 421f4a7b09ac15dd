// Stand-in for the vendor IM kit (not available here): the device's group table.
package com.yuntongxun.kitsdk.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's group list (table groups; joined 1 = the logged-in user is a member, isNotice 0 = messages
 * silenced).
 */
public class GroupSqlManager extends AbstractSQLManager {
    private static final GroupSqlManager INSTANCE = new GroupSqlManager();

    private static ECGroup fromCursor(Cursor c) {
        ECGroup g = new ECGroup();
        g.setGroupId(c.getString(c.getColumnIndexOrThrow("groupid")));
        g.setName(c.getString(c.getColumnIndexOrThrow("name")));
        g.setOwner(c.getString(c.getColumnIndexOrThrow("owner")));
        int p = c.getInt(c.getColumnIndexOrThrow("permission"));
        g.setPermission(p >= 0 && p < ECGroup.Permission.values().length ? ECGroup.Permission.values()[p] : null);
        g.setDeclare(c.getString(c.getColumnIndexOrThrow("declared")));
        g.setGroupType(c.getInt(c.getColumnIndexOrThrow("type")));
        g.setDateCreated(c.getString(c.getColumnIndexOrThrow("dateCreated")));
        g.setCount(c.getInt(c.getColumnIndexOrThrow("count")));
        g.setIsNotice(c.getInt(c.getColumnIndexOrThrow("isNotice")) == 1);
        return g;
    }

    private static List<ECGroup> query(String where, String[] args) {
        List<ECGroup> list = new ArrayList<ECGroup>();
        Cursor c = INSTANCE.sqliteDB().query("groups", null, where, args, null, null, "name");
        try {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static int intOf(String column, String groupId, int def) {
        Cursor c = INSTANCE.sqliteDB().query("groups", new String[]{column}, "groupid = ?", new String[]{groupId},
                null, null, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : def;
        } finally {
            c.close();
        }
    }

    /** A group the logged-in user belongs to, else null. */
    public static ECGroup getECGroup(String groupId) {
        List<ECGroup> list = query("groupid = ? AND joined = 1", new String[]{groupId});
        return list.isEmpty() ? null : list.get(0);
    }

    public static List<ECGroup> getJoinGroups() {
        return query("joined = 1", null);
    }

    public static List<String> getAllGroupIdBy(boolean joined) {
        List<String> ids = new ArrayList<String>();
        for (ECGroup g : query("joined = ?", new String[]{joined ? "1" : "0"})) {
            ids.add(g.getGroupId());
        }
        return ids;
    }

    private static ContentValues values(ECGroup g) {
        ContentValues v = new ContentValues();
        v.put("name", g.getName());
        v.put("owner", g.getOwner());
        if (g.getPermission() != null) {
            v.put("permission", g.getPermission().ordinal());
        }
        v.put("declared", g.getDeclare());
        v.put("type", g.getGroupType());
        v.put("dateCreated", g.getDateCreated());
        v.put("count", g.getCount());
        return v;
    }

    /** joinState 1: the user is a member; -1: unknown (search result), keeps an existing row's state. */
    public static void insertGroupInfos(List<ECGroup> groups, int joinState) {
        if (groups == null) {
            return;
        }
        for (ECGroup g : groups) {
            if (g == null || g.getGroupId() == null) {
                continue;
            }
            ContentValues v = values(g);
            boolean exists = intOf("joined", g.getGroupId(), -1) != -1;
            if (joinState == 1) {
                v.put("joined", 1);
                v.put("isNotice", g.isNotice() ? 1 : 0);
            }
            if (exists) {
                INSTANCE.sqliteDB().update("groups", v, "groupid = ?", new String[]{g.getGroupId()});
            } else {
                v.put("groupid", g.getGroupId());
                if (joinState != 1) {
                    v.put("joined", 0);
                    v.put("isNotice", g.isNotice() ? 1 : 0);
                }
                INSTANCE.sqliteDB().insert("groups", null, v);
            }
        }
    }

    public static void updateGroup(ECGroup g) {
        INSTANCE.sqliteDB().update("groups", values(g), "groupid = ?", new String[]{g.getGroupId()});
    }

    /** rule: ECGroupOption.Rule ordinal (SILENCE turns notices off). */
    public static void updateGroupNofity(int rule, String groupId) {
        ContentValues v = new ContentValues();
        v.put("isNotice", rule == ECGroupOption.Rule.SILENCE.ordinal() ? 0 : 1);
        INSTANCE.sqliteDB().update("groups", v, "groupid = ?", new String[]{groupId});
    }

    /** True when the group's messages are silenced (the app shows it as the "silence" switch). */
    public static boolean isGroupNotify(String groupId) {
        return intOf("isNotice", groupId, 1) == 0;
    }

    public static void updateJoinStatus(String groupId, boolean joined) {
        ContentValues v = new ContentValues();
        v.put("joined", joined ? 1 : 0);
        INSTANCE.sqliteDB().update("groups", v, "groupid = ?", new String[]{groupId});
    }

    public static void updateUNJoin(String groupId) {
        updateJoinStatus(groupId, false);
    }

    public static boolean getJoinState(String groupId) {
        return intOf("joined", groupId, 0) == 1;
    }

    /** The group needs an application: NEED_AUTH and the user is not a member. */
    public static boolean isNeedApply(String groupId) {
        return intOf("permission", groupId, -1) == ECGroup.Permission.NEED_AUTH.ordinal() && !getJoinState(groupId);
    }

    public static void delGroup(String groupId) {
        INSTANCE.sqliteDB().delete("groups", "groupid = ?", new String[]{groupId});
    }

    public static void delALLGroup() {
        INSTANCE.sqliteDB().delete("groups", null, null);
    }
}
