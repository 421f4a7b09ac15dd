/*
 * Shows one notice passed from KyNotificationActivity under DATA. Its title goes into the header,
 * and its content, publisher and date go into their own text views. onCreate must find the views
 * before initViewData writes to them. If the extra is missing or cannot be read, the bean stays
 * null and the layout's default text remains.
 */
package com.jalrobex.view.ky;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.ky.KyNotificationBean;
import com.jalrobex.util.AnimTools;

/**
 * 通知公告详情界面
 */
public class KyNotificationDetailsActivity extends Activity implements View.OnClickListener {
    /**
     * Key shared with KyNotificationActivity, which puts the selected bean under it.
     */
    public static final String DATA = "DATA";//获得详情用的KEY
    private ImageView imageviewBack;//返回按钮
    private TextView textviewTitle;//标题
    private TextView textviewContent;//内容
    private TextView textviewFrom;//来自
    private TextView textviewTime;//时间
    private KyNotificationBean kyNotificationBean;//上个界面获得的数据


/*******************生命周期**************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ky_notification_details);
        initView();
        getIntentData();
        initViewData();
    }
/********************初始化**************************/
    /**
     * 初始化控件
     */
    private void initView() {
        imageviewBack = (ImageView) findViewById(R.id.iv_back);
        textviewTitle = (TextView) findViewById(R.id.tv_title);
        textviewContent = (TextView) findViewById(R.id.textview_content);
        textviewFrom = (TextView) findViewById(R.id.textview_from);
        textviewTime = (TextView) findViewById(R.id.textview_time);

        imageviewBack.setOnClickListener(this);
    }

    /**
     * 获得上一个界面传入的值
     */
    private void getIntentData() {
        try {
            // A failed read is only logged. The bean stays null, so initViewData skips filling the
            // views.
            kyNotificationBean = (KyNotificationBean) getIntent().getSerializableExtra(DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充数据
     */
    private void initViewData() {
        try {
            if(kyNotificationBean!=null){
                textviewContent.setText(kyNotificationBean.getGgnr());
                textviewFrom.setText(kyNotificationBean.getFbr());
                textviewTime.setText(kyNotificationBean.getFbrq());
                // The notice title replaces the header title, so this screen has no fixed heading
                // of its own.
                textviewTitle.setText(kyNotificationBean.getGgbt());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


/**********************事件*************************/

    @Override
    public void onClick(View view) {
        int id  = view.getId();
        switch (id){
            case R.id.iv_back:
                finish();
                // The back arrow and the system back key both end this screen with the same
                // slide-out animation.
                AnimTools.exitToRight(this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimTools.exitToRight(this);
    }
}
