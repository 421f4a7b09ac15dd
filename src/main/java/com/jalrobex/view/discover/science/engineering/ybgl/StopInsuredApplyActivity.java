/*
 * Lets the logged-in student request to stop insurance after checking whether that is allowed.
 * onCreate binds views, fetches the student's records for the stored account, and wires click
 * listeners. downSucc shows the reason field and both buttons only when the first record's cbzt is
 * "1"; otherwise it explains why not. The confirm button sends the typed reason through
 * submitAction and closes the screen, while the other button and back just close it.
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

/**
 * 停保申请
 */
public class StopInsuredApplyActivity extends Activity implements View.OnClickListener, DownUtil.OnDownCompelet {

    private ImageView ivBack; //返回按钮
    private TextView tvTitle; //标题
    /**
     * The reason field and both buttons are made visible only in downSucc, when the first record's
     * cbzt is "1".
     */
    private EditText etReason; //停保理由
    private Button btnGo;  //停保申请
    private Button btnNoGo; //不停保
    private ECProgressDialog mDialog;
    /**
     * Filled by downSucc; only element 0 is checked.
     */
    private List<InsurdStudentBean> mDatas;
    private TextView tvNO; //没有返回结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stopinsured);
        initView();
        // Listeners are attached after the request starts, in initListener rather than initView.
        loadDatas();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("停保申请");
        etReason = (EditText) findViewById(R.id.edittext_stop_insured);
        btnGo = (Button) findViewById(R.id.button_sure);
        btnNoGo = (Button) findViewById(R.id.button_nogo);
        tvNO = (TextView) findViewById(R.id.textview_no_result);
        mDialog = new ECProgressDialog(this, R.string.loading);
    }

    /**
     * 数据加载
     */
    private void loadDatas() {
        mDialog.show();
        String xh = SharedPreferencesUtils.getInstances(StopInsuredApplyActivity.this).getString("account");
        // The path ends with the account and the fixed segment "2", the same value submitAction
        // sends as sqlx.
        String url = "https://10.17.1.214:7001/xgxtrest/resources/ybgl/getAllsq/" + xh + "/2";
        DownUtil.downJSON(url, this);
    }

    /**
     * 事件监听
     */
    private void initListener() {
        ivBack.setOnClickListener(this);
        btnGo.setOnClickListener(this);
        btnNoGo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                AnimTools.exitToRight(StopInsuredApplyActivity.this);
                break;

            case R.id.button_sure:
                // The request is started and the screen closes at once; the outcome shows only as
                // a toast.
                submitAction();
                finish();
                AnimTools.exitToRight(StopInsuredApplyActivity.this);
                break;

            case R.id.button_nogo:
                finish();
                AnimTools.exitToRight(StopInsuredApplyActivity.this);
                break;
        }
    }

    /**
     * 提交
     */
    private void submitAction() {
        // The account is read again here. An empty reason is sent as an empty string.
        String xh = SharedPreferencesUtils.getInstances(StopInsuredApplyActivity.this).getString("account");
        String yy = etReason.getText().toString();
        try {
            JSONObject reqObj = new JSONObject();
            // sqlx "2" sets this apart from InsuredApplyInformationActivity, which sends "4" to
            // the same endpoint. sfbh is always "0".
            reqObj.put("sqlx", "2");
            reqObj.put("xh", xh);
            reqObj.put("sfbh", "0");
            reqObj.put("tbyy", yy);

            StringEntity entity = new StringEntity(reqObj.toString(), "UTF-8");
            String url = "https://10.17.1.214:7001/xgxtrest/resources/ybgl/saveAllSq";
            AsyncHttp.ClientPut(this, url, entity, "application/json",
                    new NetForJsonDataCallBack("post", new HttpRequestCallBack() {

                        @Override
                        public void onHttpSuccess(String tag, JSONArray response) {
                        }

                        @Override
                        public void onHttpSuccess(String tag, JSONObject response) {
                            ToastUtil.showMessage("提交成功");
                        }

                        @Override
                        public void onHttpFailure(String tag, Throwable throwable) {
                            ToastUtil.showMessage("提交失败");
                        }
                    }));
        } catch (Exception e) {
            // Any exception while building the body is only logged, with no toast.
            Log.d("print", "studentCounselorEvaluationSubmit error");
        }
    }

    @Override
    public void downSucc(String url, Object obj) {
        if (obj != null) {
            mDatas = JSONUtils.getInsureStudentByJSON(String.valueOf(obj));
            if (mDatas != null && !mDatas.isEmpty()) {
                mDialog.dismiss();
                // cbzt "1" shows the form. Any other value, including null, shows the refusal text
                // and keeps the form hidden.
                if (!"1".equals(mDatas.get(0).getCbzt())) { //如果cbzt不是1，不能停保
                    tvNO.setVisibility(View.VISIBLE);
                    tvNO.setText("对不起，你当前年度不能申请停保，详情请登录电脑查看");
                } else {
                    etReason.setVisibility(View.VISIBLE);
                    btnGo.setVisibility(View.VISIBLE);
                    btnNoGo.setVisibility(View.VISIBLE);
                }
            } else {
                // A null or empty parse result dismisses the dialog and shows a toast, but leaves the
                // buttons hidden.
                mDialog.dismiss();
                ToastUtil.showMessage("没有相关数据");
            }
        } else {
            // A null reply is treated as no network: the dialog closes and the label says so.
            mDialog.dismiss();
            tvNO.setVisibility(View.VISIBLE);
            tvNO.setText("没有网络");
        }
    }

    /**
     * A failed download does nothing here, so neither the progress dialog nor the labels change.
     */
    @Override
    public void downFail() {
    }

    @Override
    public void onBackPressed() {
        // Runs the base back handling first, then the same right-exit animation as the other exit
        // paths.
        super.onBackPressed();
        AnimTools.exitToRight(StopInsuredApplyActivity.this);
    }
}
