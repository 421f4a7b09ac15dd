// Stand-in for the vendor IM kit (not available here): application context, logged-in client and cache file names.
package com.yuntongxun.kitsdk.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.yuntongxun.kitsdk.beans.ClientUser;

public class CCPAppManager {
    public static FileNameGenerator md5FileNameGenerator = new Md5FileNameGenerator();

    private static Context context;
    private static ClientUser clientUser;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context c) {
        if (c != null) {
            context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        }
    }

    public static void setClientUser(ClientUser user) {
        clientUser = user;
    }
}
