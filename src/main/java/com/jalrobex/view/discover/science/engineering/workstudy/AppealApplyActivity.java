/*
 * Shows a work-study appeal form: on start it fetches the appeal details for the account stored in
 * shared preferences and lets the user enter a reason and submit it. The fetch and submit calls
 * report back through listener callbacks, and each callback only posts a message code to one
 * Handler. The Handler shows or dismisses the progress dialogs, shows toasts and, on a successful
 * fetch, copies the fetched bean into the text views. The bean is the shared state: the fetch
 * callback writes it, and setData and submit read it. Submit sends a JSON body built from the
 * bean's hmdzj and the trimmed reason.
 */
package com.jalrobex.view.discover.science.engineering.workstudy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.AppealApplyBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.discover.WorkStudyManagerUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AppealApplyActivity extends Activity implements View.OnClickListener {

	private TextView tvTitle;
	private TextView tvBjmc;
	private TextView tvDwmc;
	private TextView tvGwmc;
	private TextView tvLbmc;
	private TextView tvLhyy;
	private TextView tvLxdh;
	private TextView tvLxr;
	private TextView tvXbmc;
	private TextView tvXm;
	private TextView tvYrdwmc;
	private TextView tvZymc;
	private ImageView ivBack;
	private EditText etSsly;
	private Button btnSubmit;
	private Button btnCancel;

	/**
	 * Fetching and submitting each have their own dialog, so each flow shows and dismisses only
	 * its own dialog.
	 */
	private ECProgressDialog queryProgressDialog;
	private ECProgressDialog submitProgressDialog;
	private WorkStudyManagerUtils workStudyManagerUtils;
	/**
	 * Null until the fetch callback succeeds; submit checks for null so a tap before the data
	 * arrives only shows a toast.
	 */
	private AppealApplyBean bean;

	/**
	 * The fetch codes (1–4) and submit codes (10–13) do not overlap, so one switch in the Handler
	 * can serve both flows.
	 */
	private final int START_QUERY = 1;
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3;
	private final int QUERY_SUCCESS = 4;

	private final int SUBMITTING = 10;
	private final int SUBMIT_FAILED = 11;
	private final int SUBMIT_SUCCESS = 12;
	private final int SUBMIT_END = 13;

	/**
	 * Built without a Looper while the activity is constructed, so it is bound to the main thread;
	 * the UI work for every callback runs here whatever thread the callback arrives on.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_QUERY:
				queryProgressDialog.show();
				break;
			case END_QUERY:
				queryProgressDialog.dismiss();
				break;
			case QUERY_FAILED:
				// The dialog is closed by posting END_QUERY rather than dismissing here, so
				// failure and success both close it through the same case.
				handler.sendEmptyMessage(END_QUERY);
				ToastUtil.showMessage(R.string.query_failed);
				break;
			case QUERY_SUCCESS:
				handler.sendEmptyMessage(END_QUERY);
				// The callback stores the bean before it sends QUERY_SUCCESS, so setData finds it
				// set.
				setData();
				break;

			case SUBMITTING:
				submitProgressDialog.show();
				break;
			case SUBMIT_FAILED:
				submitProgressDialog.dismiss();
				ToastUtil.showMessage(R.string.submit_failed);
				break;
			case SUBMIT_SUCCESS:
				submitProgressDialog.dismiss();
				ToastUtil.showMessage(R.string.submit_success);
				break;
			// This code shows no toast, because the callback that sends it shows the server's
			// result text itself; the case then ends at default's break.
			case SUBMIT_END:
				submitProgressDialog.dismiss();
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appeal_apply);

		initViews();
		addListeners();
		// Runs after initViews because it uses workStudyManagerUtils and queryProgressDialog,
		// which initViews creates.
		query();
	}

	private void query() {
		handler.sendEmptyMessage(START_QUERY);

		String account = SharedPreferencesUtils.getInstances(this).getString(
				"account");
		workStudyManagerUtils
				.queryAppealApplyInfo(
						account,
						new WorkStudyManagerUtils.QueryAppealApplyInfoListener() {

							@Override
							public void onQueryAppealApplyInfoSuccess(
									AppealApplyBean bean) {
								// Assigned before the message is posted so the Handler sees the
								// new bean.
								AppealApplyActivity.this.bean = bean;
								handler.sendEmptyMessage(QUERY_SUCCESS);
							}

							@Override
							public void onQueryAppealApplyInfoFailed() {
								handler.sendEmptyMessage(QUERY_FAILED);
							}

						});
	}

	@Override
	protected void onDestroy() {
		// Dismisses any dialog still showing so it does not outlive the activity's window.
		if (queryProgressDialog != null) {
			queryProgressDialog.dismiss();
		}

		if (submitProgressDialog != null) {
			submitProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	private void initViews() {
		ivBack = (ImageView) this.findViewById(R.id.iv_back);
		tvTitle = (TextView) this.findViewById(R.id.tv_title);
		tvTitle.setText("申诉申请");
		tvBjmc = (TextView) findViewById(R.id.tv_bjmc);
		tvDwmc = (TextView) findViewById(R.id.tv_dwmc);
		tvGwmc = (TextView) findViewById(R.id.tv_gwmc);
		tvLbmc = (TextView) findViewById(R.id.tv_lbmc);
		tvLhyy = (TextView) findViewById(R.id.tv_lhyy);
		tvLxdh = (TextView) findViewById(R.id.tv_lxdh);
		tvLxr = (TextView) findViewById(R.id.tv_lxr);
		tvXbmc = (TextView) findViewById(R.id.tv_xbmc);
		tvXm = (TextView) findViewById(R.id.tv_xm);
		tvYrdwmc = (TextView) findViewById(R.id.tv_yrdwmc);
		tvZymc = (TextView) findViewById(R.id.tv_zymc);
		etSsly = (EditText) this.findViewById(R.id.et_ssly);
		btnSubmit = (Button) this.findViewById(R.id.btn_submit);
		btnCancel = (Button) this.findViewById(R.id.btn_cancel);

		queryProgressDialog = new ECProgressDialog(this, R.string.querying);
		submitProgressDialog = new ECProgressDialog(this, R.string.submiting);
		workStudyManagerUtils = new WorkStudyManagerUtils(this);

	}

	private void addListeners() {
		ivBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	private void setData() {
		// Concatenating with "" turns each getter value into text, so a null value appears as the
		// word "null".
		tvBjmc.setText("" + bean.getBjmc());
		tvDwmc.setText("" + bean.getDwmc());
		tvGwmc.setText("" + bean.getGwmc());
		tvLbmc.setText("" + bean.getLbmc());
		tvLhyy.setText("" + bean.getYy());
		tvLxdh.setText("" + bean.getLxdh());
		tvLxr.setText("" + bean.getLxr());
		tvXbmc.setText("" + bean.getXbmc());
		tvXm.setText("" + bean.getXm());
		tvYrdwmc.setText("" + bean.getYrdwmc());
		tvZymc.setText("" + bean.getZymc());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes the activity, and the exit animation is applied after that.
		AnimTools.exitToRight(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// The back icon and the cancel button behave the same: finish, then slide out to the
			// right.
			this.finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.btn_submit:
			submit();
			break;
		case R.id.btn_cancel:
			this.finish();
			AnimTools.exitToRight(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Three checks run in order (bean loaded, hmdzj non-empty, reason non-empty after trim), and
	 * the first that fails shows a toast with no request sent; for example a reason of "   " trims
	 * to "" and stops here.
	 */
	private void submit() {
		try {
			if (bean == null) {
				ToastUtil.showMessage("没有数据!");
			} else {
				String hmdzj = bean.getHmdzj();
				if (TextUtils.isEmpty(hmdzj)) {
					ToastUtil.showMessage("主键为空,没有被拉黑!");
				} else {
					String ssly = etSsly.getText().toString().trim();
					if (TextUtils.isEmpty(ssly)) {
						ToastUtil.showMessage("申诉理由不能为空!");
					} else {
						JSONObject object = new JSONObject();
						object.put("hmdzj", hmdzj);
						object.put("ssly", ssly);

						// The dialog is requested before the network call so it covers the whole
						// request.
						handler.sendEmptyMessage(SUBMITTING);
						workStudyManagerUtils.applyAppeal(object,
								new WorkStudyManagerUtils.ApplyAppealListener() {

									@Override
									public void applyAppealFailed() {
										handler.sendEmptyMessage(SUBMIT_FAILED);
									}

									@Override
									public void applyAppealResult(String result) {
										// This outcome closes the dialog and shows the returned
										// text, but leaves the screen open.
										handler.sendEmptyMessage(SUBMIT_END);
										ToastUtil.showMessage(result);
									}

									@Override
									public void applyAppealSuccess() {
										handler.sendEmptyMessage(SUBMIT_SUCCESS);
										// On success the screen closes right after asking the
										// Handler to dismiss the dialog; onDestroy also dismisses
										// it.
										AppealApplyActivity.this.finish();
										AnimTools
												.exitToRight(AppealApplyActivity.this);
									}
								});
					}
				}
			}
		} catch (JSONException e) {
			// A JSONException can only come from building the body, which happens before
			// SUBMITTING is sent, so no dialog is shown and nothing is sent.
			e.printStackTrace();
		}
	}
}
