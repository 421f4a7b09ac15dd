/*
 * Shows one classmate's team-score items, lets the scorer edit them and submits the scores. The
 * student arrives serialized under DATA from the list page; startRequestData fetches that
 * student's items by xh and, if the server reports they were already submitted, hides the submit
 * button and makes the adapter read-only. Submit goes through a confirmation dialog, checks every
 * score against its item's maximum, builds one submit record per item and sends them in one call.
 * Only a successful submit sets FOR_RESULT and closes the page, which the list page uses to mark
 * the row as scored.
 */
package com.jalrobex.view.discover.science.engineering.zhcp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.studentnetwork.AssessmentTeamScoreDetailsAdapter;
import com.jalrobex.entity.zhcp.AssessmentTeamScoreResultBean;
import com.jalrobex.entity.zhcp.AssessmentTeamScoreSubmit;
import com.jalrobex.entity.zhcp.AssessmentTeamScoreXm;
import com.jalrobex.entity.zhcp.StudentBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.studentwork.AssessmentTeamScoreUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.ArrayList;
import java.util.List;

// 评团队分(初评)详情页
public class AssessmentTeamScoreDetailsActivity extends Activity implements View.OnClickListener {
	/**
	 * Intent extra key for the StudentBean being scored.
	 */
	public static final String DATA = "data";
	/**
	 * Serves both as the list page's request code and as the result code set after a successful
	 * submit.
	 */
	public static final int FOR_RESULT = 10;
	// 控件初始化
	private ImageView imageViewBack;
	private ListView listview;
	private AssessmentTeamScoreDetailsAdapter assessmentTeamScoreDetailsAdapter;
	private Button buttonSubmit;
	private ECProgressDialog ecProgressDialog;
	private AssessmentTeamScoreUtils assessmentTeamScoreUtils;
	// 传输过来的数据
	private StudentBean studentBean;
	// 获取到的评分结果
	private AssessmentTeamScoreResultBean assessmentTeamScoreResultBean;

	private TextView textviewTitle;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_assessment_team_score_details);
		initView();
		initResources();
		// getIntentData must run after initView, because it edits the title, and before
		// startRequestData, which reads studentBean.
		getIntentData();
		startRequestData();
	}

	// 控件初始化
	private void initView() {
		imageViewBack = (ImageView) findViewById(R.id.iv_back);
		listview = (ListView) findViewById(R.id.listview_general);
		buttonSubmit = (Button) findViewById(R.id.btn_do_something);
		textviewTitle = (TextView) findViewById(R.id.tv_title);
		assessmentTeamScoreDetailsAdapter = new AssessmentTeamScoreDetailsAdapter(AssessmentTeamScoreDetailsActivity.this);
		listview.setAdapter(assessmentTeamScoreDetailsAdapter);

		// 绑定事件
		imageViewBack.setOnClickListener(AssessmentTeamScoreDetailsActivity.this);
		buttonSubmit.setOnClickListener(AssessmentTeamScoreDetailsActivity.this);
	}

	// 初始化资源
	private void initResources() {
		ecProgressDialog = new ECProgressDialog(AssessmentTeamScoreDetailsActivity.this, R.string.loading);
		assessmentTeamScoreUtils = new AssessmentTeamScoreUtils(AssessmentTeamScoreDetailsActivity.this);
	}

	// 获取intent数据
	private void getIntentData() {
		Intent intent = getIntent();
		studentBean = (StudentBean) intent.getSerializableExtra(DATA);
		if (studentBean != null) {
			String title = textviewTitle.getText().toString();
			// The student's getXm() value is added in brackets to the title from the layout, so a
			// title T becomes T(value); without a student the title stays as laid out.
			title += "(" + studentBean.getXm() + ")";
			textviewTitle.setText(title);
		}
	}

	// 开始请求数据
	private void startRequestData() {
		ecProgressDialog.show();
		try {
			// If no StudentBean arrived, getXh() throws a NullPointerException here, and the catch
			// closes the progress dialog and shows the failure toast instead of crashing.
			String classmateXh = studentBean.getXh();
			assessmentTeamScoreUtils.getAssessmentTeamScore(classmateXh, new AssessmentTeamScoreUtils.AssessmentTeamScoreRequestListener() {
				@Override
				public void getAssessmentTeamScoreSuccess(AssessmentTeamScoreResultBean assessmentTeamScoreResultBean) {
					ecProgressDialog.dismiss();
					AssessmentTeamScoreDetailsActivity.this.assessmentTeamScoreResultBean = assessmentTeamScoreResultBean;
					if (AssessmentTeamScoreDetailsActivity.this.assessmentTeamScoreResultBean != null) {
						// 1 已评 0 未评
						if (AssessmentTeamScoreDetailsActivity.this.assessmentTeamScoreResultBean.getSfsb() == 1) {// 已评
							// Any value other than 1 leaves the button and editing as they are.
							buttonSubmit.setVisibility(View.GONE);
							assessmentTeamScoreDetailsAdapter.setCanEdit(false);
						}
						// The items are handed over in both cases, read-only or editable.
						assessmentTeamScoreDetailsAdapter.setAssessmentTeamScoreXms(AssessmentTeamScoreDetailsActivity.this.assessmentTeamScoreResultBean.getPfqk());
					}
				}

				@Override
				public void getAssessmentTeamScoreFailed() {
					ecProgressDialog.dismiss();
					ToastUtil.showMessage(R.string.request_data_failed);
				}
			});
		} catch (Exception e) {
			ecProgressDialog.dismiss();
			ToastUtil.showMessage(R.string.request_data_failed);
			e.printStackTrace();
		}

	}

	/**
	 * submitAction runs only from the confirm callback, which first dismisses the dialog.
	 */
	private void showSubmitDialog() {
		final ECAlertDialog buildAlert = ECAlertDialog.buildAlert(AssessmentTeamScoreDetailsActivity.this, R.string.sumbit_confirm, null,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						submitAction();
					}
				});
		buildAlert.show();
	}

	private void submitAction() {
		List<AssessmentTeamScoreXm> assessmentTeamScoreXms = assessmentTeamScoreDetailsAdapter.getAssessmentTeamScoreXms();
		// With no items nothing is checked or sent and no message appears.
		if (assessmentTeamScoreXms != null && assessmentTeamScoreXms.size() > 0) {
			boolean isOut = false;
			// index follows the loop position, because getMaxFz is looked up by position and not
			// by item.
			int index = 0;
			for (AssessmentTeamScoreXm assessmentTeamScoreXm : assessmentTeamScoreXms) {
				float fz = assessmentTeamScoreXm.getFz();
				// With a maximum of 10, a score of 10 passes while 10.5 or -1 fails; the first
				// failure ends the check, shows fz_out and sends nothing.
				if (fz > assessmentTeamScoreDetailsAdapter.getMaxFz(index) || fz < 0) {// 负直接算越界
					isOut = true;
					break;
				}
				index++;
			}
			if (isOut) {
				ToastUtil.showMessage(R.string.fz_out);
				return;
			}
			ecProgressDialog.show();
			String classmateXh = studentBean.getXh();
			// The scorer is the logged-in account; each record pairs it with the rated classmate's
			// xh, the entered score and the item's getXmzj().
			String xh = SharedPreferencesUtils.getInstances(AssessmentTeamScoreDetailsActivity.this.getBaseContext()).getString("account");
			List<AssessmentTeamScoreSubmit> assessmentTeamScoreSubmits = new ArrayList<AssessmentTeamScoreSubmit>();
			for (AssessmentTeamScoreXm assessmentTeamScoreXm : assessmentTeamScoreXms) {
				AssessmentTeamScoreSubmit assessmentTeamScoreSubmit = new AssessmentTeamScoreSubmit();
				assessmentTeamScoreSubmit.setDpxsxh(classmateXh);
				assessmentTeamScoreSubmit.setZghhxh(xh);
				assessmentTeamScoreSubmit.setFz(assessmentTeamScoreXm.getFz());
				assessmentTeamScoreSubmit.setXmzj(assessmentTeamScoreXm.getXmzj());
				assessmentTeamScoreSubmits.add(assessmentTeamScoreSubmit);
			}
			assessmentTeamScoreUtils.assessmentTeamScoreSubmit(assessmentTeamScoreSubmits, new AssessmentTeamScoreUtils.AssessmentTeamScoreSubmitRequestListener() {
				@Override
				public void assessmentTeamScoreSubmit(boolean success) {
					ecProgressDialog.dismiss();
					if (success) {
						ToastUtil.showMessage(R.string.submit_success);
						// The list page tests this result code to mark the row scored; on failure
						// the page stays open, so the scores can be sent again.
						setResult(FOR_RESULT);
						finish();
						AnimTools.exitToRight(AssessmentTeamScoreDetailsActivity.this);
					} else {
						ToastUtil.showMessage(R.string.submit_failed);
					}
				}
			});

		}
	}

	@Override
	public void onBackPressed() {
		// Leaving by back sets no result, so the list page changes nothing.
		super.onBackPressed();
		AnimTools.exitToRight(AssessmentTeamScoreDetailsActivity.this);
	}

	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(AssessmentTeamScoreDetailsActivity.this);
			break;
		case R.id.btn_do_something:// 提交
			showSubmitDialog();
			break;
		default:
			break;
		}
	}

}
