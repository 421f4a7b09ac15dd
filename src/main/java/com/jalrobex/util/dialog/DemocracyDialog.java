/*
 * Shows a DemocracyTestBean's sqyy text in a dialog with two buttons. button_sure only closes the
 * dialog. button_go opens DemocracyNewsActivity with the bean's url under the news_url extra and
 * then closes it. The bean and both contexts are fixed at construction, and show builds a new
 * dialog on each call.
 */
package com.jalrobex.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.DemocracyTestBean;
import com.jalrobex.view.discover.science.engineering.DemocracyNewsActivity;

public class DemocracyDialog implements View.OnClickListener{

	private Activity mActivity;
	private AlertDialog mDialog;
	private Context mContext;
	private DemocracyTestBean data;

	private int screenWidth;
	private TextView tvReason;
	private Button btnGo;
	private Button btnSure;

	/**
	 * The Activity hosts the dialog and supplies the screen width; the separate Context is the one
	 * used to start the news activity.
	 */
	public DemocracyDialog(Activity a,Context c ,DemocracyTestBean data) {
		super();
		this.mActivity = a;
		this.mContext =c;
		this.data =data;
		screenWidth = a.getWindowManager().getDefaultDisplay().getWidth();
	}



	public void show(){

		mDialog = new AlertDialog.Builder(mActivity).create();
		mDialog.show();
		mDialog.getWindow().setContentView(R.layout.dialog_democracy);
		mDialog.getWindow().setLayout(screenWidth * 6/7, LayoutParams.WRAP_CONTENT);

		tvReason =(TextView) mDialog.getWindow().findViewById(R.id.textview_dialog_democracy);
		btnSure =(Button) mDialog.getWindow().findViewById(R.id.button_sure);
		btnGo =(Button) mDialog.getWindow().findViewById(R.id.button_go);
		tvReason.setText(data.getSqyy());
		btnSure.setOnClickListener(this);
		btnGo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_sure: 	
			dismiss();
			break;
		case R.id.button_go:

			Intent intent  = new Intent(mContext, DemocracyNewsActivity.class);
			String newsUrl = data.getUrl();
			intent.putExtra("news_url", newsUrl);
			mContext.startActivity(intent);
			// 跳转到民主评议新闻页面
			dismiss();
			break;
		default:
			break;
		}

	}

	public void dismiss(){
		if (mDialog!=null) {
			mDialog.dismiss();
		}
	}
}
