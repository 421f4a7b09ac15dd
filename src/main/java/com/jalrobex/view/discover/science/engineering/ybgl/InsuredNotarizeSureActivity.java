/*
 * Lists the logged-in student's medical-insurance records awaiting confirmation and opens the
 * detail screen for a tapped row. onCreate binds views, starts loading, then creates the adapter.
 * loadDatas shows a progress dialog and requests JSON for the account saved in shared preferences;
 * DownUtil reports back through downSucc or downFail. downSucc parses the reply into mDatas and
 * attaches the adapter. onItemClick copies the chosen bean's fields into Intent extras for
 * InsuredNotarizeActivity.
 */
package com.jalrobex.view.discover.science.engineering.ybgl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.studentnetwork.InsuredSuredAdapter;
import com.jalrobex.entity.InsuredSureBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.DownUtil;
import com.jalrobex.util.http.JSONUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 医保管理确认申请界面
 */
public class InsuredNotarizeSureActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, DownUtil.OnDownCompelet {

    private ImageView ivBack; //返回按钮
    private TextView tvTitle; //标题
    private TextView tvNo; //没有相关数据
    private ListView lvNotarize; //医保确认信息
    /**
     * Set only in downSucc. onItemClick indexes it by list position, so it must be the same list
     * the adapter shows.
     */
    private List<InsuredSureBean> mDatas; //数据管理实体类
    private InsuredSuredAdapter mAdapter;
    /**
     * Loading dialog shown by loadDatas. Every branch of downSucc and downFail dismisses it.
     */
    private ECProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_common_listview);
        initView();
        loadDatas();
        // The adapter is created after the request starts and is first used in downSucc.
        mAdapter = new InsuredSuredAdapter(this, R.layout.item_listview_insuredsured);
    }

    /**
     * 初始化所有的控件
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("医保确认");
        lvNotarize = (ListView) findViewById(R.id.listview_general);
        tvNo = (TextView) findViewById(R.id.tv_no_result);
        mDialog = new ECProgressDialog(this, R.string.loading);
        ivBack.setOnClickListener(this);
        lvNotarize.setOnItemClickListener(this);
    }

    /**
     * 获取所有的信息
     */
    private void loadDatas() {
        mDialog.show();
        // The student number is the saved account value, appended as the last path segment.
        String xh = SharedPreferencesUtils.getInstances(InsuredNotarizeSureActivity.this).getString("account");
        String url = "https://10.17.1.214:7001/xgxtrest/resources/ybgl/getAllXsqr/" + xh;
        DownUtil.downJSON(url, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                AnimTools.exitToRight(InsuredNotarizeSureActivity.this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        intent.setClass(InsuredNotarizeSureActivity.this, InsuredNotarizeActivity.class);
        intent.putExtra("xm", mDatas.get(position).getXm());
        intent.putExtra("bjmc", mDatas.get(position).getBjmc());
        intent.putExtra("ybkh", mDatas.get(position).getYbkh());
        intent.putExtra("xh", mDatas.get(position).getXh());
        intent.putExtra("jzrq", mDatas.get(position).getJzrq());
        intent.putExtra("sfzjh", mDatas.get(position).getSfzjh());
        intent.putExtra("zd", mDatas.get(position).getZd());
        intent.putExtra("jzyy", mDatas.get(position).getJzyy());
        // Numeric getters are turned into strings with String.valueOf, because the detail screen
        // reads every value with getStringExtra.
        intent.putExtra("zfy", String.valueOf(mDatas.get(position).getZfy()));
        intent.putExtra("zf", String.valueOf(mDatas.get(position).getZf()));
        intent.putExtra("jbylf", String.valueOf(mDatas.get(position).getJbylf()));
        intent.putExtra("jz", String.valueOf(mDatas.get(position).getJz()));
        intent.putExtra("zfz", String.valueOf(mDatas.get(position).getZfz()));
        intent.putExtra("sb", String.valueOf(mDatas.get(position).getSb()));
        intent.putExtra("sbyy", mDatas.get(position).getSbyy());
        intent.putExtra("yb", String.valueOf(mDatas.get(position).getYb()));
        intent.putExtra("lrrq", mDatas.get(position).getLrrq());
        // This line and the next both write the key sfbh. The later put replaces the earlier one,
        // so the detail screen receives getSfbh() as a string, which decides whether its filing
        // option is hidden.
        intent.putExtra("sfbh", mDatas.get(position).getSfqr());
        intent.putExtra("sfbh", String.valueOf(mDatas.get(position).getSfbh()));
        intent.putExtra("zj", mDatas.get(position).getZj()); 
        intent.putExtra("bhyy", mDatas.get(position).getBhyy()); //备案原因
        startActivity(intent);
        AnimTools.rightToLeft(InsuredNotarizeSureActivity.this);
    }

    @Override
    public void downSucc(String url, Object obj) {
        // Starts from an empty list so mDatas is non-null when obj is null. A null parse result
        // below replaces it with null.
        mDatas = new ArrayList<InsuredSureBean>();
        if (obj != null) {
            mDatas = JSONUtils.getInsureStudentSuredByJSON(String.valueOf(obj));
            // A non-null but empty list is still attached, and the no-data label stays hidden.
            if (mDatas != null) {
                mAdapter.setDatas(mDatas);
                lvNotarize.setAdapter(mAdapter);
                mDialog.dismiss();
            } else {
                tvNo.setVisibility(View.VISIBLE);
                mDialog.dismiss();
            }
        } else {
            tvNo.setVisibility(View.VISIBLE);
            mDialog.dismiss();
        }
    }

    @Override
    public void downFail() {
        // Failure hides the list and shows the no-data label. downSucc shows the label but never
        // hides the list.
        ToastUtil.showMessage("没有相关数据");
        tvNo.setVisibility(View.VISIBLE);
        lvNotarize.setVisibility(View.GONE);
        mDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs the base back handling first, then the right-exit animation used by the back
        // button.
        AnimTools.exitToRight(InsuredNotarizeSureActivity.this);
    }
}
