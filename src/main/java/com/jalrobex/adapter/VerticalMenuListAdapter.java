/*
 * Shows a list of MenuBean entries as rows with a name and an optional icon. It uses the item_menu
 * layout unless a subclass passes another one through the protected constructor.
 */
package com.jalrobex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.MenuBean;

import java.util.List;

@SuppressLint("InflateParams")
public class VerticalMenuListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater layoutInflater;
	private List<MenuBean> menuBeans;
	/**
	 * Inflated in getView; any layout given here must contain R.id.imageview_icon and
	 * R.id.textview.
	 */
	private int itemLayout = R.layout.item_menu;

	public VerticalMenuListAdapter(Context context) {
		this.mContext = context;
		this.layoutInflater = LayoutInflater.from(mContext);
	}

	/** For menus shown in another cell layout that holds the same icon and name views. */
	protected VerticalMenuListAdapter(Context context, int itemLayout) {
		this(context);
		this.itemLayout = itemLayout;
	}

	/**
	 * Keeps the caller's list and refreshes the view; null shows an empty list.
	 */
	public void setMenuBeans(List<MenuBean> menuBeans) {
		this.menuBeans = menuBeans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return menuBeans == null ? 0 : menuBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return menuBeans == null ? null : menuBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(itemLayout, null);
			viewHolder = new ViewHolder();
			viewHolder.imageViewIcon = (ImageView) convertView
					.findViewById(R.id.imageview_icon);
			viewHolder.textViewMenuName = (TextView) convertView
					.findViewById(R.id.textview);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MenuBean menuBean = menuBeans.get(position);

		viewHolder.textViewMenuName.setText(menuBean.getMenuName());
		// A resource id of zero or below leaves the image view untouched, so a recycled row keeps
		// whatever icon it showed last.
		if (menuBean.getMenuIcResid() > 0) {
			viewHolder.imageViewIcon.setImageResource(menuBean.getMenuIcResid());
		}
		return convertView;
	}

	/**
	 * Caches the two views in the row tag for reuse.
	 */
	private class ViewHolder {
		TextView textViewMenuName;
		ImageView imageViewIcon;
	}

}
