/*
 * Connects the app's own helper classes to the chat kit. It first hands a Context to three helpers
 * through their static mContext fields. It then registers fifteen helper classes with
 * ECKitCustomProviderManager, each under its own ECCustomProviderEnum key. Class objects are
 * registered rather than instances, so when and how a helper is created is up to the manager. The
 * class keeps no state of its own, and calling the method again reassigns the same static fields
 * and repeats every registration with the same class for each key.
 */
package com.jalrobex.util;

import android.content.Context;

import com.jalrobex.ecc.helper.CustomChatHelper;
import com.jalrobex.ecc.helper.CustomChatListLongClickHelper;
import com.jalrobex.ecc.helper.CustomChatMessageItemHelper;
import com.jalrobex.ecc.helper.CustomChatReceiveHelper;
import com.jalrobex.ecc.helper.CustomConversationAdapterHelper;
import com.jalrobex.ecc.helper.CustomConversationListHelper;
import com.jalrobex.ecc.helper.CustomGroupApplyHelper;
import com.jalrobex.ecc.helper.CustomGroupCreateHelper;
import com.jalrobex.ecc.helper.CustomGroupListItemHelper;
import com.jalrobex.ecc.helper.CustomGroupNoticeMsgHelper;
import com.jalrobex.ecc.helper.CustomGroupNoticeMsgReceiverHelper;
import com.jalrobex.ecc.helper.CustomGroupSearchHelper;
import com.jalrobex.ecc.helper.CustomVoipHelper;
import com.jalrobex.ecc.helper.CustomVoipVideoHelper;
import com.jalrobex.ecc.helper.ECustomChatListAdapterHelper;
import com.yuntongxun.kitsdk.core.ECCustomProviderEnum;
import com.yuntongxun.kitsdk.core.ECKitCustomProviderManager;

/**
 * 
 * 为自定义而制定的工具类
 */
public class ECustomHelperUtils {
	
	/**
	 * Call this with a usable Context before the kit looks up any of these providers, because
	 * until it runs this code binds no custom class to any of these keys. The Context ends up in
	 * static fields, so it stays referenced after the method returns and is replaced by each later
	 * call.
	 */
	public static void setEcustomHelper(Context context){
        // The context is assigned before registration so the conversation adapter, message receive
        // and chatting helpers already hold it when the manager receives their classes. The other
        // twelve registered helpers get no context from here.
        CustomConversationAdapterHelper.mContext = context;
        CustomChatReceiveHelper.mContext = context;
        CustomChatHelper.mContext = context;
        /**
         * 准备聊天界面的时候设置
         */
        ECKitCustomProviderManager.addCustomProvider(ECCustomProviderEnum.CHATTING_PROVIDER, CustomChatHelper.class);
        /**
         * 准备创建群组界面设置
         */
        ECKitCustomProviderManager.addCustomProvider(ECCustomProviderEnum.GROUP_CREATE_PROVIDER, CustomGroupCreateHelper.class);
        
        /**
         * 准备接收消息的时候设置
         */
        ECKitCustomProviderManager.addCustomProvider(ECCustomProviderEnum.IMESSAGE_RECEIVE, CustomChatReceiveHelper.class);
        
        /**
         * 设置会话列表标识
         */
        ECKitCustomProviderManager.addCustomProvider(ECCustomProviderEnum.CONVERSATION_DATAPTER_PROVIDER, CustomConversationAdapterHelper.class);
        
        /**
         * 设置群组申请逻辑处理
         */
        ECKitCustomProviderManager.addCustomProvider(ECCustomProviderEnum.GROUP_APPLY_PROVIDER, CustomGroupApplyHelper.class);
        
        /**
         * 设置群组通知消息
         */
        ECKitCustomProviderManager.addCustomProvider(ECCustomProviderEnum.GROUP_NOTICE_MSG_PROVIDER, CustomGroupNoticeMsgHelper.class);
        
        /**
         * 设置VOIP
         */
        ECKitCustomProviderManager.addCustomProvider(ECCustomProviderEnum.VOIP_PROVIDER, CustomVoipHelper.class);
        
        /**
         * 设置VOIP VIDEP
         */
        ECKitCustomProviderManager.addCustomProvider(ECCustomProviderEnum.VOIP_VIDEP_PROVICER, CustomVoipVideoHelper.class);
        
        /**
         * 设置会话列表
         */
        ECKitCustomProviderManager.addCustomProvider(ECCustomProviderEnum.CONVERSATION_PROVIDER, CustomConversationListHelper.class);
        
        /**
         * 设置接收消息的的对象
         */
        ECKitCustomProviderManager.addCustomProvider(ECCustomProviderEnum.GROUP_NOTICE_MSG_RECEIVER_PROVIDER, CustomGroupNoticeMsgReceiverHelper.class);
        
        /**
         * 设置消息展示列表的适配器类，用于消息中个人排序位置
         */
        ECKitCustomProviderManager.addCustomProvider(ECCustomProviderEnum.CHATTING_LIST_DATAPTER_PROVIDER, ECustomChatListAdapterHelper.class);
        
        /**
         * 设置群组列表的item 点击和适配器
         */
        ECKitCustomProviderManager.addCustomProvider(ECCustomProviderEnum.GROUP_LIST_ITEM_PROVIDER, CustomGroupListItemHelper.class);
        
        /**
         * 设置群组搜索界面
         */
        ECKitCustomProviderManager.addCustomProvider(ECCustomProviderEnum.GROUP_SRARCH_LIST_PROVIDER, CustomGroupSearchHelper.class);
        
        /**
         * 设置对话界面的item 点击
         */
        ECKitCustomProviderManager.addCustomProvider(ECCustomProviderEnum.IMESSAGE_ITEM_CLICK_PROVIDER, CustomChatMessageItemHelper.class);
        
        /**
         * 设置会话界面item的长按监听
         */
        ECKitCustomProviderManager.addCustomProvider(ECCustomProviderEnum.CHATTING_LIST_LONG_CLICK_PROVIDER, CustomChatListLongClickHelper.class);
        
    }

}
