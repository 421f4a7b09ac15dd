/*
 * Shows details in an expandable list whose groups and rows come entirely from
 * KyXmBxDetailsAdapter. The adapter is built with only this activity as its context, and nothing
 * is read from the Intent. The back arrow in this layout uses its own id, imageview_back, and
 * closes the screen.
 */
package com.jalrobex.view.ky;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.jalrobex.R;
import com.jalrobex.adapter.ky.KyXmBxDetailsAdapter;

/**
 * 保修详情界面
 */
public class KyXmBxDetailsActivity extends Activity implements View.OnClickListener {
    private ExpandableListView expandableListView;//listview
    private ImageView imageViewBack;//返回按钮
    private KyXmBxDetailsAdapter kyXmBxDetailsAdapter;//保修详情的适配器


/*********************生命周期*********************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ky_xm_bx_details);
        initView();
    }

/*********************初始化***********************************/
    /**
     * 初始化控件
     */
    private void initView() {
        imageViewBack = (ImageView) findViewById(R.id.imageview_back);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        kyXmBxDetailsAdapter = new KyXmBxDetailsAdapter(this);
        expandableListView.setAdapter(kyXmBxDetailsAdapter);

        imageViewBack.setOnClickListener(this);
    }


/*****************事件******************************************/
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            // This screen finishes without the slide-out animation, and because onBackPressed is
            // not overridden, the system back key keeps its default behaviour.
            case R.id.imageview_back:
                finish();
                break;
        }
    }
}
