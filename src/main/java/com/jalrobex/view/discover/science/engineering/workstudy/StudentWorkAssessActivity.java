/*
 * Drives a work-study assessment form: it finds the display and input views, builds four choice
 * lists and routes clicks from the back, picker, submit and cancel views to this activity. Tapping
 * the year, month, allowance or evaluation field stores a picker code in sfcyIndex and opens the
 * shared popup with that field's list. The popup then calls onItemClickCustomPopupWindow with the
 * chosen text, which is written into one of those fields. onCreate must run initViews,
 * initResourceData and addListeners in that order.
 */
package com.jalrobex.view.discover.science.engineering.workstudy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.util.popwindow.CustomPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the click listener for its views and the item listener for the popup, so picker
 * taps and the selections that follow all come back to this one object.
 */
public class StudentWorkAssessActivity extends Activity implements View.OnClickListener, CustomPopupWindow.OnCustomPopupWindowItemClickListener{
	
	private ImageView ivBack;
	private TextView tvSelectSid,tvName,tvBankAccount,tvClassName,tvCollege,tvCommissions,tvContactPhone,tvEvaluation,tvJobName,tvMonth,tvProfessional,tvSalary,tvSalarys,tvSex,tvSid,tvWorkContent,tvWorkUnit,tvYear;
	private EditText etWorkAttitude,etWorkEnthusiasm,etWorkPerformance,etWorkTime;
	private Button btnSubmit,btnCancel;
	
	private CustomPopupWindow customPopupWindow;
	private List<String> yearList,monthList,evaluationList,salaryList;
	/**
	 * Records which picker the popup was opened for: 1 year, 2 month, 3 allowance, 4 evaluation.
	 * It is set before each show and put back to 0 by the selection handler's cases.
	 */
	protected int sfcyIndex = 0;
	/**
	 * Evaluation grades from best to worst, and allowance amounts kept as text; initResourceData
	 * copies both into lists that the popup shows as choices.
	 */
	private String[] items_evaluation = {"优秀", "良好", "中等", "及格", "不及格"};
	private String[] items_salary = {"0", "100", "200", "500", "800", "1000", "1500", "2000"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_work_assess);
		
		// Views come first because addListeners attaches to them and initViews creates the popup.
		// The lists are filled before any listener is attached, so no click can open the popup
		// with a null list.
		initViews();
		initResourceData();
		addListeners();
	}
	
	private void initResourceData() {
		String[] items_year = getResources().getStringArray(R.array.years);
		String[] items_month = getResources().getStringArray(R.array.months);
		
		// Each list copies its array in the same order, so a popup position equals the array
		// index.
		yearList = new ArrayList<String>();
		for (int i = 0; i < items_year.length; i++) {
			yearList.add(items_year[i]);
		}
		monthList = new ArrayList<String>();
		for (int i = 0; i < items_month.length; i++) {
			monthList.add(items_month[i]);
		}
		//评价结果
		evaluationList = new ArrayList<String>();
		for (int i = 0; i < items_evaluation.length; i++) {
			evaluationList.add(items_evaluation[i]);
		}
		//薪酬，津贴
		salaryList = new ArrayList<String>();
		for (int i = 0; i < items_salary.length; i++) {
			salaryList.add(items_salary[i]);
		}
	}
	
	private void initViews(){
		ivBack = (ImageView) findViewById(R.id.iv_back);
		
		tvSelectSid = (TextView) findViewById(R.id.tv_select_sid);//选择工号
		tvName = (TextView) findViewById(R.id.tv_name);//姓名
		tvSex = (TextView) findViewById(R.id.tv_gender);//性别
		tvSid = (TextView) findViewById(R.id.tv_sid);//学生学号
		tvProfessional = (TextView) findViewById(R.id.tv_professional);//专业
		tvClassName = (TextView) findViewById(R.id.tv_class_name);//班级
		tvContactPhone = (TextView) findViewById(R.id.tv_contact_phone);//联系电话
		tvJobName = (TextView) findViewById(R.id.tv_job_name);//职务名称
		tvCollege = (TextView) findViewById(R.id.tv_college);//学院
		tvWorkUnit = (TextView) findViewById(R.id.tv_work_unit);//工作单位
		tvWorkContent = (TextView) findViewById(R.id.tv_work_content);//工作内容
		tvBankAccount = (TextView) findViewById(R.id.tv_bank_account);//银行账号
		tvSalary = (TextView) findViewById(R.id.tv_salary);//薪酬
		tvCommissions = (TextView) findViewById(R.id.tv_commissions);//酬金
		
		tvYear = (TextView) findViewById(R.id.tv_year);//年
		tvMonth = (TextView) findViewById(R.id.tv_month);//月
		tvSalarys = (TextView) findViewById(R.id.tv_salarys);//津贴
		tvEvaluation = (TextView) findViewById(R.id.tv_evaluation);//评价结果
		etWorkAttitude = (EditText) findViewById(R.id.et_work_attitude);//工作态度
		etWorkEnthusiasm = (EditText) findViewById(R.id.et_work_enthusiasm);//工作热情
		etWorkPerformance = (EditText) findViewById(R.id.et_work_performance);//工作成绩
		etWorkTime = (EditText) findViewById(R.id.et_work_time);//上岗时间
		
		//提交和取消按钮
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		
		//弹出框
		customPopupWindow = new CustomPopupWindow(this);
		customPopupWindow.setOnCustomPopupWindowItemClickListener(this);
	}
	
	private void addListeners(){
		ivBack.setOnClickListener(this);
		tvSelectSid.setOnClickListener(this);
		tvYear.setOnClickListener(this);
		tvMonth.setOnClickListener(this);
		tvSalarys.setOnClickListener(this);
		tvEvaluation.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Each picker click sets sfcyIndex, then shows the popup anchored at the clicked view with
		// that field's list; back and cancel both just finish the activity.
		switch (v.getId()) {
		case R.id.iv_back:
			finish(); 
			break;
		case R.id.tv_year:
			sfcyIndex = 1;
			customPopupWindow.show(v, false, yearList);
			break;
			
		case R.id.tv_month:
			sfcyIndex = 2;
			customPopupWindow.show(v, false, monthList);
			break;
			
		case R.id.tv_salarys:
			sfcyIndex = 3;
			customPopupWindow.show(v, false, salaryList);
			break;
			
		case R.id.tv_evaluation:
			sfcyIndex = 4;
			customPopupWindow.show(v, false, evaluationList);
			break;
		case R.id.btn_submit:
			submit();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 提交
	 */
	private void submit() {
		
	}

	/**
	 * Chooses which field receives the picked text and clears sfcyIndex afterwards; when no case
	 * matches, no field changes and sfcyIndex keeps its value.
	 */
	@Override
	public void onItemClickCustomPopupWindow(int position, View view,
			final String itemName) {
		switch (view.getId() + sfcyIndex) {
		//年
		case 0:
			tvYear.setText(itemName);
			sfcyIndex = 0;
			break;
		//月
		case 1:
			tvMonth.setText(itemName);
			sfcyIndex = 0;
			break;
		//津贴
		case 2:
			tvSalarys.setText(itemName);
			sfcyIndex = 0;
			break;
		//评价结果
		case 3:
			tvEvaluation.setText(itemName);
			sfcyIndex = 0;
			break;
			
		default:
			break;
		}
	}

}
