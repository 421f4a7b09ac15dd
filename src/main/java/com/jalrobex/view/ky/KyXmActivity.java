/*
 * Fetches the logged-in user's research projects as JSON through DownUtil and lists them; tapping
 * a row opens KyXmDetailsActivity with that project under "kyxm". onCreate finds the views and
 * creates the progress dialog in initView before loadDatas shows it and starts the download. The
 * result comes back through downSucc or downFail, and both close the dialog. downSucc parses the
 * text into KyXmBean objects and builds a new adapter over that list, which the row click then
 * indexes.
 */
package com.jalrobex.view.ky;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.VCard;
import com.jalrobex.adapter.ky.KyXmListAdapter;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.MyVcarUtils;
import com.jalrobex.util.http.DownUtil;
import com.jalrobex.util.http.JSONUtils;
import com.jalrobex.view.ky.entity.KyXmBean;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 科研系统-科研项目界面
 */
public class KyXmActivity extends Activity implements View.OnClickListener, DownUtil.OnDownCompelet, AdapterView.OnItemClickListener {
    public static final String TITLE = "TITLE";
    private ImageView imageViewBack;//返回按钮
    private TextView textViewTitle;//标题
    private ListView listview;//listview
    private ECProgressDialog ecProgressDialog;//加载框
    private KyXmListAdapter kyXmListAdapter;//适配器
    private TextView textviewNoResult;//未查找到数据时显示
    /**
     * Parsed project list, null until a download parses successfully. It is the same list the
     * adapter in downSucc is built over.
     */
    private List<KyXmBean> mDatas;


/*****************生命周期******************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_common_listview);
        initView();
        getIntentData();
        loadDatas();
    }
/******************初始化******************************************/

    private void loadDatas() {
        // The login user's name is URL-encoded as UTF-8 and appended as the last path segment. If
        // encoding throws, enXm stays null and "null" is appended. Without a stored login card
        // the name is empty and nothing is found.
        VCard vCard = MyVcarUtils.getLoginVCard(KyXmActivity.this);
        // The first name on the login card is the value sent to the server to select projects.
        String xm = vCard == null ? "" : vCard.getFirstName();
        String enXm = null;
        try {
            enXm = URLEncoder.encode(xm,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "https://10.17.1.214:7001/KyjfRest/resources/ky/querykyxm/"+enXm;
        // The dialog is shown before the download starts, and every path through downSucc and
        // downFail dismisses it.
        ecProgressDialog.show();
        DownUtil.downJSON(url, this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        imageViewBack = (ImageView) findViewById(R.id.iv_back);
        textViewTitle = (TextView) findViewById(R.id.tv_title);
        listview = (ListView) findViewById(R.id.listview_general);
        textviewNoResult = (TextView) findViewById(R.id.tv_no_result);
        // Created here because loadDatas shows it right after initView returns.
        ecProgressDialog = new ECProgressDialog(this, R.string.loading);

        imageViewBack.setOnClickListener(this);
        listview.setOnItemClickListener(this);
    }


    /**
     * 获得Intent传入的数据
     */
    private void getIntentData() {
        try {
            String title = getIntent().getStringExtra(TITLE);
            textViewTitle.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*****************事件***********************************************/
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                AnimTools.exitToRight(this);
                break;
        }
    }





    @Override
    public void downSucc(String url, Object obj) {
        if (obj != null) {
            // obj is turned into text with String.valueOf before parsing; a null parse result is
            // treated as no data.
            mDatas = JSONUtils.getJFGLBeanByJson(String.valueOf(obj));
            Log.d("print", "信息：" + mDatas);
			if (mDatas != null) {
                // A new adapter is created over mDatas for each result and replaces whatever the
                // list showed before.
                kyXmListAdapter = new KyXmListAdapter(KyXmActivity.this, mDatas);
                listview.setAdapter(kyXmListAdapter);
                ecProgressDialog.dismiss();
                textviewNoResult.setVisibility(View.GONE);
            } else {
                textviewNoResult.setVisibility(View.VISIBLE);
                ToastUtil.showMessage("没有相关数据");
                ecProgressDialog.dismiss();
            }
        } else {
            // A null download result closes this screen entirely, after telling the user there is
            // no data.
            textviewNoResult.setVisibility(View.VISIBLE);
            ToastUtil.showMessage("没有相关数据");
            ecProgressDialog.dismiss();
            finish();
            AnimTools.exitToRight(this);
        }
    }

    @Override
    public void downFail() {
        // A failed download shows the same message as an empty result, but it keeps the screen
        // open and leaves the no-result text unchanged.
        ToastUtil.showMessage("没有相关数据");
        ecProgressDialog.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getBaseContext(), KyXmDetailsActivity.class);
        // mDatas is the list the adapter was built from, so position lines up with the tapped row.
        intent.putExtra("kyxm",mDatas.get(position));
        startActivity(intent);
        AnimTools.rightToLeft(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimTools.exitToRight(this);
    }
}
