/*
 * Shows one notice in detail. It reads the "ggzj" extra from the launching intent, appends it to a
 * REST lookup path and requests JSON through DownUtil while a progress dialog is shown. The
 * activity passes itself as the DownUtil callback, and downSucc hides the dialog, parses the reply
 * into a SchoolInformNewsBean and fills the heading and the HTML body. The header back icon and
 * the system back key both close the screen with a right-exit animation.
 */
package com.jalrobex.view.oa.information.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.oa.tzgg.SchoolInformNewsBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.http.DownUtil;
import com.jalrobex.util.http.JSONUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

public class SchoolInformationActivity extends Activity implements View.OnClickListener, DownUtil.OnDownCompelet {

    private ImageView ivBack;

    private TextView tvTitle;

    private TextView tvSubTitle;
    private TextView tvDes;

    private ECProgressDialog mDialog;

    private SchoolInformNewsBean mBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_information_news);
        // The dialog is created before loadDatas because loadDatas shows it straight away.
        mDialog = new ECProgressDialog(this, R.string.loading);

        // Views are bound before the request starts so downSucc can write into tvSubTitle and
        // tvDes.
        initDatas();

        loadDatas();
    }

    private void initDatas() {
        ivBack = (ImageView) findViewById(R.id.iv_back);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.notification_news);

        tvSubTitle = (TextView) findViewById(R.id.textview_news_title);
        tvDes = (TextView) findViewById(R.id.textview_news_des);


        ivBack.setOnClickListener(this);
    }

    private void loadDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is absent, getStringExtra returns null and string concatenation puts
            // the text "null" into the path.
            String ggzj = intent.getStringExtra("ggzj");

            String url = "https://10.17.1.214:7001/oarest/resources/tzgg/findTzggByZj/" + ggzj;
            mDialog.show();
            DownUtil.downJSON(url, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                AnimTools.exitToRight(this);
                break;
            default:
                break;
        }
    }


    @Override
    public void downSucc(String url, Object obj) {
        mDialog.dismiss();
        // A null result is treated as a failed load and only a toast is shown; mBean stays unset.
        if (obj != null) {
            mBean = JSONUtils.getSchoolNewsBeanByJson(String.valueOf(obj));

            tvSubTitle.setText(mBean.getXxbt());

            String html = mBean.getXxnr();
            // The movement method lets the body scroll inside its own TextView when the text is
            // longer than the view.
            tvDes.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Html.fromHtml turns the markup in getXxnr into styled text rather than showing raw
            // tags.
            tvDes.setText(Html.fromHtml(html));

        } else {
            ToastUtil.showMessage("你网络不行噢");
        }
    }

    @Override
    public void downFail() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimTools.exitToRight(this);
    }
}
