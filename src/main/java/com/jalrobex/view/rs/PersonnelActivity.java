/*
 * Shows one staff member's personnel record fetched over HTTP. onCreate binds every view and
 * creates the progress dialog in initView, then lodatas shows that dialog and requests the record
 * for the stored account, with this activity as the DownUtil callback. downSucc parses the reply
 * into mBean, then either fills the views through setText or reveals the no-result text. The
 * dialog is dismissed in both downSucc and downFail. The back arrow and the back key both close
 * the screen with the same right-exit animation.
 */
package com.jalrobex.view.rs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.DownUtil;
import com.jalrobex.util.http.JSONUtils;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

public class PersonnelActivity extends Activity implements View.OnClickListener, DownUtil.OnDownCompelet{
	private ImageView ivBack;
	private TextView tvTitle;
	private TextView tvNumber;
	private TextView tvName;
	private TextView tvSex;
	private TextView tvDate;
	private TextView tvDepartment;
	private TextView tvNation;
	private TextView tvAddress;
	private TextView tvSize;
	private TextView tvPeople;
	private TextView tvPapers;// 身份证号码
	private TextView tvWork;// 参加工作日期
	private TextView tvGo;// 来校时间
	private TextView tvSsgw;
	private TextView tvRyzt;// 人员状态
	private TextView tvJgsf;
	private TextView tvJgly;
	private TextView tvSffdy;
	private TextView tvZhxl;
	private TextView tvZgxl;
	private TextView tvDzzw;
	private TextView tvZyjb;// 专业技术资格级别
	private TextView tvPrzw;
	/**
	 * Made visible by downSucc when no record was parsed; nothing in this class hides it again.
	 */
	private TextView tvNo;
	private ECProgressDialog mDialog;

	/**
	 * Set only in downSucc; setText reads it unchecked, so setText must run only after a non-null
	 * assignment.
	 */
	private PersonnelBean mBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personnel);
		// Must come before lodatas, which shows mDialog; the dialog and every TextView exist only
		// after initView.
		initView();
		lodatas();
	}

	private void initView() {
		ivBack = (ImageView)findViewById(R.id.iv_back);
		tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText("个人资料");
		tvNumber = (TextView)findViewById(R.id.tv_teacher_number);
		tvName = (TextView)findViewById(R.id.tv_teacher_name);
		tvSex = (TextView)findViewById(R.id.tv_teacher_sex);
		tvDate = (TextView)findViewById(R.id.tv_teacher_date);
		tvDepartment = (TextView)findViewById(R.id.tv_teacher_department);
		tvNation = (TextView)findViewById(R.id.tv_teacher_nation);
		tvAddress = (TextView)findViewById(R.id.tv_teacher_address);
		tvSize = (TextView)findViewById(R.id.tv_teacher_bzlb);
		tvPeople = (TextView)findViewById(R.id.tv_teacher_people);
		tvPapers = (TextView)findViewById(R.id.tv_teacher_papers);
		tvWork = (TextView)findViewById(R.id.tv_teacher_work);
		tvGo = (TextView)findViewById(R.id.tv_teacher_school);
		tvSsgw = (TextView)findViewById(R.id.tv_teacher_ssgw);
		tvRyzt = (TextView)findViewById(R.id.tv_teacher_ryzt);
		tvJgsf = (TextView)findViewById(R.id.tv_teacher_jgsf);
		tvJgly = (TextView)findViewById(R.id.tv_teacher_jgly);
		tvSffdy = (TextView)findViewById(R.id.tv_teacher_sffdy);
		tvZhxl = (TextView)findViewById(R.id.tv_teacher_zhxl);
		// Bound to tv_teacher_zgxw and filled from getZgxw in setText, whatever the field name
		// says.
		tvZgxl = (TextView)findViewById(R.id.tv_teacher_zgxw);
		tvDzzw = (TextView)findViewById(R.id.tv_teacher_dzzw);
		tvZyjb = (TextView)findViewById(R.id.tv_teacher_zgjb);
		tvPrzw = (TextView)findViewById(R.id.tv_teacher_przw);
		tvNo = (TextView)findViewById(R.id.textview_no_result);
		mDialog = new ECProgressDialog(this, R.string.loading);
		ivBack.setOnClickListener(this);

	}
	/**
	 * 下载个人资料
	 */
	private void lodatas() {
		mDialog.show();
		// The value stored under "account" becomes the last path segment, so the record is
		// requested for that account string.
		String zgh = SharedPreferencesUtils.getInstances(this).getString("account");
		String url = "https://203.0.113.10:7001/hrrest/resources/grxx/findGrxx/"+zgh;
		// The reply comes back through this activity's downSucc or downFail.
		DownUtil.downJSON(url, this);		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			// Runs right after finish so the closing transition slides out to the right.
			AnimTools.exitToRight(this);
			break;
		default:
			break;
		}

	}

	@Override
	public void downSucc(String url, Object obj) {
		// A failed fetch arrives here as null; it and a status other than "ok" give no record, and
		// the no-result text shows.
		mBean = JSONUtils.getPersonnelBeanByJson(String.valueOf(obj));
		if (mBean == null) {
			tvNo.setVisibility(View.VISIBLE);
		} else {
			setText();
		}
		// Dismissed on both branches, so the spinner ends whether or not a record was shown.
		mDialog.dismiss();
	}
	
	
	
	@Override
	public void downFail() {
		// Only the dialog goes away here; the views keep their layout text and tvNo is not shown.
		mDialog.dismiss();
	}

	/**
	 * 给控件设置值
	 */
	private void setText() {
		tvNumber.setText(mBean.getZgh());
		tvName.setText(mBean.getXm());
		tvSex.setText(mBean.getXb());
		tvDate.setText(mBean.getCsrq());
		tvDepartment.setText(mBean.getSsbm());
		tvNation.setText(mBean.getMz());
		tvAddress.setText(mBean.getXhkdz());
		tvSize.setText(mBean.getBzlb());
		tvPeople.setText(mBean.getRylb());
		tvPapers.setText(mBean.getZjhm());
		tvWork.setText(mBean.getCjgzny());
		tvGo.setText(mBean.getLxsj());
		tvSsgw.setText(mBean.getSsgw());
		tvRyzt.setText(mBean.getRyzt());
		tvJgsf.setText(mBean.getJgsf());
		tvJgly.setText(mBean.getJgly());
		tvSffdy.setText(mBean.getSffdy());
		tvZhxl.setText(mBean.getZhxl());
		tvZgxl.setText(mBean.getZgxw());
		tvDzzw.setText(mBean.getDzzw());
		tvZyjb.setText(mBean.getZyjszgjb());
		tvPrzw.setText(mBean.getPrzw());
	}
@Override
public void onBackPressed() {
	super.onBackPressed();
	AnimTools.exitToRight(this);
}
}
