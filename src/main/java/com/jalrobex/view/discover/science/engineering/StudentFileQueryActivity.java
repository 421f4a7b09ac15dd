/*
 * Shows the student file query screen by inflating activity_student_file_query, with no listeners
 * or logic beyond setting the layout.
 */
package com.jalrobex.view.discover.science.engineering;

import android.app.Activity;
import android.os.Bundle;

import com.jalrobex.R;

/**
 * 学生档案查询Activity
 * 
 */
public class StudentFileQueryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_file_query);
	}
}
