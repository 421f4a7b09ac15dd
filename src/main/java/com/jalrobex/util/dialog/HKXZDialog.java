/*
 * Shows a fixed six-choice picker dialog and hands the text label of the tapped row to a
 * registered listener. The constructor records the screen width once. show() builds a fresh
 * AlertDialog, installs and sizes its layout, then routes clicks on all six rows to this object.
 * onClick maps the clicked row id to its label, notifies the listener if one is set, then
 * dismisses the dialog. show() must run before any click can arrive, because the dialog and row
 * fields are only filled there.
 */
package com.jalrobex.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.jalrobex.R;

public class HKXZDialog implements View.OnClickListener{

    private AlertDialog mDialog;
    private Activity mActivity;
    private int screenWidth;
    private OnHKXZListener mSListener = null;
	private LinearLayout llZdsh;
	private LinearLayout llDsr;
	private LinearLayout llShfl;
	private LinearLayout llZdcj;
	private LinearLayout llSwry;
	private LinearLayout llYfdx;



    public HKXZDialog(Activity mActivity) {
        this.mActivity = mActivity;
        // The width is read once here and reused by every show(), so a later change of screen
        // width is not reflected in the dialog size.
        screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
    }

    public void setOnMJXXListener(OnHKXZListener sListener){
        this.mSListener = sListener;
    }


    public void show() {
        // Each call creates a new dialog and overwrites mDialog, so onClick dismisses only the
        // most recently shown instance.
        mDialog = new AlertDialog.Builder(mActivity).create();
        mDialog.show();
        // The content is set after show() so that it replaces the view the AlertDialog installs in
        // its window when first shown.
        mDialog.getWindow().setContentView(R.layout.dialog_hkxz);
        // Integer arithmetic: a 1080 px wide screen gives 1080 * 6 / 7 = 925 px; the height wraps
        // the content.
        mDialog.getWindow().setLayout(screenWidth * 6 / 7, LayoutParams.WRAP_CONTENT);
        llZdsh = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_zdsh);
		llDsr = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_dsr);
		llShfl = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_shfl);
        llZdcj = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_zdcj);
        llSwry = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_swry);
        llYfdx = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_yfdx);
        initListener();
    }

    private void initListener() {
    	llZdsh.setOnClickListener(this);
    	llDsr.setOnClickListener(this);
    	llShfl.setOnClickListener(this);
    	llZdcj.setOnClickListener(this);
    	llSwry.setOnClickListener(this);
    	llYfdx.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) {
		// Each matched row notifies the listener before dismissing. An unmatched id falls to
		// default and leaves the dialog open.
		switch (v.getId()) {
		case R.id.ll_zdsh:
			if(mSListener != null){
				mSListener.onHKXZ("本市城镇户口");
            }
			mDialog.dismiss();
			break;
		case R.id.ll_dsr:
			if(mSListener != null){
				mSListener.onHKXZ("非本市城镇户口");
            }
			mDialog.dismiss();
			break;
		case R.id.ll_shfl:
			if(mSListener != null){
				mSListener.onHKXZ("本市农村户口");
            }
			mDialog.dismiss();
			break;
		case R.id.ll_zdcj:
			if(mSListener != null){
				mSListener.onHKXZ("非本市农村户口");
            }
			mDialog.dismiss();
			break;
		case R.id.ll_swry:
			if(mSListener != null){
				mSListener.onHKXZ("台港澳人员");
            }
			mDialog.dismiss();
			break;
		case R.id.ll_yfdx:
			if(mSListener != null){
				mSListener.onHKXZ("外籍人员");
            }
			mDialog.dismiss();
			break;

		default:
			break;
		}
	}

    /**
     * Receives the fixed text label of the chosen row.
     */
    public interface OnHKXZListener{
    	public void onHKXZ(String hkxz);
    }

}
