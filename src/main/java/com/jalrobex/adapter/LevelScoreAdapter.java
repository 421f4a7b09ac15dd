/*
 * Lists level-exam score records, one row each with the score, the exam name and a
 * school-year-and-term line, reusing the generic score row layout. setData keeps the caller's list
 * by reference and does not notify the view, and a null list shows as empty.
 */
package com.jalrobex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.jw.scores.LevelScoreBean;

import java.util.List;

public class LevelScoreAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<LevelScoreBean> list;

	public LevelScoreAdapter(Context mContext) {
		context = mContext;
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<LevelScoreBean> list) {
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A recycled view is reused only if it carries a holder tag; otherwise a fresh row is
		// inflated.
		if (convertView != null && convertView.getTag() != null) {
			mViewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.item_list_score, null);
			mViewHolder = new ViewHolder();
			mViewHolder.tvCj = (TextView) convertView.findViewById(R.id.tv_course_marks);
			mViewHolder.tvDjksmc = (TextView) convertView.findViewById(R.id.tv_course_name);
			mViewHolder.tvXn = (TextView) convertView.findViewById(R.id.tv_course_type);
			mViewHolder.tvXq = (TextView) convertView.findViewById(R.id.tv_course_xf);
			// The fourth text field is hidden once at inflation and never shown again, so recycled
			// rows keep it hidden.
			mViewHolder.tvXq.setVisibility(View.GONE);
			convertView.setTag(mViewHolder);
		}

		LevelScoreBean bean = list.get(position);
		// A score of 85 shows as "85 分", and a term value of 2 makes the next line end in "第2学期".
		mViewHolder.tvCj.setText(bean.getCj() + " 分");
		mViewHolder.tvDjksmc.setText(bean.getDjksmc());
		mViewHolder.tvXn.setText(bean.getXn() + "学年" + "第" + bean.getXq() + "学期");
		return convertView;
	}

	class ViewHolder {
		TextView tvCj;
		TextView tvDjksmc;
		TextView tvXn;
		TextView tvXq;
	}
}
