/*
 * Shows a process record's remark in an alert dialog four fifths of the screen wide. The screen
 * width is read once in the constructor. setData must run before show, because show reads the
 * bean's remark as soon as the layout is in place. dismiss does nothing until show has created the
 * dialog.
 */
package com.jalrobex.util.dialog.todo;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.oa.todo.ProcessRecordBeanList;

public class ProcessInfoDetailsDialog {

	private Activity activity;
	private ProcessRecordBeanList bean;
	private AlertDialog alertDialog;
	
	// initial component
	private TextView tvYj;

	private int screenWidth;

	public ProcessInfoDetailsDialog(Activity activity){
		this.activity = activity;
		this.screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
	}
	
	public void setData(ProcessRecordBeanList bean){
		this.bean = bean;
	}
	
	public void show(){
		alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.show();
		// The custom layout is set on the window after show, replacing the default content, so
		// findViewById below must also go through the window.
		alertDialog.getWindow().setContentView(R.layout.dialog_process_details);
		alertDialog.getWindow().setLayout(screenWidth*4/5, LayoutParams.WRAP_CONTENT);
		
		// initial component
		tvYj = (TextView) alertDialog.getWindow().findViewById(R.id.tv_yj);
		
		tvYj.setText(bean.getRemark());
	}
	
	public void dismiss(){
		if(alertDialog != null){
			alertDialog.dismiss();
		}
	}
	
}
