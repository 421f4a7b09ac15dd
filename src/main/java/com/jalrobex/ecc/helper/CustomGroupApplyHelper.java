/*
 * After a successful group application, refreshes the group's display name through a GroupUtils
 * built lazily from the static mContext. mContext must therefore be set before the first success;
 * later calls reuse that instance.
 */
package com.jalrobex.ecc.helper;

import android.content.Context;

import com.jalrobex.util.group.GroupUtils;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.kitsdk.custom.provider.group.ECCustomGroupApplyProvider;

public class CustomGroupApplyHelper implements ECCustomGroupApplyProvider
{

	private GroupUtils groupUtils;
	public static Context mContext = null;
	
	@Override
	public void applyGroupSuccess(ECGroup ecGroup) 
	{
		if(null != ecGroup)
		{
			if(null == groupUtils)
			{
				groupUtils = new GroupUtils(mContext);
			}
			groupUtils.updateGroupDisplayName(ecGroup);
		}
	}

}
