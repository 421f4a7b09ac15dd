/*
 * Lets the user tick users in a grouped list and returns the ticked ones to the caller. onCreate
 * builds the views, wires the clicks and then asks MyTodoUtils for the grouped user list. Its
 * listener stores the groups in list and posts a message, and the handler hides the progress
 * dialog and, on success, builds a new SelectUserAdapter over them. The done button gathers every
 * item whose isSelect is set, puts them under "data" with RESULT_OK, then finishes.
 */
package com.jalrobex.view.oa.information.tudo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.oa.information.todo.SelectUserAdapter;
import com.jalrobex.entity.oa.todo.SchoolUserBean;
import com.jalrobex.entity.oa.todo.UserListBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.oa.todo.MyTodoUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择用户界面
 */

public class SelectUserActivity extends Activity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private Button btnDone;
    private ExpandableListView expandableListView;
    private MyTodoUtils myTodoUtils;
    private ECProgressDialog queryProgressDialog;   //数据加载进度弹出框

    private final int START_QUERY = 1;  //开始获取数据
    private final int END_QUERY = 2;    //数据获取结束
    private final int QUERY_FAILED = 3; //数据获取失败
    private final int QUERY_SUCCESS = 4;    //数据获取成功

    /**
     * Null until a load succeeds; getUserList reads isSelect from these same objects when done is
     * tapped.
     */
    private List<SchoolUserBean> list;  //分组数据
    private SelectUserAdapter adapter;  //ExpandableListView适配器

    /**
     * Bound to the main looper, so the listener's posts update the dialog and the list on the UI
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_QUERY:   //开始获取数据
                    queryProgressDialog.show();
                    break;

                case END_QUERY: //获取数据结束
                    queryProgressDialog.dismiss();
                    break;

                case QUERY_FAILED:  //获取数据失败
                    // The dialog is dismissed when END_QUERY is handled on a later turn of the
                    // message loop.
                    handler.sendEmptyMessage(END_QUERY);
                    ToastUtil.showMessage("获取用户数据失败!");
                    break;

                case QUERY_SUCCESS: //获取数据成功
                    handler.sendEmptyMessage(END_QUERY);
                    setUiInfo();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user);
        initView();
        initListener();
        LoadData();
    }

    protected void setUiInfo() {
        // A new adapter is made on each successful load and replaces any earlier one.
        adapter = new SelectUserAdapter(this,list);
        expandableListView.setAdapter(adapter);
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("选择用户");
        btnDone = (Button) findViewById(R.id.btn_do_something);
        btnDone.setText("完成");
        expandableListView = (ExpandableListView) findViewById(R.id.list);
        myTodoUtils = new MyTodoUtils(this);
        queryProgressDialog = new ECProgressDialog(this, "正在获取用户数据...");
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);
    }

    /**
     * 获取网络数据列表信息
     */
    private void LoadData() {
        handler.sendEmptyMessage(START_QUERY);
        myTodoUtils.getUserList(new MyTodoUtils.GetUserListListener() {
            @Override
            public void getUserListSuccess(List<SchoolUserBean> list) {
                // Stored before posting, since setUiInfo reads this field when QUERY_SUCCESS is
                // handled.
                SelectUserActivity.this.list = list;
                handler.sendEmptyMessage(QUERY_SUCCESS);
            }

            @Override
            public void getUserListFailed() {
                handler.sendEmptyMessage(QUERY_FAILED);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving by back, or by the back icon, sets no result, so the caller sees
        // RESULT_CANCELED.
        super.onBackPressed();
        AnimTools.exitToRight(SelectUserActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:  //返回按钮
                finish();
                AnimTools.exitToRight(SelectUserActivity.this);
                break;
            case R.id.btn_do_something: //完成按钮
                // setResult has to run before finish for the result to be delivered to the caller.
                getUserList();
                finish();
                AnimTools.exitToRight(SelectUserActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * 获取选择的用户列表
     */
    private void getUserList() {
        List<UserListBean> selectList = new ArrayList<>();
        //数据未加载成功时list为空
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Each group's getList() is walked in full, so a group with an empty list adds
                // nothing.
                for (int j = 0; j < list.get(i).getList().size(); j++) {
                    // Only entries with isSelect set are returned, in group then item order.
                    if (list.get(i).getList().get(j).isSelect) {
                        UserListBean bean = list.get(i).getList().get(j);
                        selectList.add(bean);
                    }
                }
            }
        }

        //传递选择的值
        Bundle bundle = new Bundle();
        // With nothing loaded or nothing ticked, an empty list is still returned with RESULT_OK.
        // The cast holds because ArrayList is Serializable.
        bundle.putSerializable("data", (Serializable) selectList);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
    }
}
