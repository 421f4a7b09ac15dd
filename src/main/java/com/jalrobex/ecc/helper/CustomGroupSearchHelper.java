/*
 * Gives each group in search results the same group icon, whichever group it is; a null image view
 * is ignored.
 */
package com.jalrobex.ecc.helper;

import android.widget.ImageView;

import com.jalrobex.R;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.kitsdk.custom.provider.group.ECCustomGroupSearchProvider;

public class CustomGroupSearchHelper implements
		ECCustomGroupSearchProvider {
	@Override
	public void setGroupIcon(ImageView imageView, ECGroup ecGroup) {
		if (null != imageView) {
			imageView.setImageResource(R.drawable.icon_groups);
		}
	}
}
