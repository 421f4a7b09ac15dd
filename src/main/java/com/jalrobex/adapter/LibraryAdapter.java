/*
 * Lists borrowed-book records, showing the title in Chinese book-title marks, the publication and
 * shelf fields, and two time fields. Expired loans show a marker and turn their due fields red.
 * setData keeps the caller's list by reference without notifying, and views are reused only when
 * they carry a holder tag.
 */
package com.jalrobex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.library.LibraryBean;

import java.util.List;

public class LibraryAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<LibraryBean> list;

	@SuppressLint("SimpleDateFormat")
	public LibraryAdapter(Context mcontext) {
		context = mcontext;
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<LibraryBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A recycled view without a holder tag is discarded and a fresh row is inflated.
		if (convertView != null && convertView.getTag() != null) {
			mViewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.item_list_library, null);
			mViewHolder = new ViewHolder();
			mViewHolder.tvBookName = (TextView) convertView.findViewById(R.id.tv_book_name);
			mViewHolder.tvCbrq = (TextView) convertView.findViewById(R.id.tv_cbrq);
			mViewHolder.tvCbz = (TextView) convertView.findViewById(R.id.tv_cbz);
			mViewHolder.tvJssj = (TextView) convertView.findViewById(R.id.tv_jssj);
			mViewHolder.tvSsh = (TextView) convertView.findViewById(R.id.tv_ssh);
			mViewHolder.tvYghrq = (TextView) convertView.findViewById(R.id.tv_yghrq);
			mViewHolder.tvYghsj = (TextView) convertView.findViewById(R.id.tv_yghsj);
			mViewHolder.tvZz = (TextView) convertView.findViewById(R.id.tv_zz);
			mViewHolder.sfgq = (TextView) convertView.findViewById(R.id.tv_sfgq);
			convertView.setTag(mViewHolder);
		}

		LibraryBean bean = list.get(position);

		// Title "X" shows as 《X》; a null title shows as 《null》 because of string concatenation.
		mViewHolder.tvBookName.setText("《" + bean.getSm() + "》");
		mViewHolder.tvCbrq.setText(bean.getCbrq());
		mViewHolder.tvCbz.setText(bean.getCbz());
		mViewHolder.tvSsh.setText(bean.getSsh());
		mViewHolder.tvZz.setText(bean.getZz());
		mViewHolder.tvJssj.setText(bean.getWjsj());
		mViewHolder.tvYghsj.setText(bean.getYghsj());

		// Both branches set the marker and both colors, because rows are recycled; without the
		// else branch a reused row would stay red.
		boolean expired = bean.isExpired();
		if (expired) {//过期
			mViewHolder.sfgq.setVisibility(View.VISIBLE);
			mViewHolder.tvYghrq.setTextColor(Color.RED);
			mViewHolder.tvYghsj.setTextColor(Color.RED);
		} else {
			mViewHolder.sfgq.setVisibility(View.GONE);
			// Non-expired rows go back to the text_content color resource.
			mViewHolder.tvYghrq.setTextColor(context.getResources().getColor(R.color.text_content));
			mViewHolder.tvYghsj.setTextColor(context.getResources().getColor(R.color.text_content));
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvBookName;
		TextView tvCbrq;
		TextView tvCbz;
		TextView tvJssj;
		TextView tvSsh;
		TextView tvYghrq;
		TextView tvYghsj;//预归还时间，
		
		TextView tvZz;
		TextView sfgq;
	}
}
