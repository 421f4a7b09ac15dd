/*
 * Shows a fixed seven-choice picker dialog and passes the text label of the tapped row to a
 * registered listener. The constructor records the screen width. show() builds a new AlertDialog,
 * installs and sizes the layout, looks up all seven rows and routes their clicks to this object.
 * onClick translates the clicked row id into its label, notifies the listener if present and
 * dismisses. No click can arrive before show(), which is where the dialog and row fields get
 * filled.
 */
package com.jalrobex.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.jalrobex.R;

public class MJLXDialog implements View.OnClickListener{

    private AlertDialog mDialog;
    private Activity mActivity;
    private int screenWidth;
    private OnMJXXListener mSListener = null;
	private LinearLayout llZdsh;
	private LinearLayout llDsr;
	private LinearLayout llShfl;
	private LinearLayout llZdcj;
	private LinearLayout llSwry;
	private LinearLayout llYfdx;
	private LinearLayout llfbs;



    public MJLXDialog(Activity mActivity) {
        this.mActivity = mActivity;
        // Read once, so every show() sizes the dialog from the width at construction time.
        screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * The listener is optional; with none set, a tap only closes the dialog.
     */
    public void setOnMJXXListener(OnMJXXListener sListener){
        this.mSListener = sListener;
    }


    public void show() {
        // A new dialog is created on each call and replaces mDialog, so onClick dismisses only the
        // latest one.
        mDialog = new AlertDialog.Builder(mActivity).create();
        mDialog.show();
        mDialog.getWindow().setContentView(R.layout.dialog_mjlx);
        // A 720 px wide screen gives 720 * 6 / 7 = 617 px; the height wraps the content.
        mDialog.getWindow().setLayout(screenWidth * 6 / 7, LayoutParams.WRAP_CONTENT);
        llZdsh = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_zdsh);
		llDsr = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_dsr);
		llShfl = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_shfl);
        llZdcj = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_zdcj);
        llSwry = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_swry);
        llYfdx = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_yfdx);
        llfbs = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_fbs);
        initListener();
    }

    private void initListener() {
    	llZdsh.setOnClickListener(this);
    	llDsr.setOnClickListener(this);
    	llShfl.setOnClickListener(this);
    	llZdcj.setOnClickListener(this);
    	llSwry.setOnClickListener(this);
    	llYfdx.setOnClickListener(this);
    	// The seventh row, ll_fbs, is wired like the other six, so all seven reach onClick.
    	llfbs.setOnClickListener(this);

    }
	@Override
	public void onClick(View v) {
		// Each row sends its own label before dismissing. The label for ll_yfdx includes its
		// surrounding parentheses. Any other id leaves the dialog open.
		switch (v.getId()) {
		case R.id.ll_zdsh:
			if(mSListener != null){
				mSListener.onMJXX("最低生活保障对象");
            }
			mDialog.dismiss();
			break;
		case R.id.ll_dsr:
			if(mSListener != null){
				mSListener.onMJXX("低收入困难家庭");
            }
			mDialog.dismiss();
			break;
		case R.id.ll_shfl:
			if(mSListener != null){
				mSListener.onMJXX("社会福利机构政府供养人员");
            }
			mDialog.dismiss();
			break;
		case R.id.ll_zdcj:
			if(mSListener != null){
				mSListener.onMJXX("重度残疾人员");
            }
			mDialog.dismiss();
			break;
		case R.id.ll_swry:
			if(mSListener != null){
				mSListener.onMJXX("三无人员");
            }
			mDialog.dismiss();
			break;
		case R.id.ll_yfdx:
			if(mSListener != null){
				mSListener.onMJXX("(7-10级优抚对象)");
            }
			mDialog.dismiss();
			break;
		case R.id.ll_fbs:
			if(mSListener != null){
				mSListener.onMJXX("非本市困难学生");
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
    public interface OnMJXXListener{
    	public void onMJXX(String mjxx);
    }

}
