/*
 * Lets the logged-in student ask to continue insurance. onCreate requests the student's records
 * using the stored account. downSucc shows the reason box and the confirm and cancel buttons only
 * when the first record's cbzt is "2"; otherwise it shows a refusal message. Confirm sends the
 * reason as JSON by PUT and closes the screen, while back and cancel just close it with the exit
 * animation.
 */
package com.jalrobex.view.discover.science.engineering.ybgl;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.InsurdStudentBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.DownUtil;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.JSONUtils;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class ContinueInsuredActivity extends Activity implements View.OnClickListener, DownUtil.OnDownCompelet{

	private ImageView ivBack;
	private TextView tvNO,tvTitle;
	private EditText etReason;
	private Button btnGo,btnNoGo;
	private List<InsurdStudentBean> mDatas;
	private ECProgressDialog mDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_continue_insured);
		
		initView();
		loadDatas();
		initListener();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("续保申请");
		etReason = (EditText) findViewById(R.id.edittext_stop_insured);
		tvNO = (TextView) findViewById(R.id.textview_no_result);
		btnGo = (Button) findViewById(R.id.button_sure);
		btnNoGo = (Button) findViewById(R.id.button_nogo);
		
		mDialog = new ECProgressDialog(this, R.string.loading);
	}

	private void loadDatas(){
		mDialog.show();
		String xh = SharedPreferencesUtils.getInstances(this).getString("account");
		String url = "https://203.0.113.10:7001/xgxtrest/resources/ybgl/getAllsq/"+xh+"/3";
		DownUtil.downJSON(url, this);
	}
	
	private void initListener(){
		ivBack.setOnClickListener(this);
		btnGo.setOnClickListener(this);
		btnNoGo.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;
		// The screen finishes right after submitAction returns, so success or failure shows up
		// only through the callback's toast.
		case R.id.button_sure:
			submitAction();
		
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.button_nogo:
			finish();
			AnimTools.exitToRight(this);
			break;
		default:
			break;
		}
	}
	
	private void submitAction(){
		String xh = SharedPreferencesUtils.getInstances(this).getString("account");
		String yy = etReason.getText().toString();
		try {
			// The body uses request type 3, the same type used when loading, with sfbh fixed at
			// "0" and the typed reason as tbyy. An empty reason is sent as an empty string.
			JSONObject object = new JSONObject();
			object.put("sqlx", "3");
			object.put("xh", xh);
			object.put("sfbh", "0");
			object.put("tbyy", yy);
			
			// Encoded as UTF-8 so that non-ASCII text in the reason is sent intact.
			StringEntity stringEntity = new StringEntity(object.toString(), "UTF-8");
			String url = "https://203.0.113.10:7001/xgxtrest/resources/ybgl/saveAllSq";
			AsyncHttp.ClientPut(this, url, stringEntity, "application/json", new NetForJsonDataCallBack("post", new HttpRequestCallBack() {
				
				@Override
				public void onHttpSuccess(String tag, JSONObject response) {
					ToastUtil.showMessage("提交成功");
				}
				
				@Override
				public void onHttpSuccess(String tag, JSONArray response) {
					
				}
				
				@Override
				public void onHttpFailure(String tag, Throwable error) {
					ToastUtil.showMessage("提交失败");
				}
			}));
			
		} catch (Exception e) {
			// An error while building the body is only logged: no request is sent and the user is
			// not told.
			Log.d("print", "studentCounselorEvaluationSubmit error");
		}
	}

	@Override
	public void downSucc(String url, Object obj) {
		if(obj != null){
			mDatas = JSONUtils.getInsureStudentByJSON(String.valueOf(obj));
			// Only the first record decides the outcome; a null or empty list gives a no-data
			// toast instead.
			if(mDatas != null && !mDatas.isEmpty()){
				mDialog.dismiss();
				if("2".equals(mDatas.get(0).getCbzt())){
					etReason.setVisibility(View.VISIBLE);
					btnGo.setVisibility(View.VISIBLE);
					btnNoGo.setVisibility(View.VISIBLE);
				}else{
					tvNO.setVisibility(View.VISIBLE);
					tvNO.setText("对不起，你当前年度不能申请续保，详情请登录电脑查看");
				}
			}else{
				mDialog.dismiss();
				ToastUtil.showMessage("没有相关数据");
			}
		}else{
			// A null reply is shown as a no-network message in the result text rather than as a
			// toast.
			tvNO.setVisibility(View.VISIBLE);
			tvNO.setText("没有网络");
			mDialog.dismiss();
		}
	}

	@Override
	public void downFail() {
		
	}
	
	/**
	 * Plays the same exit animation as the back icon when the system back key is used.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		AnimTools.exitToRight(this);
	}
}
