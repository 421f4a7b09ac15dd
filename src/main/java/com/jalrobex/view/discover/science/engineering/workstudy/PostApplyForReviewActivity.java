/*
 * Shows the review screen for a post application. It inflates the layout, makes the back icon
 * close the screen, and looks up sixteen text views for fields such as unit, salary, work time and
 * audit status. initData runs after those lookups.
 */
package com.jalrobex.view.discover.science.engineering.workstudy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrobex.R;

/**
 * 申请岗位复核
 */
public class PostApplyForReviewActivity extends Activity {

	private TextView tvApplyReason;
	private TextView tvApplyRequire;
	private TextView tvAuditStatus;
	private TextView tvCommissions;
	private TextView tvContact;
	private TextView tvContactPhone;
	private TextView tvDepartment;
	private TextView tvEmployUnit;
	private TextView tvJobCategory;
	private TextView tvJobName;
	private TextView tvPostRequire;
	private TextView tvPostStatus;
	private TextView tvRequireNum;
	private TextView tvSalary;
	private TextView tvWorkContent;
	private TextView tvWorkTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_apply_for_review);
		// Runs after initViews so the text view fields are already assigned.
		initViews();
		initData();
	}

	private void initViews() {
		// The back icon only finishes, with no exit animation applied here.
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PostApplyForReviewActivity.this.finish();
			}
		});

		// Each field is bound to its layout id, and these lookups must finish before anything
		// writes to the views.
		tvEmployUnit = (TextView) this.findViewById(R.id.tv_employ_unit);
		tvApplyReason = (TextView) this.findViewById(R.id.tv_apply_reason);
		tvApplyRequire = (TextView) this.findViewById(R.id.tv_apply_require);
		tvAuditStatus = (TextView) this.findViewById(R.id.tv_audit_status);
		tvCommissions = (TextView) this.findViewById(R.id.tv_commissions);
		tvContact = (TextView) this.findViewById(R.id.tv_contact);
		tvContactPhone = (TextView) this.findViewById(R.id.tv_contact_phone);
		tvDepartment = (TextView) this.findViewById(R.id.tv_department);
		tvJobCategory = (TextView) this.findViewById(R.id.tv_job_category);
		tvJobName = (TextView) this.findViewById(R.id.tv_job_name);
		tvPostRequire = (TextView) this.findViewById(R.id.tv_post_require);
		tvPostStatus = (TextView) this.findViewById(R.id.tv_post_status);
		tvRequireNum = (TextView) this.findViewById(R.id.tv_require_num);
		tvSalary = (TextView) this.findViewById(R.id.tv_salary);
		tvWorkContent = (TextView) this.findViewById(R.id.tv_work_content);
		tvWorkTime = (TextView) this.findViewById(R.id.tv_work_time);
	}

	private void initData() {

	}

}
