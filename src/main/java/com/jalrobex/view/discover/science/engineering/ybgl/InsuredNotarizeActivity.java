/*
 * Shows one medical-insurance record chosen on the list screen and lets the student confirm it,
 * leave, or open a dialog. onCreate binds widgets, copies string extras into them, and hides the
 * filing option when the sfbh extra is "0". It then builds the dialog with this activity as its
 * listener. Confirming sends the record key zj through showSubmit and closes the screen; declining
 * and back only close it.
 */
package com.jalrobex.view.discover.science.engineering.ybgl;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.dialog.InsuredSureDialog;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医保确认（加载选中后的事项信息）
 */
public class InsuredNotarizeActivity extends Activity implements View.OnClickListener {

    /**
     * Display fields are assigned in initView and written only once, from Intent extras, in
     * initDatas.
     */
    private ImageView ivReturn; //返回按钮
    private TextView tvTitle; //标题
    private RadioButton rbAgree; //同意
    private RadioButton rbDisagree; //不同意
    /**
     * Option that opens mDialog. It is hidden when the record's sfbh extra is "0".
     */
    private RadioButton rbbh; //备案
    private TextView tvName; //姓名
    private TextView tvBj; //班级
    private TextView tvYbkh; //医保卡号
    private TextView tvJzrq; //就诊日期
    private TextView tvSfzjh; //身份证件号
    private TextView tvZd; //诊断（原因）
    private TextView tvJzyy; //就诊医院
    private TextView tvZfy; //总费用
    private TextView tvZf; //自费
    private TextView tvJbylf; //基本医疗费
    private TextView tvJz; //救助
    private TextView tvZfz; //自费证
    private TextView tvSb; //生病
    private TextView tvSbbz; //生病备注
    private TextView tvYb; //意补
    private TextView tvLrrq; //录入日期
    /**
     * Built last in onCreate, with this activity as both context and listener, and shown only from
     * the rbbh click.
     */
    private InsuredSureDialog mDialog; //备案原因对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insured_notarize);
        // initDatas and showRadioButtonsfbh both use views bound in initView, so that call must
        // come first.
        initView();
        initDatas();
        showRadioButtonsfbh();
        mDialog = new InsuredSureDialog(this, this);
    }

    /**
     * 初始化所有控件
     */
    private void initView() {
        ivReturn = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("医保确认");
        rbAgree = (RadioButton) findViewById(R.id.radiobutton_agree);
        rbDisagree = (RadioButton) findViewById(R.id.radiobutton_disagree);
        rbbh = (RadioButton) findViewById(R.id.radiobutton_bh);
        tvName = (TextView) findViewById(R.id.tv_insured_name); //姓名
        tvBj = (TextView) findViewById(R.id.tv_insured_bj); //班级
        tvYbkh = (TextView) findViewById(R.id.tv_insured_ybkh); //医保卡号
        tvJzrq = (TextView) findViewById(R.id.tv_insured_jzrq); //就诊日期
        tvSfzjh = (TextView) findViewById(R.id.tv_insured_sfzjh); //身份证件号
        tvZd = (TextView) findViewById(R.id.tv_insured_zd); //诊断（原因）
        tvJzyy = (TextView) findViewById(R.id.tv_insured_jzyy); //就诊医院
        tvZfy = (TextView) findViewById(R.id.tv_insured_zfy); //总费用
        tvZf = (TextView) findViewById(R.id.tv_insured_zf); //自费
        tvJbylf = (TextView) findViewById(R.id.tv_insured_jbylf); //基本医疗费
        tvJz = (TextView) findViewById(R.id.tv_insured_jz); //救助
        tvZfz = (TextView) findViewById(R.id.tv_insured_zfz); //自费证
        tvSb = (TextView) findViewById(R.id.tv_insured_sb); //生病
        tvSbbz = (TextView) findViewById(R.id.tv_insured_sbbz); //生病备注
        tvYb = (TextView) findViewById(R.id.tv_insured_yb); //意补
        tvLrrq = (TextView) findViewById(R.id.tv_insured_lrrq); //录入日期
        ivReturn.setOnClickListener(this);
        rbAgree.setOnClickListener(this);
        rbDisagree.setOnClickListener(this);
        rbbh.setOnClickListener(this);
    }

    /**
     * 初始化所有数据内容
     */
    private void initDatas() {
        // Every label is read straight from a string extra. A missing extra gives null, which a
        // TextView shows as empty text. Amounts arrive already turned into strings by the list
        // screen.
        tvName.setText(getIntent().getStringExtra("xm"));
        tvBj.setText(getIntent().getStringExtra("bjmc"));
        tvYbkh.setText(getIntent().getStringExtra("ybkh"));
        tvJzrq.setText(getIntent().getStringExtra("jzrq"));
        tvSfzjh.setText(getIntent().getStringExtra("sfzjh"));
        tvZd.setText(getIntent().getStringExtra("zd"));
        tvJzyy.setText(getIntent().getStringExtra("jzyy"));
        tvZfy.setText(getIntent().getStringExtra("zfy"));
        tvZf.setText(getIntent().getStringExtra("zf"));
        tvJbylf.setText(getIntent().getStringExtra("jbylf"));
        tvJz.setText(getIntent().getStringExtra("jz"));
        tvZfz.setText(getIntent().getStringExtra("zfz"));
        tvSb.setText(getIntent().getStringExtra("sb"));
        // The illness-notes label reads the extra keyed sbyy.
        tvSbbz.setText(getIntent().getStringExtra("sbyy"));
        tvYb.setText(getIntent().getStringExtra("yb"));
        tvLrrq.setText(getIntent().getStringExtra("lrrq"));
    }

    /**
     * 显示备案内容
     */
    private void showRadioButtonsfbh() {
        // Outcomes: "0" hides rbbh; "1", null or any other value leave it as the layout sets it.
        String sfbh = getIntent().getStringExtra("sfbh");
        if (sfbh != null && "0".equals(sfbh)) { //如果继续备案返回结果是0，则不显示
            rbbh.setVisibility(View.GONE);
        } else if (sfbh != null && "1".equals(sfbh)) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radiobutton_agree:
                // The confirm request is started before the screen closes. Its outcome is reported
                // only by a toast.
                showSubmit();
                finish();
                AnimTools.exitToRight(InsuredNotarizeActivity.this);
                break;

            case R.id.radiobutton_disagree:
                finish();
                AnimTools.exitToRight(InsuredNotarizeActivity.this);
                break;

            case R.id.iv_back:
                finish();
                AnimTools.exitToRight(InsuredNotarizeActivity.this);
                break;

            case R.id.radiobutton_bh:
                // Filing only shows the dialog; the screen stays open and nothing is sent from
                // here.
                mDialog.show();
                break;
        }
    }

    /**
     * 提交（提交到后台数据库）
     */
    private void showSubmit() {
        try {
            // Only the record key zj goes in the body; the other extras are used just for display.
            String zj = getIntent().getStringExtra("zj");
            JSONObject reqObj = new JSONObject();
            reqObj.put("zj", zj);

            StringEntity entity = new StringEntity(reqObj.toString(), "UTF-8");
            String url = "https://10.17.1.214:7001/xgxtrest/resources/ybgl/saveQdBh/qd";
            AsyncHttp.ClientPut(this, url, entity, "application/json",
                    new NetForJsonDataCallBack("post", new HttpRequestCallBack() {

                        // Array replies are ignored. An object reply toasts success, and a failure
                        // callback toasts failure.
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
            // Errors while building the body are only logged, so no toast appears in that case.
            Log.d("print", "studentCounselorEvaluationSubmit error");
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the base back handling, which finishes the activity, then the right-exit animation.
        super.onBackPressed();
        AnimTools.exitToRight(InsuredNotarizeActivity.this);
    }
}
