/*
 * Shows one AssetBean's fields in a custom-layout alert dialog sized to six sevenths of the screen
 * width. setAssetBean must run before show. Each show builds a new dialog, looks up the six text
 * views and copies the bean's values into them; dismiss closes the latest dialog if one was shown.
 */
package com.jalrobex.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.AssetBean;

public class AssetInfoDetailsDialog {
	
	private Activity activity;
	private int screenWidth; 	
	private AssetBean bean;
	
	private AlertDialog alertDialog;
	
	private TextView tvBgr;
	private TextView tvCfdd;
	private TextView tvSsbm;
	private TextView tvZcbh;
	private TextView tvZclx;
	private TextView tvZcmc;

	public AssetInfoDetailsDialog(Activity activity) {
		super();
		this.activity = activity;
		// The width is read once, at construction. For example, 1080 px gives a dialog width of
		// 1080 * 6 / 7 = 925 in integer math.
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
	}
	
	/**
	 * Sets the asset bean. It must be called before show(), which reads every
	 * field from the bean.
	 */
	public void setAssetBean(AssetBean bean){
		this.bean = bean;
	}
	
	public void show(){
		alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.show();
		alertDialog.getWindow().setContentView(R.layout.dialog_asset_details);
		alertDialog.getWindow().setLayout(screenWidth * 6/7, LayoutParams.WRAP_CONTENT);
		
		tvBgr = (TextView) alertDialog.getWindow().findViewById(R.id.tv_bgr);
		tvCfdd = (TextView) alertDialog.getWindow().findViewById(R.id.tv_cfdd);
		tvSsbm = (TextView) alertDialog.getWindow().findViewById(R.id.tv_ssbm);
		tvZcbh = (TextView) alertDialog.getWindow().findViewById(R.id.tv_zcbh);
		tvZclx = (TextView) alertDialog.getWindow().findViewById(R.id.tv_zclx);
		tvZcmc = (TextView) alertDialog.getWindow().findViewById(R.id.tv_zcmc);
		
		tvBgr.setText( bean.getSyr());
		tvCfdd.setText(bean.getCfdd());
		tvSsbm.setText(bean.getSybm());
		tvZcbh.setText(bean.getZcbh());
		tvZclx.setText(bean.getZcflmc());
		tvZcmc.setText(bean.getZcmc());
	}

	public void dismiss() {
		if (alertDialog != null ) {
			alertDialog.dismiss();
		}
		
	}
}
