/*
 * Shows a student's insurance application details passed in through the launching Intent and lets
 * the student confirm or decline. onCreate binds the widgets, then initDatas fills the labels from
 * string extras. initDatas also walks the indexed extras sfbh0.., cbnd0.. (counted by the size
 * extra) and may prefill and lock the year field. On agree, onClick picks the year or years to
 * send and calls submitCb once per chosen year. Decline and back both finish with a right-exit
 * animation.
 */
package com.jalrobex.view.discover.science.engineering.ybgl;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 参保申请信息
 */
public class InsuredApplyInformationActivity extends Activity implements View.OnClickListener {

    /**
     * View fields are bound once in initView and then read by initDatas and onClick.
     */
    private ImageView ivBack; //返回
    private TextView tvTitle; //标题
    private RadioButton rbAgree; //同意
    private RadioButton rbDisAgree; //不同意
    private TextView tvXh;  //学号
    private TextView tvXm; //学生姓名
    private TextView tvSfz; //身份证号
    private TextView tvXy; //学院名称
    private TextView tvZy; //专业名称
    private TextView tvBj; //班级名称
    /**
     * Year sent when size is 0. initDatas may instead fill it from a record whose sfbh extra is
     * "1" and make it non-focusable.
     */
    private EditText etCbnd; //参保年度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insured_information);
        // initView must run first, because initDatas writes into the widgets it looks up.
        initView();
        initDatas();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("参保申请");
        rbAgree = (RadioButton) findViewById(R.id.radiobutton_agree);
        rbDisAgree = (RadioButton) findViewById(R.id.radiobutton_disagree);
        tvXh = (TextView) findViewById(R.id.tv_insured_xh); //学号
        tvXm = (TextView) findViewById(R.id.tv_insured_xm); //学生姓名
        tvSfz = (TextView) findViewById(R.id.tv_insured_sfz); //身份证号
        tvXy = (TextView) findViewById(R.id.tv_insured_xy); //学院名称
        tvZy = (TextView) findViewById(R.id.tv_insured_zy); //专业名称
        tvBj = (TextView) findViewById(R.id.tv_insured_bj); //班级名称
        etCbnd = (EditText) findViewById(R.id.et_insured_cbnd); //参保年度
        ivBack.setOnClickListener(this);
        rbAgree.setOnClickListener(this);
        rbDisAgree.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        tvXh.setText(getIntent().getStringExtra("xh"));
        tvXm.setText(getIntent().getStringExtra("xm"));
        tvSfz.setText(getIntent().getStringExtra("sfzjh"));
        tvXy.setText(getIntent().getStringExtra("xy"));
        tvZy.setText(getIntent().getStringExtra("zy"));
        tvBj.setText(getIntent().getStringExtra("bj"));
        // A missing size extra reads as -1, so this test skips the loop and the year field stays
        // editable. A size of 0 skips it too.
        if (getIntent().getIntExtra("size", -1) > 0) {
            // The size extra is re-read on each pass; with size 3 the loop checks suffixes 0, 1
            // and 2. If several records have sfbh "1", the year of the last one is what stays in
            // the field.
            for (int i = 0; i < getIntent().getIntExtra("size", -1); i++) {
                final String cbnd = "cbnd" + i;
                // The year of a rejected record (sfbh "1") is copied into the year field. The field
                // is then locked against editing.
                if ("1".equals(getIntent().getStringExtra("sfbh" + i))) {
                    etCbnd.setText(getIntent().getStringExtra(cbnd));
                    etCbnd.setFocusable(false);
                    etCbnd.setFocusableInTouchMode(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radiobutton_agree:
                // A size of 0 (no earlier records) submits the typed year.
                if (getIntent().getIntExtra("size", -1) == 0) {
                    // Sends whatever is in the field, which is an empty string if nothing was
                    // typed.
                    submitCb(etCbnd.getText().toString());
                } else {
                    // For any size other than 0, one request is sent per record whose sfbh is "1",
                    // and the typed year is not used. With size 3, sfbh0 "1" and sfbh2 "1",
                    // submitCb runs twice, with cbnd0 and then cbnd2. A missing size (-1) sends
                    // nothing.
                    for (int i = 0; i < getIntent().getIntExtra("size", -1); i++) {
                        final String sfbh = "sfbh" + i;  //获取审核状态
                        final String cbnd = "cbnd" + i;
                        if ("1".equals(getIntent().getStringExtra(sfbh))) {
                            submitCb(getIntent().getStringExtra(cbnd));
                        }
                    }
                }
                break;

            case R.id.radiobutton_disagree:
                // Declining only closes the screen; no request is sent.
                finish();
                AnimTools.exitToRight(InsuredApplyInformationActivity.this);
                break;

            case R.id.iv_back:
                finish();
                AnimTools.exitToRight(InsuredApplyInformationActivity.this);
                break;
        }
    }


    /**
     * 提交
     */
    private void submitCb(String cbnd) {
        // JSONObject.put and the StringEntity constructor throw checked exceptions. A failure here
        // is only logged, so the user sees no toast.
        try {
            JSONObject reqObj = new JSONObject();
            // The fixed sqlx "4" sets this request apart from StopInsuredApplyActivity, which
            // sends "2" to the same endpoint. sfbh is always sent as "0", and xh comes from the
            // Intent, not from the stored account.
            reqObj.put("sqlx", "4");
            reqObj.put("xh", getIntent().getStringExtra("xh"));
            reqObj.put("cbnd", cbnd);
            reqObj.put("sfbh", "0");

            // The JSON text is encoded as UTF-8 and sent by PUT with an application/json content
            // type.
            StringEntity entity = new StringEntity(reqObj.toString(), "UTF-8");
            String url = "https://10.17.1.214:7001/xgxtrest/resources/ybgl/saveAllSq";
            AsyncHttp.ClientPut(this, url, entity, "application/json",
                    new NetForJsonDataCallBack("post", new HttpRequestCallBack() {

                        // An array reply is ignored; only an object reply shows the success toast.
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
            Log.d("print", "studentCounselorEvaluationSubmit error");
        }
    }

    @Override
    public void onBackPressed() {
        // The base handler runs first so the activity finishes, then the same right-exit animation
        // as the other exit paths is applied.
        super.onBackPressed();
        AnimTools.exitToRight(InsuredApplyInformationActivity.this);
    }
}
