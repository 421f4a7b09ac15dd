/*
 * Shows extra details of one contact, read from the VCard passed in the "data" extra. The
 * department number is shown for every card; the class name and class number rows, with their
 * divider views, are shown only when the card's user type is 2. The back arrow and the back key
 * both close the screen with the exit-to-right transition.
 */
package com.jalrobex.view.contact;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.VCard;
import com.jalrobex.util.AnimTools;

/**
 * 更多联系人信息
 */
public class MoreInfoActivity extends Activity {
	
	/**
	 * Contact being shown; it is set once in onCreate from the intent extras and read only there.
	 */
	private VCard vcs;	
	private LinearLayout llClassName;
	private LinearLayout llClassNumber;	
	private TextView tvClassName;
	private TextView tvClassNumber;
	private TextView tvDepartmentNumber;
	private String classname;
	private String classnumber;
	private String departmentNumber;
	private View splitView0;
	private View splitView1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		try {
			setContentView(R.layout.activity_more_info);		
			Bundle bundle =  getIntent().getExtras();
			vcs = (VCard) bundle.get("data");
			tvDepartmentNumber = (TextView)findViewById(R.id.more_tvDepartmentNumber);
			tvClassName = (TextView)findViewById(R.id.more_tvClassName);
			tvClassNumber = (TextView)findViewById(R.id.more_tvClassNumber);
			llClassName = (LinearLayout)findViewById(R.id.more_llClassName);
			llClassNumber = (LinearLayout)findViewById(R.id.more_llClassNumber);	
			splitView0 = findViewById(R.id.split_view0);
			splitView1 = findViewById(R.id.split_view1);
			
			// Only user type 2 makes the class rows and dividers visible; for any other type they
			// keep whatever visibility the layout gives them.
			if(vcs.getUserType()==2){
				llClassName.setVisibility(View.VISIBLE);
				llClassNumber.setVisibility(View.VISIBLE);
				splitView0.setVisibility(View.VISIBLE);
				splitView1.setVisibility(View.VISIBLE);
				classname = vcs.getClassname();
				classnumber = vcs.getClassnumber();
				// A null value leaves the layout's own text in place.
				if(classname!=null){
					tvClassName.setText(classname);
				}
				if(classnumber!=null){
					tvClassNumber.setText(classnumber);
				}
			}
			departmentNumber = vcs.getDepartmentnumber();		
			if(departmentNumber!=null){
				tvDepartmentNumber.setText(departmentNumber);
			}
			findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
					AnimTools.exitToRight(MoreInfoActivity.this);
				}
			});
			((TextView)findViewById(R.id.tv_title)).setText(R.string.more_info);			
		} catch (Exception e) {
			// Any failure during setup, such as missing extras, is only printed; the screen stays
			// open with whatever views were already filled.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
	
	
}
