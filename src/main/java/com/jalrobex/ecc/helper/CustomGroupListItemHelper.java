/*
 * Gives every group list row the same group icon, whatever the group; a null image view is
 * ignored.
 */
package com.jalrobex.ecc.helper;

import android.widget.ImageView;

import com.jalrobex.R;
import com.yuntongxun.kitsdk.custom.provider.group.ECCustomGroupGroupListItemProvider;
import com.yuntongxun.kitsdk.ui.group.model.DemoGroup;

public class CustomGroupListItemHelper implements ECCustomGroupGroupListItemProvider 
{

	@Override
	public void setGroupIcon(ImageView imgAvatar, DemoGroup demoGroup)
	{
		if(null != imgAvatar)
		{
			imgAvatar.setImageResource(R.drawable.icon_groups);
		}
	}

}
