package com.jalrobex.adapter;

import android.content.Context;

import com.jalrobex.R;

/**
 * Grid menu. Each cell shows the menu's icon over its name.
 */
public class MenuListAdapter extends VerticalMenuListAdapter {

	public MenuListAdapter(Context context) {
		super(context, R.layout.item_grid_menu);
	}

}
