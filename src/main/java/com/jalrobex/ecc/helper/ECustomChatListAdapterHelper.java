/*
 * Sets a chat-list name label from the local VCard store, preferring a non-empty remark name over
 * the first name.
 */
package com.jalrobex.ecc.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalrobex.entity.VCard;
import com.jalrobex.storage.VCardSqlManager;
import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatListAdapterProvicer;

/**
 * 应用自定义 会话列表内部界面UI帮助类
 * @ClassName: ECustomChatListAdapterHelper 
 */ 
public class ECustomChatListAdapterHelper implements ECCustomChatListAdapterProvicer {


    @Override
    public void setChatUserDisplayName(TextView nameTextView, String account, Context context) {
    	// A null view or an empty account leaves the label untouched.
    	if(nameTextView != null && !TextUtils.isEmpty(account)) {
    		VCard contact = VCardSqlManager.getInstance().getVCard(account);
            // With no matching VCard, the label keeps whatever text it already had.
            if(contact != null) {
                if(contact.getRemarkName() != null && !contact.getRemarkName().equals("")) {
                	nameTextView.setText(contact.getRemarkName());
                } else {
                	nameTextView.setText(contact.getFirstName());
                }
            }
    	}
    }
    
}
