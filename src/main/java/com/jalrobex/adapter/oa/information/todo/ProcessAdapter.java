/*
 * Binds ProcessRecordBeanList records to item_list_process rows, copying six fields (remark, index
 * number, current node name, start and end time, user name) into six TextViews. The caller
 * supplies records through setData, and the list widget pulls rows through getCount and getView,
 * which reuses a recycled row's cached ViewHolder.
 */
package com.jalrobex.adapter.oa.information.todo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.oa.todo.ProcessRecordBeanList;

import java.util.List;

public class ProcessAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<ProcessRecordBeanList> list;

	public ProcessAdapter(Context mContext) {
		this.context = mContext;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Stores the reference without notifying, so a view already bound here needs
	 * notifyDataSetChanged from the caller before it shows new records.
	 */
	public void setData(List<ProcessRecordBeanList> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// Reuse applies only when the recycled view carries a ViewHolder tag; otherwise the row is
		// inflated and its six views are looked up once.
		if (convertView != null && convertView.getTag() != null) {
			mViewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = layoutInflater.inflate(R.layout.item_list_process, null);
			mViewHolder = new ViewHolder();
			mViewHolder.tvYj = (TextView) convertView.findViewById(R.id.tv_yj);
			mViewHolder.tvJd = (TextView) convertView.findViewById(R.id.tv_jd);
			mViewHolder.tvJdmc = (TextView) convertView.findViewById(R.id.tv_dqjdmc);
			mViewHolder.tvJssj = (TextView) convertView.findViewById(R.id.tv_jssj);
			mViewHolder.tvKssj = (TextView) convertView.findViewById(R.id.tv_kssj);
			mViewHolder.tvSprxm = (TextView) convertView.findViewById(R.id.tv_sprxm);
			convertView.setTag(mViewHolder);
		}

		ProcessRecordBeanList item = list.get(position);

		mViewHolder.tvYj.setText(item.getRemark());
		mViewHolder.tvJd.setText(item.getIndexNum());
		mViewHolder.tvJdmc.setText(item.getCurrentNodeName());
		mViewHolder.tvJssj.setText(item.getEndTime());
		mViewHolder.tvKssj.setText(item.getStartTime());
		mViewHolder.tvSprxm.setText(item.getUsername());
		return convertView;
	}

	class ViewHolder {
		TextView tvYj;
		TextView tvJd;
		TextView tvJdmc;
		TextView tvJssj;
		TextView tvKssj;
		TextView tvSprxm;
	}
}
