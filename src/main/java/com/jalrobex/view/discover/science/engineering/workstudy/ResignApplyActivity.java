/*
 * Shows the student's current work details and submits a resignation request for them. onCreate
 * builds the views, then query fetches a ResignApplyBean for the stored account. Results come back
 * to a Handler that uses codes 1–4 for the query and 10–13 for submission, each flow with its own
 * progress dialog. The user picks a date, which must fall after today, and types a reason. submit
 * checks the bean's getXssqzj value, the reason and the date in that order, then sends all three
 * as a JSON object. On success the activity finishes.
 */
package com.jalrobex.view.discover.science.engineering.workstudy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.ResignApplyBean;
import com.jalrobex.ui.date.DatePickDialog;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.discover.WorkStudyManagerUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 辞职申请
 */
@SuppressLint("HandlerLeak") public class ResignApplyActivity extends Activity implements View.OnClickListener {

	private TextView tvTitle;
	// 返回
	private ImageView ivBack;
	// 查询班级名称
	private TextView tvBjmc;
	// 查询单位名称
	private TextView tvDwmc;
	// 岗位名称
	private TextView tvGwmc;
	// 性别名称
	private TextView tvXbmc;
	// 学生姓名
	private TextView tvXm;
	// 移动电话
	private TextView tvYddh;
	// 转入单位名称
	private TextView tvYrdwmc;
	// 专业名称
	private TextView tvZymc;
	// 查询返回的bean
	private ResignApplyBean bean;
	// 辞职时间
	private TextView tvCzsj;
	/**
	 * Its text is trimmed when submitting and must not be empty.
	 */
	private EditText etCzyy;
	// 提交
	private Button btnSubmit;
	// 取消
	private Button btnCancel;
	// 辞职服务
	private WorkStudyManagerUtils workStudyManagerUtils;
	private ECProgressDialog queryProgressDialog;
	/**
	 * Kept separate from the query dialog so each flow can show and dismiss its own dialog.
	 */
	private ECProgressDialog submitProgressDialog;

	private final int START_QUERY = 1;
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3;
	private final int QUERY_SUCCESS = 4;

	/**
	 * Submission codes start at 10, so they cannot clash with the query codes 1–4 handled by the
	 * same switch.
	 */
	private final int SUBMITTING = 10;
	private final int SUBMIT_FAILED = 11;
	private final int SUBMIT_SUCCESS = 12;
	private final int SUBMIT_END = 13;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// On failure bean stays null, so a later tap on submit stops at the "no data" check.
			case QUERY_FAILED:
				handler.sendEmptyMessage(END_QUERY);
				ToastUtil.showMessage(R.string.query_failed);
				break;
			case QUERY_SUCCESS:
				handler.sendEmptyMessage(END_QUERY);
				// initUi dereferences bean, which the success callback sets before posting this
				// code.
				initUi();
				break;
			case START_QUERY:
				queryProgressDialog.show();
				break;
			case END_QUERY:
				queryProgressDialog.dismiss();
				break;
			case SUBMITTING:
				submitProgressDialog.show();
				break;
			case SUBMIT_FAILED:
				submitProgressDialog.dismiss();
				ToastUtil.showMessage(R.string.submit_failed);
				break;
			// Only closes the dialog and shows a toast; the success callback itself finishes the
			// activity.
			case SUBMIT_SUCCESS:
				submitProgressDialog.dismiss();
				ToastUtil.showMessage(R.string.submit_success);
				break;
			case SUBMIT_END:
				submitProgressDialog.dismiss();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_resign_apply);

		initViews();
		addListeners();
		// query runs after initViews because the handler uses the dialogs created there.
		query();
	}

	// 初始化UI
	protected void initUi() {
		// As in the other screens, appending "" shows a null field as the text "null".
		tvBjmc.setText(bean.getBjmc() + "");
		tvDwmc.setText(bean.getDwmc() + "");
		tvGwmc.setText(bean.getGwmc() + "");
		tvXbmc.setText(bean.getXbmc() + "");
		tvXm.setText(bean.getXm() + "");
		tvYddh.setText(bean.getYddh() + "");
		tvYrdwmc.setText(bean.getYrdwmc() + "");
		tvZymc.setText(bean.getZymc() + "");
	}

	@Override
	protected void onDestroy() {
		if (queryProgressDialog != null) {
			queryProgressDialog.dismiss();
		}
		if (submitProgressDialog != null) {
			submitProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle=(TextView) findViewById(R.id.tv_title);
		tvTitle.setText("辞职申请");
		tvCzsj = (TextView) findViewById(R.id.tv_czsj);
		tvBjmc = (TextView) findViewById(R.id.tv_bjmc);
		tvDwmc = (TextView) findViewById(R.id.tv_dwmc);
		tvGwmc = (TextView) findViewById(R.id.tv_gwmc);
		tvXbmc = (TextView) findViewById(R.id.tv_xbmc);
		tvXm = (TextView) findViewById(R.id.tv_xm);
		tvYddh = (TextView) findViewById(R.id.tv_yddh);
		tvYrdwmc = (TextView) findViewById(R.id.tv_yrdwmc);
		tvZymc = (TextView) findViewById(R.id.tv_zymc);
		etCzyy = (EditText) findViewById(R.id.et_czyy);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		queryProgressDialog = new ECProgressDialog(this, R.string.querying);
		submitProgressDialog = new ECProgressDialog(this, R.string.submiting);
		workStudyManagerUtils = new WorkStudyManagerUtils(this);
	}

	private void addListeners() {
		ivBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		tvCzsj.setOnClickListener(this);
	}

	// 查询工作信息
	private void query() {
		handler.sendEmptyMessage(START_QUERY);
		// 账号
		String account = SharedPreferencesUtils.getInstances(this).getString("account");
		workStudyManagerUtils.queryResignApplyInfo(account,
				new WorkStudyManagerUtils.QueryResignApplyInfoListener() {

					@Override
					public void onQueryResignApplyInfoFailed() {
						handler.sendEmptyMessage(QUERY_FAILED);
					}

					@Override
					public void onQueryResignApplyInfoSuccess(
							ResignApplyBean info) {
						// The bean is stored before the message is posted, so initUi sees it.
						bean = info;
						handler.sendEmptyMessage(QUERY_SUCCESS);
					}
				});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

	@Override
	public void onClick(View v) {
		// There is no default branch, so clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.btn_submit:
			// 提交
			submit();
			break;
		case R.id.btn_cancel:
			// 取消
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.iv_back:// 返回
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.tv_czsj:// 辞职时间
			showDateChooseDialog();
			break;
		}
	}

	// 显示时间选择对话框(只能选择当前时间之后的日期)
	@SuppressLint("SimpleDateFormat")
	private void showDateChooseDialog() {
		try {
			DatePickDialog datePickDialog = new DatePickDialog(this,
					new DatePickDialog.IgetDate() {

						@Override
						public void getDate(int year, int month, int day) {
							// 选择的日期
							String tgTime = year + "-" + (month + 1)
									+ "-" + day;

							// 当前日期
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
							Date curDate = new Date(System.currentTimeMillis());
							// Formatting now and parsing it back in getTime gives midnight of
							// today, so the check compares whole days.
							String startTime = formatter.format(curDate);

							// The field is cleared first, so a rejected pick leaves it empty and
							// submit will refuse it until a valid date is chosen.
							tvCzsj.setText("");
							if (!TextUtils.isEmpty(tgTime)) {
								long startTimeLong = getTime(startTime);
								long endTimeLong = getTime(tgTime);
								// The chosen date must be strictly later. Picking today gives
								// equal midnights and is rejected, so the earliest accepted date
								// is tomorrow.
								if (!(endTimeLong > startTimeLong)) {
									ToastUtil.showMessage("辞职时间不能小于当前时间,请重新选择!");
									return;
								}
							}
							tvCzsj.setText(tgTime);
						}
					}, "请选择辞职日期", "确定", "取消");
			datePickDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 将String转换成要比较的Long
	@SuppressLint("SimpleDateFormat")
	private long getTime(String date) {
		// Returns 0 if parsing fails, which makes that date compare as earlier than any real date.
		long time = 0;
		try {
			// Parses in the device's default time zone, giving the millisecond value of local
			// midnight for the date.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
			Date date2 = simpleDateFormat.parse(date);
			time = date2.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	// 提交辞职
	private void submit() {
		try {
			// Each check that fails shows a toast and returns before anything is sent. The order
			// is bean, then getXssqzj, then reason, then date.
			if (bean == null) {
				ToastUtil.showMessage("没有数据!");
				return;
			}
			// 1.主键
			String xssqzj = bean.getXssqzj();
			if (TextUtils.isEmpty(xssqzj)) {
				ToastUtil.showMessage("主键为空,不用申诉辞职!");
				return;
			}
			// 2.操作原因(申请理由)
			String czyy = etCzyy.getText().toString().trim();
			if (TextUtils.isEmpty(czyy)) {
				ToastUtil.showMessage("申请理由不能为空!");
				return;
			}
			// 3.操作时间
			String czsj = tvCzsj.getText().toString().trim();
			if (TextUtils.isEmpty(czsj)) {
				ToastUtil.showMessage("辞职时间不能为空!");
				return;
			}
			// 4.组装参数
			JSONObject object = new JSONObject();
			object.put("xssqzj", xssqzj);
			object.put("czyy", czyy);
			object.put("czsj", czsj);

			// The dialog is queued before the request starts. Each listener outcome posts a code
			// that closes it.
			handler.sendEmptyMessage(SUBMITTING);
			workStudyManagerUtils.applyResign(object,
					new WorkStudyManagerUtils.ApplyResignListener() {

						@Override
						public void applyResignSuccess() {
							handler.sendEmptyMessage(SUBMIT_SUCCESS);
							// The activity finishes right after posting SUBMIT_SUCCESS. onDestroy
							// also dismisses the submit dialog.
							finish();
							AnimTools.exitToRight(ResignApplyActivity.this);
						}

						@Override
						public void applyResignFailed() {
							handler.sendEmptyMessage(SUBMIT_FAILED);
						}

						@Override
						public void applyResignResult(String result) {
							// The dialog is closed and the result text from the service is shown
							// directly as a toast.
							handler.sendEmptyMessage(SUBMIT_END);
							
							ToastUtil.showMessage(result);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
