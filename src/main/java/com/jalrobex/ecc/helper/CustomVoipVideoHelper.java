/*
 * Gives video-call callbacks the same notification behaviour: on create it shows a notification
 * labeled with the peer's display name, and on destroy it cancels it. One VoipCallNotification,
 * built on the first create, is held in a field that later create and destroy calls share.
 */
package com.jalrobex.ecc.helper;

import android.content.Context;
import android.text.TextUtils;

import com.jalrobex.entity.VCard;
import com.jalrobex.notification.VoipCallNotification;
import com.jalrobex.storage.VCardSqlManager;
import com.yuntongxun.kitsdk.custom.provider.voip.ECCustomVoipVideoProvicer;

/**
* @ClassName: CustomVoipVideoHelper 
*/ 
public class CustomVoipVideoHelper implements ECCustomVoipVideoProvicer {
    
    /**
     * 语音通知栏显示帮助类
     */
    private VoipCallNotification voipCallNotification;
    
    @Override
    public void voipCallCreate(Context context, String account, boolean incomming, boolean isVideo) {
        // Later calls reuse this instance even if they pass a different Context.
        if(voipCallNotification == null) {
            voipCallNotification = new VoipCallNotification(context);
        }
        voipCallNotification.notify(getCallDisplayName(account), incomming, isVideo);
    }

    @Override
    public void voipCallDestroy() {
        try {
            // Null before any create; that exception, like any other thrown here, is caught and
            // printed.
            voipCallNotification.cancelNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }    
    
    @Override
    public String getCallDisplayName(String account) {
        // 根据account调用应用的通讯录数据库，获取用户的显示名字（如昵称、备注名）
        String videoDisplayName = account;
        if (!TextUtils.isEmpty(account)) {
            VCard contact = VCardSqlManager.getInstance().getVCard(account);
            if(contact != null) {
                // Example: remark name "" with first name "A" yields "A"; an account with no VCard
                // yields the account unchanged.
                if(contact.getRemarkName() != null && !contact.getRemarkName().equals("")) {
                    videoDisplayName = contact.getRemarkName();
                } else {
                    videoDisplayName = contact.getFirstName();
                }
            }
        }
        return videoDisplayName;
    }
    
}
