/*
 * Sends two implicit broadcasts with fixed action strings and no extras: one asks the contacts
 * list to refresh and one marks group sync as complete. Receivers must match these exact strings.
 */
package com.jalrobex.util;

import android.content.Context;
import android.content.Intent;

public class BroadCastUtils {


    /**
     * 发送更新联系人列表 广播
     */
    public static void sendContactsListUiUpdateBroadCast(Context mContext) {
        Intent intent = new Intent();
        intent.setAction("com.gacg.update.contacts.list.ui.data");
        mContext.sendBroadcast(intent);
    }


    /**
     * 群组同步完成
     */

    public static void sendGroupSysnCompleteBroadCase(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.gacg.group.sysn.complete");
        context.sendBroadcast(intent);
    }


}
