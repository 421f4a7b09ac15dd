/*
 * Resolves member names for group notice messages from stored cards, and refreshes a group's
 * display name when an accept notice arrives.
 */
package com.jalrobex.ecc.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.VCard;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.util.group.GroupUtils;
import com.yuntongxun.kitsdk.custom.provider.group.ECCustomGroupNoticeMsgReceiverProvider;

public class CustomGroupNoticeMsgReceiverHelper implements ECCustomGroupNoticeMsgReceiverProvider 
{
	private final String LOG_TAG = CustomGroupNoticeMsgReceiverHelper.class.getName();
	public static Context mContext = null;

	/**
	 * Returns the card's remark name when non-empty, else its first name. Returns an empty string
	 * when the account is empty or has no stored card.
	 */
	@Override
	public String getGroupMemberDisplayName(String account)
	{
		// 查找好友名称显示
		if(!TextUtils.isEmpty(account))
		{
			VCard vCard = VCardSqlManager.getInstance().getVCard(account);
			if(null != vCard)
			{
				if (vCard.getRemarkName() != null
						&& !vCard.getRemarkName().equals(""))
				{
					return vCard.getRemarkName();
				}
				else
				{
					return vCard.getFirstName();
				}
			}
		}
		
		return "";
	}

	@Override
	public void receiveGroupAcceptMsg(String groupId)
	{
		// Builds a new GroupUtils from the static mContext on each call; any exception is logged
		// and not rethrown.
		try
		{
			GroupUtils groupUtils = new GroupUtils(mContext);
			groupUtils.updateGroupDisplayName(groupId);
		}
		catch(Exception e)
		{
			Log.e(LOG_TAG, "update gtoup displayName error", e);
		}
	}

}
