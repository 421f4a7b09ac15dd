// Stand-in for the vendor IM kit (not available here): the kit's SQLite database.
package com.yuntongxun.kitsdk.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yuntongxun.kitsdk.ECKitSDKCoreRouteManager;
import com.yuntongxun.kitsdk.core.CCPAppManager;

/**
 * The one SQLite database of the kit, holding the kit's tables, the in-process IM cloud's tables and the app
 * tables that the app's storage classes use.
 */
public abstract class AbstractSQLManager {
    public static final String TAG = "AbstractSQLManager";
    private static final String DB_NAME = "ec_kit.db";
    private static final int DB_VERSION = 1;

    private static Context context;
    private static DbHelper helper;

    private static final String[] TABLES = {
            // kit: messages, conversations, groups, members, images, group notices
            "CREATE TABLE IF NOT EXISTS im_message (ID INTEGER PRIMARY KEY AUTOINCREMENT, msgid TEXT, sid INTEGER,"
                    + " sender TEXT, receiver TEXT, createdTime INTEGER, serverTime INTEGER, version INTEGER,"
                    + " userData TEXT, isRead INTEGER DEFAULT 0, box_type INTEGER, msgType INTEGER, state INTEGER,"
                    + " text TEXT, url TEXT, localPath TEXT, duration INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS im_thread (ID INTEGER PRIMARY KEY AUTOINCREMENT, sessionId TEXT UNIQUE,"
                    + " username TEXT, unreadCount INTEGER DEFAULT 0, dateTime INTEGER DEFAULT 0, snippet TEXT,"
                    + " msgType INTEGER DEFAULT 0, boxType INTEGER DEFAULT 0, state INTEGER DEFAULT 0,"
                    + " isTop INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS groups (groupid TEXT PRIMARY KEY, name TEXT, owner TEXT, permission INTEGER,"
                    + " declared TEXT, type INTEGER, dateCreated TEXT, count INTEGER DEFAULT 0,"
                    + " isNotice INTEGER DEFAULT 1, joined INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS group_members (belong TEXT, voipaccount TEXT, displayName TEXT, remark TEXT,"
                    + " role INTEGER DEFAULT 3, ban INTEGER DEFAULT 0, UNIQUE (belong, voipaccount))",
            "CREATE TABLE IF NOT EXISTS imginfo (ID INTEGER PRIMARY KEY AUTOINCREMENT, msgid TEXT, bigImgPath TEXT,"
                    + " thumbImgPath TEXT)",
            "CREATE TABLE IF NOT EXISTS group_notice (ID INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT,"
                    + " groupid TEXT, groupName TEXT, type INTEGER, sender TEXT, declared TEXT, dateCreated INTEGER,"
                    + " state INTEGER DEFAULT 0, delivered INTEGER DEFAULT 0)",
            // in-process IM cloud (com.yuntongxun.ecsdk.core.LocalCloud): groups, members, undelivered messages
            "CREATE TABLE IF NOT EXISTS cloud_group (groupid TEXT PRIMARY KEY, name TEXT, owner TEXT,"
                    + " permission INTEGER, declared TEXT, type INTEGER, dateCreated TEXT)",
            "CREATE TABLE IF NOT EXISTS cloud_member (belong TEXT, voipaccount TEXT, displayName TEXT, remark TEXT,"
                    + " role INTEGER DEFAULT 3, ban INTEGER DEFAULT 0, rule INTEGER DEFAULT 0,"
                    + " UNIQUE (belong, voipaccount))",
            "CREATE TABLE IF NOT EXISTS cloud_inbox (ID INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT, msgid TEXT,"
                    + " sender TEXT, receiver TEXT, msgType INTEGER, text TEXT, url TEXT, localPath TEXT,"
                    + " duration INTEGER DEFAULT 0, userData TEXT, createdTime INTEGER)",
            // app tables (com.jalrobex.storage.*, com.jalrobex.im.db.*, com.yuntongxun.kitsdk.gaca.*)
            "CREATE TABLE IF NOT EXISTS gaca_vcard (userId TEXT, email TEXT, firstname TEXT, gender TEXT,"
                    + " iconversion INTEGER DEFAULT 0, phone TEXT, icon TEXT, classname TEXT, classnumber TEXT,"
                    + " departmentnumber TEXT, mobile TEXT, remarkname TEXT, user_type INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS gaca_friend (userid TEXT, friendid TEXT, remarkname TEXT)",
            "CREATE TABLE IF NOT EXISTS gaca_user_token (userid TEXT, token TEXT)",
            "CREATE TABLE IF NOT EXISTS gaca_chat_silience (sessionId TEXT, status INTEGER)",
            "CREATE TABLE IF NOT EXISTS gaca_map_address (address TEXT, addressName TEXT, latitude REAL,"
                    + " longitude REAL, phoneNumber TEXT, postCode TEXT)",
            "CREATE TABLE IF NOT EXISTS im_user (tid TEXT, firstname TEXT, ssdwdm TEXT, ssdwmc TEXT,"
                    + " iconversion INTEGER DEFAULT 0, gender TEXT)",
            "CREATE TABLE IF NOT EXISTS im_vcard (tid TEXT, firstname TEXT, email TEXT, mobile TEXT, phone TEXT,"
                    + " gender TEXT, photo TEXT, iconversion INTEGER DEFAULT 0)",
    };

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context c) {
            super(c, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String sql : TABLES) {
                db.execSQL(sql);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }

    protected AbstractSQLManager() {
    }

    /**
     * Sets the application context the database lives in. Another application than before (a new process, e.g. the
     * next Robolectric test) closes the old database and ends the old IM session.
     */
    public static void setContext(Context c) {
        if (c == null) {
            return;
        }
        Context app = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        boolean newApplication;
        synchronized (AbstractSQLManager.class) {
            newApplication = context != null && context != app;
            if (newApplication && helper != null) {
                helper.close();
                helper = null;
            }
            context = app;
        }
        CCPAppManager.setContext(app);
        if (newApplication) {
            ECKitSDKCoreRouteManager.logout();
            ECKitSDKCoreRouteManager.getInstance().mConnect = null;
        }
    }

    /**
     * The device's own IM data (messages, conversations, groups, members, images) belongs to one account: when another
     * account logs in than last time, it is cleared (the real kit keeps one database per account).
     */
    public static void onAccountLogin(String account) {
        SQLiteDatabase db = openDatabase();
        SharedPreferences prefs = context.getSharedPreferences("ECKit_account", Context.MODE_PRIVATE);
        String last = prefs.getString("last_login_account", null);
        if (last != null && !last.equals(account)) {
            for (String table : new String[]{"im_message", "im_thread", "groups", "group_members", "imginfo"}) {
                db.delete(table, null, null);
            }
        }
        prefs.edit().putString("last_login_account", account).commit();
    }

    static synchronized SQLiteDatabase openDatabase() {
        if (helper == null) {
            Context c = context != null ? context : CCPAppManager.getContext();
            if (c == null) {
                throw new IllegalStateException("AbstractSQLManager.setContext was not called");
            }
            context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
            helper = new DbHelper(context);
        }
        return helper.getWritableDatabase();
    }

    protected final SQLiteDatabase sqliteDB() {
        return openDatabase();
    }

    /** The shared database stays open for the other managers. */
    public void release() {
    }

    /** Closes the shared database; the next sqliteDB() opens it again. */
    public void destroy() {
        synchronized (AbstractSQLManager.class) {
            if (helper != null) {
                helper.close();
                helper = null;
            }
        }
    }
}
