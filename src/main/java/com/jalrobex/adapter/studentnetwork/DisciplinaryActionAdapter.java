/*
 * Lists the disciplinary records held inside one DisciplinaryActionBean. getCount and getView both
 * read the bean's getWjcfsssqxx list. Each row shows one record: its grade code, turned into a
 * display name by UserInfoUtils.getCfjdmc, plus its two dates and its year. The bean is the only
 * state, and getDisciplinaryActionBean hands it back to callers.
 */
package com.jalrobex.adapter.studentnetwork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.wjcf.DisciplinaryActionBean;
import com.jalrobex.entity.wjcf.DisciplinaryActionInfosBean;
import com.jalrobex.util.UserInfoUtils;

import java.util.List;

/**
 * 违纪信息列表适配器
 */
@SuppressLint("InflateParams")
public class DisciplinaryActionAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater layoutInflater;
	private DisciplinaryActionBean disciplinaryActionBean;
	
	public DisciplinaryActionAdapter(Context context) {
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
	}
	
	public DisciplinaryActionBean getDisciplinaryActionBean() {
		return disciplinaryActionBean;
	}

	/**
	 * Only stores the bean and does not call notifyDataSetChanged, so the caller must refresh the
	 * list or set the adapter after the data.
	 */
	public void setDisciplinaryActionBean(DisciplinaryActionBean date) {
		this.disciplinaryActionBean = date;
	}

	@Override
	public int getCount() {
		// Checks the bean first and then its record list, so either one being null gives zero rows
		// instead of a crash.
		return disciplinaryActionBean == null || disciplinaryActionBean.getWjcfsssqxx() == null?0:disciplinaryActionBean.getWjcfsssqxx().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers must read a record through
		// getDisciplinaryActionBean.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_list_disciplinary_action, null);
			holder = new ViewHolder();
			holder.textviewCfjd = (TextView) convertView.findViewById(R.id.textview_cfjd);
			holder.textviewXn = (TextView) convertView.findViewById(R.id.textview_xn);
			holder.textviewWjrq = (TextView) convertView.findViewById(R.id.textview_wjrq);
			holder.textviewCfrq = (TextView) convertView.findViewById(R.id.textview_cfrq);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// No null checks are needed here: getView is only called for positions below getCount,
		// which is 0 whenever the bean or its list is null.
		List<DisciplinaryActionInfosBean> disciplinaryActionInfosBeans = this.disciplinaryActionBean.getWjcfsssqxx();
		DisciplinaryActionInfosBean disciplinaryActionInfosBean = disciplinaryActionInfosBeans.get(position);
		//惩罚等第
		String cfjd = disciplinaryActionInfosBean.getCfjd();
		// A null or empty grade code skips the lookup and shows an empty string, so a recycled row
		// never keeps the grade of the row it showed before.
		if (!TextUtils.isEmpty(cfjd)) {
			cfjd = UserInfoUtils.getCfjdmc(cfjd);
		} else {
			cfjd = "";
		}
		//惩罚等第
		holder.textviewCfjd.setText(cfjd);
		//惩罚日期
		holder.textviewCfrq.setText(disciplinaryActionInfosBean.getCfrq());
		//违纪日期
		holder.textviewWjrq.setText(disciplinaryActionInfosBean.getWjrq());
		//学年
		holder.textviewXn.setText(disciplinaryActionInfosBean.getXn());
		return convertView;
	}

	private class ViewHolder {
		TextView textviewCfjd;// 惩罚等第
		TextView textviewXn;// 学年
		TextView textviewWjrq;// 违纪日期
		TextView textviewCfrq;// 惩罚日期

	}
}
