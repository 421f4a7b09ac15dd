/*
 * Implements the kit's plain chat message click hook with an empty body, so clicking a message
 * runs no custom action.
 */
package com.jalrobex.ecc.helper;

import android.content.Context;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatMessageItemProvider;

/**
 * 自定义聊天常规消息点击事件
 */
public class CustomChatMessageItemHelper implements ECCustomChatMessageItemProvider
{

	@Override
	public void ChattingMessageItemClick(Context context, ECMessage detail) {
	}
}
