/*
 * Shows a confirmation dialog with a reason text field. On confirm, it sends the typed text to a
 * server as a PUT request, then closes both the dialog and the host activity. show() builds the
 * dialog, makes its window able to take keyboard focus, and binds the two buttons. onClick runs
 * showSubmit(), dismiss() and Activity.finish() in that order. showSubmit() pairs a "zj" extra
 * from the activity's launching intent with the typed text in a JSON body. The outcome is reported
 * only through toasts.
 */
package com.jalrobex.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.jalrobex.R;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class InsuredSureDialog implements View.OnClickListener {

	private Activity mActivity;
	private AlertDialog mDialog;
	private Button btnSure;
	private Button btnNoSure;
	private int screenWidth;

	private EditText etBhyy;
	private Context mContext;

	/**
	 * The Activity supplies the window, the intent and finish(); the separate Context is passed
	 * only to the HTTP client.
	 */
	public InsuredSureDialog(Activity activity, Context mContext) {
		this.mActivity = activity;
		this.mContext = mContext;
		screenWidth = mActivity.getWindowManager().getDefaultDisplay()
				.getWidth();
	}

	public void show() {
		mDialog = new AlertDialog.Builder(mActivity).create();
		mDialog.show();
		mDialog.getWindow().setContentView(R.layout.dialog_insured);
		mDialog.getWindow().setLayout(screenWidth * 6 / 7,
				LayoutParams.WRAP_CONTENT);
		// Clearing these window flags lets the EditText inside the custom content take focus and
		// raise the soft keyboard for the reason field.
		mDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Asks for the keyboard to appear as soon as the dialog window gains focus.
		mDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		btnSure = (Button) mDialog.getWindow().findViewById(R.id.button_sure);
		btnNoSure = (Button) mDialog.getWindow().findViewById(
				R.id.button_nosure);
		etBhyy = (EditText) mDialog.getWindow().findViewById(
				R.id.et_insured_bhyy);
		btnSure.setOnClickListener(this);
		btnNoSure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_sure:
			// The request is only started here and completes asynchronously, so the dialog and
			// activity are closed before the toast callbacks run.
			showSubmit();
			dismiss();
			mActivity.finish();
			break;
		case R.id.button_nosure:
			dismiss();
			break;
		}
	}

	/**
	 * 提交驳回原因
	 * */
	private void showSubmit() {
		try {
			// getStringExtra returns null when the extra is absent, and JSONObject.put with a null
			// value removes the key, so the body then carries only "bhyy".
			String zj = mActivity.getIntent().getStringExtra("zj");
			String bhyy = etBhyy.getText().toString();
			JSONObject object = new JSONObject();
			object.put("zj", zj);
			object.put("bhyy", bhyy);
			// The body is encoded as UTF-8 so that non-ASCII text in the reason is sent intact.
			StringEntity stringEntity = new StringEntity(object.toString(),
					"UTF-8");
			String url = "https://203.0.113.10:7001/xgxtrest/resources/ybgl/saveQdBh/bh";
			// The request is a PUT with a JSON content type. The JSONObject overload of the
			// handler shows a success toast, the JSONArray overload does nothing, and a failure
			// shows an error toast.
			AsyncHttp.ClientPut(mContext, url, stringEntity,
					"application/json", new NetForJsonDataCallBack("post",
							new HttpRequestCallBack() {

								@Override
								public void onHttpSuccess(String tag,
										JSONArray response) {
								}

								@Override
								public void onHttpSuccess(String tag,
										JSONObject response) {
									ToastUtil.showMessage("提交成功");
								}

								@Override
								public void onHttpFailure(String tag,
										Throwable error) {
									ToastUtil.showMessage("提交失败");
								}
							}));
		} catch (Exception e) {
			Log.d("print", "studentCounselorEvaluationSubmit error");
		}
	}

	/**
	 * The null check lets this be called before show() has created the dialog.
	 */
	public void dismiss() {
		if (mDialog != null)
			mDialog.dismiss();
	}
}
