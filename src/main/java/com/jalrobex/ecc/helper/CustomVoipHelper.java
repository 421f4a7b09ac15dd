/*
 * Shows a call notification labeled with the peer's display name when the SDK reports a call, and
 * cancels it when the call ends. One VoipCallNotification, built on the first create, is kept in a
 * field that later create and destroy calls share.
 */
package com.jalrobex.ecc.helper;

import android.content.Context;
import android.text.TextUtils;

import com.jalrobex.entity.VCard;
import com.jalrobex.notification.VoipCallNotification;
import com.jalrobex.storage.VCardSqlManager;
import com.yuntongxun.kitsdk.custom.provider.voip.ECCustomVoipProvider;

/**
* @ClassName: CustomVoipHelper 
*/ 
public class CustomVoipHelper implements ECCustomVoipProvider {
    
    /**
     * 语音通知栏显示帮助类
     */
    private VoipCallNotification voipCallNotification;
    
    @Override
    public void voipCallCreate(Context context, String account, boolean incomming, boolean isVideo) {
        // Built from the first Context passed in; later calls reuse this instance even if they
        // pass a different Context.
        if(voipCallNotification == null) {
            voipCallNotification = new VoipCallNotification(context);
        }
        voipCallNotification.notify(getCallDisplayName(account), incomming, isVideo);
    }

    @Override
    public void voipCallDestroy() {
        try {
            // Before any create the field is still null; that exception, like any thrown while
            // cancelling, is caught and only its stack trace printed.
            voipCallNotification.cancelNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }    
    
    @Override
    public String getCallDisplayName(String account) {
        // 根据account调用应用的通讯录数据库，获取用户的显示名字（如昵称、备注名） 
        String voipDisplayName = account;
        if (!TextUtils.isEmpty(account)) {
            VCard contact = VCardSqlManager.getInstance().getVCard(account); 
            if(contact != null) {
                // A non-empty remark name wins; otherwise the first name is used, even if it is
                // null. With no VCard, or an empty account, the account itself is returned.
                if(contact.getRemarkName() != null && !contact.getRemarkName().equals("")) {
                    voipDisplayName = contact.getRemarkName();
                } else {
                    voipDisplayName = contact.getFirstName();
                }
            }
        }
        return voipDisplayName;
    }
    
}
