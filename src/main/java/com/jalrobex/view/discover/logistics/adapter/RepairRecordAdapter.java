/*
 * Fills each row of the repair-record list. bindDatas receives a ViewHolder and one
 * RepairApplyBean. It writes the sqdh value, a status label chosen from the sqdzt code and the
 * gzms text into three TextViews, and each one is prefixed with a string resource. showDialog does
 * nothing.
 */
package com.jalrobex.view.discover.logistics.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.studentnetwork.AbsBaseAdapter;
import com.jalrobex.view.discover.logistics.entity.RepairApplyBean;

/**
 * description:报修记录adapter
 */
public class RepairRecordAdapter extends AbsBaseAdapter<RepairApplyBean> {

	/**
	 * Kept so that bindDatas can look up string resources.
	 */
	private Context mContext;

	public RepairRecordAdapter(Context context, int resid) {
		super(context, resid);
		mContext = context;
	}

	@Override
	public void bindDatas(ViewHolder viewHolder, RepairApplyBean data) {
		TextView tvBh = (TextView) viewHolder.getView(R.id.tv_bh);
		// If sqdh is null, Java string concatenation prints the text "null" after the prefix.
		tvBh.setText(mContext.getString(R.string.hq_sqd) + data.getSqdh());
		TextView tvZt = (TextView) viewHolder.getView(R.id.tv_zt);
		// Codes "0" to "7" each select one string resource. Any other value, or null, leaves this
		// null, and the label then reads the prefix followed by "null".
		String sqdzt = null;
		// Putting the constant first keeps a null code from throwing an exception.
		if ("0".equals(data.getSqdzt())) {
			sqdzt=mContext.getString(R.string.hq_dfp);
		}else if ("1".equals(data.getSqdzt())) {
			sqdzt=mContext.getString(R.string.hq_djs);
		}else if ("2".equals(data.getSqdzt())) {
			sqdzt=mContext.getString(R.string.hq_dcl);
		}else if ("3".equals(data.getSqdzt())) {
			sqdzt=mContext.getString(R.string.hq_dsh);
		}else if ("4".equals(data.getSqdzt())) {
			sqdzt=mContext.getString(R.string.hq_ycl);
		}else if ("5".equals(data.getSqdzt())) {
			sqdzt=mContext.getString(R.string.hq_wc);
		}else if ("6".equals(data.getSqdzt())) {
			sqdzt=mContext.getString(R.string.hq_dy);
		}else if ("7".equals(data.getSqdzt())) {
			sqdzt=mContext.getString(R.string.hq_zxszx);
		}
		tvZt.setText(mContext.getString(R.string.hq_sqdzt) + sqdzt);
		TextView tvMs = (TextView) viewHolder.getView(R.id.tv_ms);
		tvMs.setText(mContext.getString(R.string.hq_gzms) + data.getGzms());
	}

	/**
	 * Left empty, so rows open no dialog from the adapter.
	 */
	@Override
	public void showDialog(int position, View convertView, Context context, RepairApplyBean data) {
	}

}
