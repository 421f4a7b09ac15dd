/*
 * Feeds a list view with comprehensive evaluation results: the caller hands over a list of beans,
 * and getView fills one row per bean with the values of getXnmc, getXm, getFzxszcj and getJcxszcj.
 * A null list counts as empty. Each inflated row keeps its four text views in a ViewHolder stored
 * as the view's tag, so recycled rows skip findViewById.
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
import com.jalrobex.entity.comprehensive.ComprehensiveEvaluationResultsBean;

import java.util.List;

/**
 * 综合测评结果列表适配器
 */
@SuppressLint("InflateParams")
public class ComprehensiveEvaluationResultsListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context mContext;
	private List<ComprehensiveEvaluationResultsBean> comprehensiveEvaluationResultsBeans;
	
	public ComprehensiveEvaluationResultsListAdapter(Context context) {
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
	}
	public void setComprehensiveEvaluationResultsBeans(
			List<ComprehensiveEvaluationResultsBean> comprehensiveEvaluationResultsBeans) {
		this.comprehensiveEvaluationResultsBeans = comprehensiveEvaluationResultsBeans;
		// notifyDataSetChanged makes the attached list ask getCount again and redraw, so the new
		// data shows at once; passing null empties the list.
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return comprehensiveEvaluationResultsBeans == null?0:comprehensiveEvaluationResultsBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return comprehensiveEvaluationResultsBeans == null?null:comprehensiveEvaluationResultsBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// No parent is passed, so the row is inflated without being attached; the list adds
			// the returned view itself.
			convertView = layoutInflater.inflate(R.layout.item_comprehensive_evaluation_results_list, null);
			viewHolder = new ViewHolder();
			viewHolder.textViewXm = (TextView) convertView.findViewById(R.id.textview_xm);
			viewHolder.textViewXn = (TextView) convertView.findViewById(R.id.textview_xn);
			viewHolder.textViewJccj = (TextView) convertView.findViewById(R.id.textview_jcxszcj);
			viewHolder.textViewFzcj = (TextView) convertView.findViewById(R.id.textview_fzxszcj);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The list is read without a null check because getView is only called for positions below
		// getCount, which is 0 while the list is null.
		ComprehensiveEvaluationResultsBean comprehensiveEvaluationResultsBean = comprehensiveEvaluationResultsBeans.get(position);
		viewHolder.textViewXn.setText(comprehensiveEvaluationResultsBean.getXnmc());
		viewHolder.textViewXm.setText(comprehensiveEvaluationResultsBean.getXm());
		// The concatenation turns the getter's result into its string form, so setText always
		// receives text.
		viewHolder.textViewFzcj.setText(comprehensiveEvaluationResultsBean.getFzxszcj() + "");
		viewHolder.textViewJccj.setText(comprehensiveEvaluationResultsBean.getJcxszcj() + "");
		return convertView;
	}

	private class ViewHolder {
		TextView textViewXn;
		TextView textViewXm;
		TextView textViewJccj;
		TextView textViewFzcj;
	}
}
