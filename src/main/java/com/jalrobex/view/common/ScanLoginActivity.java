/*
 * Shows a confirm screen after a QR code is scanned to sign in elsewhere. The last path segment of
 * the scanned text is posted, with the access token, to a scanQRCode endpoint. A response with
 * "success" true closes the screen; otherwise the server's "msg" is shown. The cancel and finish
 * buttons just close it, and on creation the items of a ConversationAdapter are copied into a
 * list.
 */
package com.jalrobex.view.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.TwoOrBarCodeBean;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.yuntongxun.kitsdk.adapter.CCPListAdapter;
import com.yuntongxun.kitsdk.adapter.ConversationAdapter;
import com.yuntongxun.kitsdk.ui.chatting.model.ECConversation;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScanLoginActivity extends Activity implements View.OnClickListener,
		CCPListAdapter.OnListAdapterCallBackListener {
	private TextView tvCancel;
	private TextView tvFinish;
	private TextView tvLogin;
	private ConversationAdapter mAdapter;
	private List<ECConversation> list;
	private TwoOrBarCodeBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_login);
		// The scan result must be passed as the Serializable extra "result". login reads its text.
		bean = (TwoOrBarCodeBean) getIntent().getExtras().getSerializable(
				"result");
		initView();
		getConversation();
		initListener();
	}

	private void getConversation() {
		mAdapter = new ConversationAdapter(this, this);
		list = new ArrayList<ECConversation>();
		// Copies each adapter item into the list, in adapter order.
		if (mAdapter.getCount() > 0) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				ECConversation ecc = mAdapter.getItem(i);
				list.add(ecc);
			}
		}
	}

	private void initView() {
		tvFinish = (TextView) findViewById(R.id.tv_finish);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		tvLogin = (TextView) findViewById(R.id.tv_login);
	}

	private void initListener() {
		tvFinish.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_finish:
			finish();
			break;
		case R.id.tv_login:
			login();
			break;
		default:
			break;
		}
	}

	private void login() {
		try {
			String result = bean.getResult();
			// Only the part after the last slash is used in the URL. The token is sent as a query
			// parameter.
			String str = getDownLoadPath(result);
			String accessToken = SharedPreferencesUtils.getInstances(this)
					.getString("access_token");
			String url = "https://apps.server.example/AppServer/rest/oauth/im/scanQRCode/"
					+ str + "?token=" + accessToken;
			AsyncHttp.ClientPost(url, new NetForJsonDataCallBack("weblogin",
					new HttpRequestCallBack() {

						@Override
						public void onHttpSuccess(String tag, JSONArray response) {

						}

						@Override
						public void onHttpSuccess(String tag,
								JSONObject response) {
							try {
								boolean success = response
										.getBoolean("success");
								// Success closes the screen. A false result shows the server's
								// "msg", and a missing field throws and is only printed.
								if (success) {
									finish();
									return;
								} else {
									ToastUtil.showMessage(response
											.getString("msg"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onHttpFailure(String tag, Throwable throwable) {
							// Network failures are shown to the user as the throwable's text.
							ToastUtil.showMessage(throwable.toString());
						}
					}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getDownLoadPath(String result) {
		// For "a/b/xyz" this returns "xyz". With no slash lastIndexOf gives -1, so the whole
		// string is returned.
		return result.substring(result.lastIndexOf("/") + 1);
	}

	@Override
	public void OnListAdapterCallBack() {

	}

}
