/*
 * Binds each InsuredBean into an AbsBaseAdapter row by writing its getCbnd value into the year
 * view as text. showDialog adds no tap behaviour.
 */
package com.jalrobex.adapter.studentnetwork;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.InsuredBean;

public class InsuredAdapter extends AbsBaseAdapter<InsuredBean> {

	public InsuredAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public void bindDatas(ViewHolder viewHolder, InsuredBean data) {
		TextView tvnd=(TextView)viewHolder.getView(R.id.textview_insured_cbnd);
		tvnd.setText(String.valueOf(data.getCbnd()));
		TextView tvsfcb=(TextView)viewHolder.getView(R.id.textview_sfcb);
		// The status text is constant, so every row is labelled as insured whatever the bean
		// holds.
		tvsfcb.setText("已经参保");
	}

	@Override
	public void showDialog(int position, View view, Context context,
			final InsuredBean data) {
	}

}
