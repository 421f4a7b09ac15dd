/*
 * Shows a two-choice dialog in which each row reports a fixed string to the registered
 * OnBNDJFListener and then closes the dialog. show builds a new dialog on each call and wires both
 * rows to this object's onClick. The listener is read at click time, so one set after show is
 * still used.
 */
package com.jalrobex.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.jalrobex.R;

public class BNDJFDialog implements View.OnClickListener {
	 private AlertDialog mDialog;
	 private LinearLayout lls;
	 private LinearLayout llf;
	 private OnBNDJFListener mSListener = null;
	 private Activity  mActivity;
	 private int screenWidth; 
	
	 public BNDJFDialog(Activity activity){
		 mActivity = activity;
		 screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
	 }

	 public void setOnNDJFListener(OnBNDJFListener listener){
		 this.mSListener = listener;
	 }
	 public void show(){
		 mDialog = new AlertDialog.Builder(mActivity).create();
		 mDialog.show();
		 mDialog.getWindow().setContentView(R.layout.dialog_ndjf);
		 mDialog.getWindow().setLayout(screenWidth * 6/7, LayoutParams.WRAP_CONTENT);
		 lls = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_s);
		 llf = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_f);
		 lls.setOnClickListener(this);
		 llf.setOnClickListener(this);
		
	 }
	 
	 /**
	  * ll_s passes 是 and ll_f passes 否. The dialog closes even when no listener is set.
	  */
	 @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_s:
			if( mSListener != null ){
				mSListener.onBNDJF("是");
			}
			mDialog.dismiss();
			break;
		case R.id.ll_f:
			if( mSListener != null ){
				mSListener.onBNDJF("否");
			}
			mDialog.dismiss();
			break;

		default:
			break;
		}
	}
	 
	 
	 /**
	  * Receives the exact literal chosen in onClick, so implementors match on those strings.
	  */
	 public interface OnBNDJFListener{
		  public void onBNDJF ( String args);
	  }
}
