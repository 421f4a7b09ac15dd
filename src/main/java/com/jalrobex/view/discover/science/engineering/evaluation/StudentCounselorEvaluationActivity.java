/*
 * Shows the logged-in student's evaluation form for their counselor and submits the ratings.
 * onCreate builds the list. startLoadData then fetches the items for the account stored in shared
 * preferences and gives them, with the parallel kpqy list, to the adapter. The loaded response is
 * kept in a field, because submitAction later reads the counselor, the kpqy list and xn from it
 * while taking the ratings from the adapter's items. Submitting waits for a confirmation dialog
 * and sends one JSON object per item as a single array string.
 */
package com.jalrobex.view.discover.science.engineering.evaluation;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.studentnetwork.StudentCounselorEvaluationAdapter;
import com.jalrobex.entity.gzkp.Kpqy;
import com.jalrobex.entity.gzkp.StudentCounselorEvaluationBean;
import com.jalrobex.entity.gzkp.StudentCounselorEvaluationKpBean;
import com.jalrobex.entity.gzkp.StudentCounselorEvaluationTeacherBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.studentwork.StudentCounselorEvaluationUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学生考评辅导员
 * 
 */
public class StudentCounselorEvaluationActivity extends Activity implements
		View.OnClickListener {

	private ImageView imageViewBack;

	private Button textViewSubmit;

	private ListView listView;

	private StudentCounselorEvaluationAdapter studentCounselorEvaluationAdapter;

	private ECProgressDialog eCProgressDialog;

	private StudentCounselorEvaluationUtils studentCounselorEvaluationUtils;// 业务类

	/**
	 * Response from the last successful load, null until then. submitAction reads the counselor's
	 * gh, the kpqy list and xn from it.
	 */
	private StudentCounselorEvaluationKpBean studentCounselorEvaluationKpBean;

	private TextView textviewTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_counselor_evaluation);
		initView();
		getIntentData();
		initResources();
		startLoadData();
	}

	private void initView() {

		imageViewBack = (ImageView) findViewById(R.id.iv_back);
		textViewSubmit = (Button) findViewById(R.id.btn_do_something);
		listView = (ListView) findViewById(R.id.listview_general);
		textviewTitle = (TextView) findViewById(R.id.tv_title);
		textviewTitle.setText("学生考评辅导员");

		studentCounselorEvaluationAdapter = new StudentCounselorEvaluationAdapter(
				this);
		listView.setAdapter(studentCounselorEvaluationAdapter);

		imageViewBack.setOnClickListener(this);
		textViewSubmit.setOnClickListener(this);
	}

	private void initResources() {

		eCProgressDialog = new ECProgressDialog(this, R.string.loading);
		studentCounselorEvaluationUtils = new StudentCounselorEvaluationUtils(
				this);

	}

	private void getIntentData() {

	}

	/**
	 * The progress dialog is shown before the request and dismissed in both callbacks, so it
	 * closes whether the load succeeds or fails.
	 */
	private void startLoadData() {
		eCProgressDialog.show();
		String xh = SharedPreferencesUtils.getInstances(this)
				.getString("account");
		studentCounselorEvaluationUtils.getStudentCounselorEvaluationData(xh,
				new StudentCounselorEvaluationUtils.StudentCounselorEvaluationDataRequestListener() {

					@Override
					public void studentCounselorEvaluationDataRequestSuccess(
							StudentCounselorEvaluationKpBean studentCounselorEvaluationKpBean) {
						eCProgressDialog.dismiss();
						// A null result leaves the list empty and the dialog closed, with no
						// message shown.
						if (studentCounselorEvaluationKpBean != null) {
							try {
								// The response is stored and the list filled before the title
								// step. An exception there still leaves the items visible and
								// available to submitAction.
								StudentCounselorEvaluationActivity.this.studentCounselorEvaluationKpBean = studentCounselorEvaluationKpBean;
								List<StudentCounselorEvaluationBean> studentCounselorEvaluationBeans = studentCounselorEvaluationKpBean
										.getKpxm();
								studentCounselorEvaluationAdapter
										.setStudentCounselorEvaluationBeans(studentCounselorEvaluationBeans);
								studentCounselorEvaluationAdapter
										.setKpqies(studentCounselorEvaluationKpBean
												.getKpqy());
								studentCounselorEvaluationAdapter
										.notifyDataSetChanged();

								// If fdy is null this throws after the list is already filled, so
								// the items show and only the title keeps its plain text.
								StudentCounselorEvaluationTeacherBean studentCounselorEvaluationTeacherBean = studentCounselorEvaluationKpBean
										.getFdy();
								// Appends the counselor's xm in parentheses, so a name X turns the
								// title into 学生考评辅导员(X).
								String title = textviewTitle.getText() + "("
										+ studentCounselorEvaluationTeacherBean.getXm() + ")";
								textviewTitle.setText(title);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void studentCounselorEvaluationDataRequestFailed() {
						eCProgressDialog.dismiss();
						ToastUtil.showMessage(R.string.request_data_failed);

					}
				});
	}

	/**
	 * Does nothing when the adapter holds no items (null or empty list). Otherwise submission
	 * waits until the user confirms the dialog.
	 */
	private void alertSubmitDailog() {
		List<StudentCounselorEvaluationBean> studentCounselorEvaluationBeans = studentCounselorEvaluationAdapter
				.getStudentCounselorEvaluationBeans();
		if (studentCounselorEvaluationBeans != null
				&& studentCounselorEvaluationBeans.size() > 0) {
			final List<StudentCounselorEvaluationBean> finalStudentCounselorEvaluationBeans = studentCounselorEvaluationBeans;
			ECAlertDialog buildAlert = ECAlertDialog.buildAlert(this,
					R.string.sumbit_confirm, null,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							submitAction(finalStudentCounselorEvaluationBeans);
						}
					});
			buildAlert.show();
		}
	}

	private void submitAction(
			List<StudentCounselorEvaluationBean> studentCounselorEvaluationBeans) {
		// Any exception while building the payload dismisses the dialog and reports submit failed.
		// This includes a response that was never loaded.
		try {
			eCProgressDialog.show();
			String xh = SharedPreferencesUtils.getInstances(this)
					.getString("account");

			JSONArray result = new JSONArray();

			StudentCounselorEvaluationTeacherBean studentCounselorEvaluationTeacherBean = studentCounselorEvaluationKpBean
					.getFdy();
			List<Kpqy> kpqies = studentCounselorEvaluationKpBean.getKpqy();
			int index = 0;
			for (StudentCounselorEvaluationBean studentCounselorEvaluationBean : studentCounselorEvaluationBeans) {
				JSONObject resultObj = new JSONObject();
				resultObj.put("kplx", "523");
				resultObj.put("kpr", xh);
				// The cast to int drops the fraction, so a rating of 4.5 is sent as 4 and 3.9 as
				// 3.
				resultObj.put("fz", (int) studentCounselorEvaluationBean
						.getRating());
				resultObj.put("xmzj",
						studentCounselorEvaluationBean.getXmzj());
				resultObj.put("xn", studentCounselorEvaluationKpBean.getXn());
				resultObj.put("gh",
						studentCounselorEvaluationTeacherBean.getGh());
				// Item i is paired with kpqy entry i by position. pfzj is left out when the kpqy
				// list is null or has no entry at that position, or that entry is null.
				if (kpqies != null && index < kpqies.size()) {
					Kpqy kpqy = kpqies.get(index);
					if (kpqy != null) {
						resultObj.put("pfzj", kpqy.getPfzj());
					}
				}

				result.put(resultObj);
				index ++;
			}

			// The whole array goes as one string, so two items give "[{...},{...}]" in item order.
			String submitResult = result.toString();
			studentCounselorEvaluationUtils
					.studentCounselorEvaluationSubmit(
							submitResult,
							new StudentCounselorEvaluationUtils.StudentCounselorEvaluationSubmitListener() {

								@Override
								public void studentCounselorEvaluationSubmit(
										boolean success) {
									// The dialog is dismissed before either toast. The screen
									// stays open after success as well as failure.
									eCProgressDialog.dismiss();
									if (success) {
										ToastUtil
												.showMessage(R.string.submit_success);
									} else {
										ToastUtil
												.showMessage(R.string.submit_failed);
									}

								}
							});

		} catch (Exception e) {
			e.printStackTrace();
			eCProgressDialog.dismiss();
			ToastUtil.showMessage(R.string.submit_failed);
		}

	}

	@Override
	protected void onDestroy() {
		// Closes a progress dialog that is still open when the activity is destroyed, for example
		// when the user leaves while a request is pending.
		if (eCProgressDialog.isShowing()) {
			eCProgressDialog.dismiss();
		}

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		switch (viewId) {

		case R.id.iv_back:
			finish();
			// The same AnimTools.exitToRight call follows finish here and in onBackPressed, so
			// both ways out use one exit transition.
			AnimTools.exitToRight(this);
			break;
		case R.id.btn_do_something:
			alertSubmitDailog();
			break;

		default:
			break;

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
}
