/*
 * Shows knowledge contest entries from a ZsjsResult. The result's getZsjsBean list supplies the
 * rows, and the whole result object is also passed to XgUtils, which turns each entry's values
 * into grade, level and project names. Setting a new result refreshes the list at once. A null
 * result or a null entry list counts as empty.
 */
package com.jalrobex.adapter.studentnetwork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.zhcp.zsjs.ZsjsBean;
import com.jalrobex.entity.zhcp.zsjs.ZsjsResult;
import com.jalrobex.util.studentwork.XgUtils;

/**
 * 知识技能竞赛Fragment适配器
 */
@SuppressLint("InflateParams")
public class KnowledgeContestFragmentAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater layoutInflater;
	private ZsjsResult zsjsResult;
	
	public KnowledgeContestFragmentAdapter(Context context) {
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
	}
	
	public ZsjsResult getZsjsResult() {
		return zsjsResult;
	}

	public void setZsjsResult(ZsjsResult zsjsResult) {
		this.zsjsResult = zsjsResult;
		// Makes the attached list ask getCount again and redraw with the new result.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.zsjsResult == null || this.zsjsResult.getZsjsBean() == null?0:this.zsjsResult.getZsjsBean().size();
	}

	@Override
	public Object getItem(int position) {
		return this.zsjsResult == null || this.zsjsResult.getZsjsBean() == null?null:this.zsjsResult.getZsjsBean().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_fragment_knowledge_contest, null);
			holder = new ViewHolder();
			holder.textviewDj = (TextView) convertView.findViewById(R.id.textview_dj);
			holder.textviewJb = (TextView) convertView.findViewById(R.id.textview_jb);
			holder.textviewProjectName = (TextView) convertView.findViewById(R.id.textview_project_name);
			holder.textviewShzt = (TextView) convertView.findViewById(R.id.textview_shzt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// No null check is needed here because getView is only called for positions below
		// getCount, which is 0 while the result or its list is null.
		ZsjsBean zsjsBean = this.zsjsResult.getZsjsBean().get(position);
		// The grade name needs both the entry's getFzdjzj and getJbzj values, while the level and
		// project names each need only one value. All three lookups also receive zsjsResult.
		holder.textviewDj.setText(XgUtils.getZhcpZsjsDjmc(zsjsBean.getFzdjzj(), zsjsBean.getJbzj(), zsjsResult));//等级
		holder.textviewJb.setText(XgUtils.getZhcpZsjsJbmc(zsjsBean.getJbzj(), zsjsResult));//级别
		holder.textviewProjectName.setText(XgUtils.getZhcpZsjsXmmc(zsjsBean.getXmzj(), zsjsResult));//项目名称
		int shzt = zsjsBean.getShzt();
		// Only 1 shows the approved text; any other value shows the not-reviewed text. Both
		// branches set text, so a recycled row is always overwritten.
		if (shzt == 1) {
			holder.textviewShzt.setText(R.string.shtg);//审核通过
		} else {
			holder.textviewShzt.setText(R.string.wsh);//未审核
		}
		return convertView;
	}

	private class ViewHolder {
		TextView textviewDj;//等第
		TextView textviewJb;//级别
		TextView textviewProjectName;//项目名称
		TextView textviewShzt;//审核状态
	}
}
