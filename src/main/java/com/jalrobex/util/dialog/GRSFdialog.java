/*
 * Shows a six-choice dialog in which each row reports its own fixed category string to the
 * registered OnGRSFListener and then closes the dialog. show builds a new dialog on each call and
 * finds the six rows, then initListener attaches this object as their click handler. initListener
 * must therefore run after the lookups.
 */
package com.jalrobex.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.jalrobex.R;

public class GRSFdialog implements View.OnClickListener{
	 private AlertDialog mDialog;
	 private LinearLayout llZdsh;
	 private LinearLayout llDsr;
	 private LinearLayout llShfl;
	 private LinearLayout llZdcj;
	 private LinearLayout llSwry;
	 private LinearLayout llYfdx;
	 private OnGRSFListener mSListener = null;
	 private Activity  mActivity;
	 private int screenWidth; 
	
	 public GRSFdialog(Activity activity){
		 mActivity = activity;
		 screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
	 }

	 public void setOnGRSFListener(OnGRSFListener listener){
		 this.mSListener = listener;
	 }
	 public void show(){
		 mDialog = new AlertDialog.Builder(mActivity).create();
		 mDialog.show();
		 mDialog.getWindow().setContentView(R.layout.dialog_grsf);
		 mDialog.getWindow().setLayout(screenWidth * 6/7, LayoutParams.WRAP_CONTENT);
		 llZdsh = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_zdsh);
		 llDsr = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_dsr);
		 llShfl = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_shfl);
		 llZdcj = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_zdcj);
		 llSwry = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_swry);
		 llYfdx = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_yfdx);
		 initListener();
	 }
	 
	 /**
	  * Each row must already have been found, since a null row would throw here.
	  */
	 private void initListener() {
		 llZdsh.setOnClickListener(this);
		 llDsr.setOnClickListener(this);
		 llShfl.setOnClickListener(this);
		 llZdcj.setOnClickListener(this);
		 llSwry.setOnClickListener(this);
		 llYfdx.setOnClickListener(this);
	 }

	/**
	 * Each row id maps to exactly one string passed to onGRSF. The dialog closes after every
	 * choice, whether or not a listener is set, and clicks from any other view id fall through to
	 * default and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_zdsh:
			if( mSListener != null ){
				mSListener.onGRSF("学龄前儿童");
			}
			mDialog.dismiss();
			break;
		case R.id.ll_dsr:
			if( mSListener != null ){
				mSListener.onGRSF("中小学生");
			}
			mDialog.dismiss();
			break;
		case R.id.ll_shfl:
			if( mSListener != null ){
				mSListener.onGRSF("大中专学生");
			}
			mDialog.dismiss();
			break;
		case R.id.ll_zdcj:
			if( mSListener != null ){
				mSListener.onGRSF("其他未成年人");
			}
			mDialog.dismiss();
			break;
		case R.id.ll_swry:
			if( mSListener != null ){
				mSListener.onGRSF("城镇非从业人员");
			}
			mDialog.dismiss();
			break;
		case R.id.ll_yfdx:
			if( mSListener != null ){
				mSListener.onGRSF("城镇老年人");
			}
			mDialog.dismiss();
			break;

		default:
			break;
		}
	}

	 /**
	  * Receives the exact literal from onClick for the chosen row, so implementors match on those
	  * strings.
	  */
	 public interface OnGRSFListener{
		  public void onGRSF ( String args);
	  }
}
