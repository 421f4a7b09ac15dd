/*
 * Binds each InsuredSureBean into an AbsBaseAdapter row by copying its getJzrq string into the
 * row's single text view. showDialog is empty, so rows have no tap action.
 */
package com.jalrobex.adapter.studentnetwork;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.InsuredSureBean;

public class InsuredSuredAdapter extends AbsBaseAdapter<InsuredSureBean> {

	public InsuredSuredAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public void bindDatas(ViewHolder viewHolder, InsuredSureBean data) {
		TextView tvJzrq=(TextView)viewHolder.getView(R.id.textview_insured_jzrq);
		tvJzrq.setText(data.getJzrq());
	}

	@Override
	public void showDialog(int position, View view, Context context,
			final InsuredSureBean data) {
	}

}
