/*
 * After a group is created, opens the invite page for the new group and refreshes the group's
 * display name. Starting the activity is posted to a Handler and runs from its queue, while the
 * name update runs straight away inside createGroupSuccess.
 */
package com.jalrobex.ecc.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jalrobex.util.group.GroupUtils;
import com.jalrobex.view.chat.GroupInviteJoinActivity;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.kitsdk.custom.provider.group.ECCustomGroupCreateProvider;

@SuppressLint("HandlerLeak")
public class CustomGroupCreateHelper implements ECCustomGroupCreateProvider
{
	/**
	 * Overwritten on every createGroupSuccess and read by the handler when the message is handled,
	 * so the most recently passed context starts the activity.
	 */
	private Context mContext;
	// 开始群组邀请页面
	private final int START_GROUP_INVITE_JOIN_ACTIVITY = 1;
	/**
	 * Built from the first context passed in and reused by later calls.
	 */
	private GroupUtils groupUtils;	
	
	@Override
	public void createGroupSuccess(Context context, ECGroup group)
	{
		mContext = context;
		if(null != group)
		{
			// 打开群组邀请页面
			String groupId = group.getGroupId();
			Message message = new Message();
			message.what = START_GROUP_INVITE_JOIN_ACTIVITY;
			Bundle bundle = new Bundle();
			bundle.putString("groupId", groupId);
			message.setData(bundle);
			handler.sendMessage(message);
			
			// 更新群组昵称
			if(null == groupUtils)
			{
				groupUtils = new GroupUtils(mContext);
			}
			groupUtils.updateGroupDisplayName(group);
		}
	}
	
	private Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			case START_GROUP_INVITE_JOIN_ACTIVITY :
				String groupId = msg.getData().getString("groupId");
				// The new group's id travels in the Intent under GROUP_ID_KEY.
				Intent intent = new Intent(mContext, GroupInviteJoinActivity.class);
				intent.putExtra("GROUP_ID_KEY", groupId);
				mContext.startActivity(intent);
				break;
			}
			
			super.handleMessage(msg);
		}
	};
}
