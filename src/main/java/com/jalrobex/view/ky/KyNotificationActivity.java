/*
 * Lists research-system notices and opens the tapped one in KyNotificationDetailsActivity.
 * onCreate runs initView, initResources, getIntentData and getKyNotification in that order. The
 * views and adapter must exist before the title is set. The progress dialog and
 * KyNotificationUtils created in initResources are used as soon as the request starts. The success
 * callback hands the beans to the adapter and toggles the no-result text, while failure only shows
 * a toast.
 */
package com.jalrobex.view.ky;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.ky.KyNotificationListAdapter;
import com.jalrobex.entity.ky.KyNotificationBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.ky.KyNotificationUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.List;

/**
 * 通知公告
 */
public class KyNotificationActivity extends Activity implements View.OnClickListener {
    /**
     * Intent extra key for the screen title; KyHomeActivity sets it when starting this screen.
     */
    public static final String TITLE = "TITLE";
    private ImageView imageViewBack;//返回按钮
    private TextView textViewTitle;//标题
    private ListView listview;//listview
    private ECProgressDialog ecProgressDialog;
    private KyNotificationUtils kyNotificationUtils;
    private TextView textviewNoResult;//没有查找到信息的时候，显示此文本
    private KyNotificationListAdapter kyNotificationListAdapter;

/**************生命周期*********************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_common_listview);
        initView();
        initResources();
        getIntentData();
        getKyNotification();
    }
/************初始化*********************/
    /**
     * 初始化控件
     */
    private void initView() {
        imageViewBack = (ImageView) findViewById(R.id.iv_back);
        textViewTitle = (TextView) findViewById(R.id.tv_title);
        listview = (ListView) findViewById(R.id.listview_general);
        textviewNoResult  = (TextView) findViewById(R.id.tv_no_result);
        kyNotificationListAdapter = new KyNotificationListAdapter(this);
        listview.setAdapter(kyNotificationListAdapter);


        imageViewBack.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The bean is read back from the adapter, so the detail shown comes from the
                // adapter's current data for the tapped row.
                KyNotificationBean kyNotificationBean = (KyNotificationBean)kyNotificationListAdapter.getItem(position);
                Intent intent = new Intent(getBaseContext(),KyNotificationDetailsActivity.class);
                // Passed under the details screen's DATA key, which that screen reads with
                // getSerializableExtra.
                intent.putExtra(KyNotificationDetailsActivity.DATA,kyNotificationBean);
                startActivity(intent);
                AnimTools.rightToLeft(KyNotificationActivity.this);


            }
        });

    }

    /**
     * 初始化资源
     */
    private void initResources() {
        kyNotificationUtils = new KyNotificationUtils(this);
        ecProgressDialog = new ECProgressDialog(this, R.string.loading);
    }

    /**
     * 获得Intent数据
     */
    private void getIntentData() {
        try {
            // A missing extra gives null, which leaves the title empty. The try only guards
            // against exceptions raised while reading the Intent.
            String title = getIntent().getStringExtra(TITLE);
            textViewTitle.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /********************加载数据************************/
    /**
     * 获得通知公告
     */
    private void getKyNotification() {
        ecProgressDialog.show();
        kyNotificationUtils.getKyNotification(new KyNotificationUtils.KyNotificationRequestListener() {
            @Override
            public void getKyNotificationSuccess(List<KyNotificationBean> kyNotificationBeans) {
                // Each callback dismisses the dialog first, so it does not stay up after a
                // response.
                ecProgressDialog.dismiss();
                // The list is passed on even when it is null or empty; in that case the no-result
                // text is shown.
                kyNotificationListAdapter.setKyNotificationBeans(kyNotificationBeans);
                if(kyNotificationBeans!=null&&kyNotificationBeans.size()>0){
                    textviewNoResult.setVisibility(View.GONE);
                }else{
                    textviewNoResult.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void getKyNotificationFailed() {
                ecProgressDialog.dismiss();
                // On failure, the list and the no-result text keep whatever state they had before.
                ToastUtil.showMessage(R.string.request_data_failed);

            }
        });
    }

/*********************事件*****************************/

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
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-out animation runs after the default back handling has finished the activity.
        AnimTools.exitToRight(this);
    }
}
