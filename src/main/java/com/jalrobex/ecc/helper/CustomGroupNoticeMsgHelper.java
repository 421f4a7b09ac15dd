/*
 * Reacts to group-invite acknowledgements and sets group icons in notice rows. Only an AGREE
 * acknowledgement refreshes the group's display name, using a GroupUtils built once from the
 * static mContext.
 */
package com.jalrobex.ecc.helper;

import android.content.Context;
import android.widget.ImageView;

import com.jalrobex.R;
import com.jalrobex.util.group.GroupUtils;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.kitsdk.custom.provider.group.ECCustomGroupNoticeMsgProvider;

public class CustomGroupNoticeMsgHelper implements
		ECCustomGroupNoticeMsgProvider {

	private GroupUtils groupUtils;
	public static Context mContext = null;

	@Override
	public void acceptGroupInviteSuccess(String groupId,
			String customFilter, ECAckType ackType) {
		if (ackType == ECAckType.AGREE) {
			if (null == groupUtils) {
				groupUtils = new GroupUtils(mContext);
			}
			groupUtils.updateGroupDisplayName(groupId);
		}
	}

	/**
	 * Every group gets the same icon; neither the group id nor the context parameter, which
	 * shadows the static field, is used.
	 */
	@Override
	public void setGroupIcon(ImageView imageView, String groupId,
			Context mContext) {
		if (null != imageView) {
			imageView.setImageResource(R.drawable.icon_groups);
		}
	}

}
