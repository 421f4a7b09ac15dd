/*
 * Shows one asset's inventory-check result for a scanned code. onCreate reads the scan result from
 * the "result" extra, turns its barcode format into a path prefix and sends a GET request. The
 * JSON reply fills six text views and shows the reply's flag as a toast. The button opens the
 * scanner again with request code 1, and onActivityResult hands the new scan to
 * QrCodeScanResultUtils. getIntentData must run before query, because query builds its URL from
 * zcbh and barcodeFormat.
 */
package com.jalrobex.view.discover.zcgl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.AssetBean;
import com.jalrobex.entity.TwoOrBarCodeBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.jalrobex.util.qr.code.QrCodeScanResultUtils;
import com.jalrobex.view.qrcode.QrCodeScanningActivity;
import com.google.gson.Gson;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @name 资产清查
 *
 */
public class AssetInventoryActivity extends Activity implements View.OnClickListener {

	private ImageView ivBack;
	private TextView tvTitle;
	private Button button;
	private TextView tvBgr;
	private TextView tvCfdd;
	private TextView tvSybm;
	private TextView tvZcbh;
	private TextView tvZcflmc;
	private TextView tvZcmc;
	private JSONObject object;
	/**
	 * Holds the asset parsed from the most recent successful reply.
	 */
	private AssetBean bean1;
	private String zcbh;
	private TwoOrBarCodeBean bean;
	private String barcodeFormat;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asset_inventory);
		getIntentData();
		initViews();
		query();
	}

	/**
	 * If the extra or the bean is missing, the exception is caught here and zcbh stays null. query
	 * then throws at zcbh.getBytes, catches that too, and no request is sent.
	 */
	private void getIntentData() {
		try {
			bean = (TwoOrBarCodeBean) getIntent().getExtras().getSerializable("result");
			zcbh = bean.getResult();
			barcodeFormat = bean.getBarcodeFormat();
			// CODE_128 maps to the prefix "Code"; every other format, for example QR_CODE, maps to
			// "QRCode".
			if(barcodeFormat.equals("CODE_128")){
				barcodeFormat = "Code";
				zcbh = zcbh;
			}else{
				barcodeFormat = "QRCode";
				zcbh = zcbh;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("资产清查");
		button = (Button)findViewById(R.id.jxqc_btn);
		button.setOnClickListener(this);
		tvBgr = (TextView)findViewById(R.id.tv_syr);
		tvCfdd = (TextView)findViewById(R.id.tv_cfdd);
		tvSybm = (TextView)findViewById(R.id.tv_sybm);
		tvZcbh = (TextView)findViewById(R.id.tv_zcbh);
		tvZcflmc = (TextView)findViewById(R.id.tv_zcflzlmc);
		tvZcmc = (TextView)findViewById(R.id.tv_zcmc);
	}

	@SuppressLint("DefaultLocale")
	private void query() {
		try {
			String text = new String(zcbh.getBytes(),"utf-8");
			String token = SharedPreferencesUtils.getInstances(this).getString("access_token");
			int qcfs = 1;
			// Uri.encode keeps the code inside one path segment, so "A/1" is sent as "A%2F1". With
			// the format Code and the code 123, the path ends in "/1/Code-123" followed by the
			// token query.
			String url = "https://apps.campus.example/comrestapp/resources/zcqcrest/qcSbzc/" + qcfs + "/" + barcodeFormat + "-" + Uri.encode(text) + "?token="+token;
			// 日志中不输出token
			Log.i("zcurl", url.substring(0, url.lastIndexOf("?token=")));
			// The tag string is handed back to the callbacks; the JSONArray overload below ignores
			// its reply.
			AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("queryHouseholdRegistration", new HttpRequestCallBack() {

				@Override
				public void onHttpSuccess(String tag, JSONArray response) {

				}

				@Override
				public void onHttpSuccess(String tag, JSONObject response) {
					try {
						Log.i("zc",response.toString());
						String status = response.getString("status");
						// The status comparison ignores case, so "ok" is accepted. A reply with no
						// "status" key makes getString throw, which is caught, and no message is
						// shown.
						if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
							JSONObject result = response.getJSONObject("result");
							String results = result.getString("zcxx");
							// The asset is sent as a JSON string under "zcxx" and parsed by Gson
							// into AssetBean.
							bean1 = new Gson().fromJson(results.toString(),AssetBean.class);
							tvBgr.setText(bean1.getSyr());
							tvCfdd.setText(bean1.getCfdd());
							tvSybm.setText(bean1.getSybm());
							tvZcbh.setText(bean1.getZcbh());
							tvZcflmc.setText(bean1.getZcflmc());
							tvZcmc.setText(bean1.getZcmc());
							// The fields are already filled by this point, so a reply without
							// "flag" still shows the asset and only skips the toast.
							String flags = result.getString("flag");
							ToastUtil.showMessage(flags.toString());
						} else {
							// Any status other than OK counts as a failed query, the same as a
							// network failure below.
							ToastUtil.showMessage(R.string.query_failed);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onHttpFailure(String tag, Throwable error) {
					ToastUtil.showMessage(R.string.query_failed);
				}
			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jxqc_btn:
			// Request code 1 is the value onActivityResult checks for. FLAG_ACTIVITY_CLEAR_TOP
			// reuses an existing scanner instance in the task instead of stacking a new one.
			Intent intent = new Intent();
			intent.setClass(this,QrCodeScanningActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 1);
			AnimTools.rightToLeft(this);
			break;
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and cancelled scans are ignored, so the current screen stays
		// unchanged.
		if(requestCode == 1){
			if(resultCode == Activity.RESULT_OK){
				// The new scan comes back under the same "result" extra that getIntentData reads,
				// and this activity is passed along with it to the handler.
				TwoOrBarCodeBean bean = (TwoOrBarCodeBean) data.getExtras().getSerializable("result");
				QrCodeScanResultUtils.getInstance(this).handleQrCodeScanResult(bean,this);
			}
		}
	}
}
