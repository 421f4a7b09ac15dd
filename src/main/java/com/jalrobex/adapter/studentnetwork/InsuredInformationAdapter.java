/*
 * Binds one InsuredStudentInformationBean per AbsBaseAdapter row. It copies getXm, getDwmc,
 * getZymc and getBjmc into the name, college, major and class views, and getXh into the number
 * view. showDialog is left empty, so rows get no tap action.
 */
package com.jalrobex.adapter.studentnetwork;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.InsuredStudentInformationBean;

public class InsuredInformationAdapter extends
		AbsBaseAdapter<InsuredStudentInformationBean> {

	public InsuredInformationAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public void bindDatas(ViewHolder viewHolder,
			InsuredStudentInformationBean data) {
		TextView tvName = viewHolder.getView(R.id.textview_name);
		tvName.setText(data.getXm());
		TextView tvCollege = viewHolder.getView(R.id.textview_college);
		tvCollege.setText(data.getDwmc());
		TextView tvMajor = viewHolder.getView(R.id.textview_major);
		tvMajor.setText(data.getZymc());
		TextView tvClass = viewHolder.getView(R.id.textview_class);
		tvClass.setText(data.getBjmc());
		TextView tvNumber = viewHolder.getView(R.id.textview_number);
		// String.valueOf turns the getXh result into text, so setText receives a string rather
		// than a number.
		tvNumber.setText(String.valueOf(data.getXh()));
	}

	@Override
	public void showDialog(int position, View view, Context context,
			final InsuredStudentInformationBean data) {
	}
}
