/*
 * Shows the details of one workflow item passed in as the "data" extra. A first header is filled
 * straight from that MyTodoBean, while a second header and a record list are filled from a server
 * query. onCreate reads the bean, builds the views, fills the first header and then starts the
 * request. The HTTP callback stores the parsed result in object and list and posts a message; the
 * handler shows or hides the progress dialog and, on success, calls initValue to fill the second
 * header and the adapter. Tapping a record row opens a dialog for that record, and the handle
 * button opens HandleProcessActivity with three ids from the bean.
 */
package com.jalrobex.view.oa.information.tudo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.oa.information.todo.ProcessAdapter;
import com.jalrobex.entity.oa.todo.MyTodoBean;
import com.jalrobex.entity.oa.todo.ProcessRecordBeanList;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.dialog.todo.ProcessInfoDetailsDialog;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotTodoYysqDetailsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private Button btnHandle;
    private ListView listView;
    private ProcessAdapter adapter; //适配器
    /**
     * Starts empty and is replaced by the Gson result of a successful query; the adapter receives
     * it only in initValue.
     */
    private List<ProcessRecordBeanList> list;   //数据集合
    private ECProgressDialog ecProgressDialog;

    /**
     * Callers post only START_QUERY, QUERY_FAILED and QUERY_SUCCESS; the last two post END_QUERY
     * themselves, so the dialog is hidden on both outcomes.
     */
    private final int START_QUERY = 1;  //开始获取数据
    private final int END_QUERY = 2;    //数据获取结束
    private final int QUERY_FAILED = 3; //数据获取失败
    private final int QUERY_SUCCESS = 4;    //数据获取成功

    private MyTodoBean bean;

    /**
     * Holds the "result" object of the last response; initValue reads it only after QUERY_SUCCESS
     * has been posted.
     */
    private JSONObject object;  //返回的json

    private ProcessInfoDetailsDialog processInfoDetailsDialog;  //事项流程详情弹出框

    //待办事项详情头部
    private TextView tvBh;
    private TextView tvBt;
    private TextView tvLz;
    private TextView tvDqzt;
    private TextView tvDqclr;
    private TextView tvDdsj;
    private TextView tvSqr;
    private TextView tvFqsj;
    private TextView tvYdd;

    //待办事项详情头部2
    private TextView tvYzh;
    private TextView tvSqr1;
    private TextView tvSqbm;
    private TextView tvYjzl;
    private TextView tvSl;
    private TextView tvYysy;
    private TextView tvJbr;
    private TextView tvSyrq;
    private TextView tvBz;


    /**
     * The no-argument Handler binds to the looper of the thread that creates it, which is the main
     * thread during field setup, so UI work posted from the HTTP callback runs here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) { //加载的数据进度
                case START_QUERY:   //开始获取数据
                    ecProgressDialog.show();
                    break;

                case END_QUERY: //获取数据结束
                    ecProgressDialog.dismiss();
                    break;

                case QUERY_FAILED:  //获取数据失败
                    // The dialog is hidden when END_QUERY is handled on a later turn of the
                    // message loop, after the toast has been shown.
                    handler.sendEmptyMessage(END_QUERY);
                    ToastUtil.showMessage(R.string.query_failed);
                    break;

                case QUERY_SUCCESS: //获取数据成功
                    handler.sendEmptyMessage(END_QUERY);
                    // initValue runs before END_QUERY is handled, so the fields fill while the
                    // dialog is still on screen.
                    initValue();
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
        setContentView(R.layout.public_common_list);
        // Order matters: initView sets bean, listView and adapter, which initHeaderView
        // dereferences, and loadData reads bean as well.
        initView();
        initHeaderView();
        loadData();
        initListener();
    }

    private void initHeaderView() {
        // Inflated with a null parent, so the view is attached to the list only through
        // addHeaderView below.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_not_todo_header,null);
        tvBh = (TextView) view.findViewById(R.id.tv_bh);
        tvBt = (TextView) view.findViewById(R.id.tv_bt);
        tvLz = (TextView) view.findViewById(R.id.tv_lz);
        tvDqzt = (TextView) view.findViewById(R.id.tv_dqzt);
        tvDqclr = (TextView) view.findViewById(R.id.tv_dqclr);
        tvDdsj = (TextView) view.findViewById(R.id.tv_ddsj);
        tvSqr = (TextView) view.findViewById(R.id.tv_sqr);
        tvFqsj = (TextView) view.findViewById(R.id.tv_fqsj);
        tvYdd = (TextView) view.findViewById(R.id.tv_ydd);

        // These values come only from the passed bean, so they show before the query returns and
        // stay even if it fails.
        tvBh.setText(bean.getWfDocnumber());
        tvBt.setText(bean.getSubject());
        tvLz.setText(bean.getWfAddnameCnLY());
        tvDqzt.setText(bean.getWfStatus());
        tvDqclr.setText(bean.getWfAuthorCn());
        tvDdsj.setText(bean.getWfLastmodified());
        tvSqr.setText(bean.getWfAddnameCn());
        tvFqsj.setText(bean.getWfDoccreated());
        tvYdd.setText(bean.getDdtime());

        // Both headers are added before setAdapter, because on older Android versions
        // addHeaderView throws once an adapter is set. The two headers take list positions 0 and
        // 1, which onItemClick relies on.
        listView.addHeaderView(view);

        view = LayoutInflater.from(this).inflate(R.layout.activity_not_todo_yysq_details,null);

        tvYzh = (TextView) view.findViewById(R.id.tv_yzh);
        tvSqr1 = (TextView) view.findViewById(R.id.tv_sqr1);
        tvSqbm = (TextView) view.findViewById(R.id.tv_sqbm);
        tvYjzl = (TextView) view.findViewById(R.id.tv_yjzl);
        tvSl = (TextView) view.findViewById(R.id.tv_sl);
        tvYysy = (TextView) view.findViewById(R.id.tv_yysy);
        tvJbr = (TextView) view.findViewById(R.id.tv_jbr);
        tvSyrq = (TextView) view.findViewById(R.id.tv_syrq);
        tvBz = (TextView) view.findViewById(R.id.tv_bz);

        listView.addHeaderView(view);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps an open dialog from outliving the activity's window.
        if (ecProgressDialog != null)
            ecProgressDialog.dismiss();

        if (processInfoDetailsDialog != null)
            processInfoDetailsDialog.dismiss();
    }

    /**
     * Runs only after a successful query, once object and list are set. A missing key reads as an
     * empty string, so the other fields are still filled and the list still reaches the adapter.
     */
    protected void initValue() {
        try {
            tvYzh.setText(object.optString("yzh"));
            tvSqr1.setText(object.optString("sqr"));
            tvSqbm.setText(object.optString("sqbm"));
            // The code is turned into a display label by getType, which has a fallback for unknown
            // values.
            String yjzl = getType(object.optString("yjzl"));
            tvYjzl.setText(yjzl);
            tvSl.setText(object.optString("sl"));
            tvYysy.setText(object.optString("yysy"));
            tvJbr.setText(object.optString("jbr"));
            tvSyrq.setText(object.optString("syrq"));
            tvBz.setText(object.optString("bz"));

            // The adapter gets the record list only here, after the second header is filled.
            adapter.setData(list);
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Maps a code to a display label: "1" and "2" each have their own label, and any other value,
     * such as "3", gets the third. A missing key also lands on the third label, because optString
     * gives an empty string for it.
     */
    private String getType(String string) {
        String yjzl = "";
        if(string.equals("1")){
            yjzl = "校印";
        }else if(string.equals("2")){
            yjzl = "校长签名章";
        }else{
            yjzl = "钢印";
        }
        return yjzl;
    }

    private void initView() {
        // Requires the launching intent to carry a MyTodoBean under "data"; without extras,
        // getExtras returns null and this line throws.
        bean = (MyTodoBean) getIntent().getExtras().get("data");
        listView = (ListView) findViewById(R.id.listview_general);
        listView.setDivider(null);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(bean.getWfProcessname());
        btnHandle = (Button) findViewById(R.id.btn_do_something);

        btnHandle.setText("处理");
        // Created here so that initHeaderView can pass it to setAdapter.
        adapter = new ProcessAdapter(this);
        list = new ArrayList<>();
        ecProgressDialog = new ECProgressDialog(this, R.string.loading);
        processInfoDetailsDialog = new ProcessInfoDetailsDialog(this);  //事项流程详情弹出框

    }


    /**
     * Builds the request path from the bean's lcbz and docunid and the stored "account" value,
     * shows the progress dialog, then fetches. Each JSONObject response or failure ends in exactly
     * one QUERY_SUCCESS or QUERY_FAILED message.
     */
    private void loadData() {
        //获取工作流标志
        String lcbz = bean.getLcbz();
        //获取文档标识
        String docunid = bean.getDocunid();
        //获取当前登录用户的用户名
        String xh = SharedPreferencesUtils.getInstances(this).getString("account");

        //拼接路径
        String url = "https://10.17.1.214:7001/oarest/resources/dbsx/findDbsxDetail/" + lcbz + "/" + xh + "/" + docunid;

        // Posted before the request, so the dialog appears as soon as the message loop runs.
        handler.sendEmptyMessage(START_QUERY);

        AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("", new HttpRequestCallBack() {
            @Override
            public void onHttpSuccess(String tag, JSONArray response) {

            }

            @Override
            public void onHttpSuccess(String tag, JSONObject response) {
                try {
                    String status = response.getString("status");
                    // The check ignores case, so "ok" and "Ok" pass, while an empty or any other
                    // value fails. A missing "status" key makes getString throw, and the catch
                    // turns that into QUERY_FAILED.
                    if (TextUtils.isEmpty(status) || !status.toUpperCase().equals("OK")) {
                        handler.sendEmptyMessage(QUERY_FAILED);
                        return;
                    }

                    JSONObject jsonObject = response.getJSONObject("result");
                    object = jsonObject;

                    // getJSONArray throws if the key is missing or is not an array, so such a
                    // result is reported as a failure.
                    JSONArray processRecordBeanList = object.getJSONArray("processRecordBeanList");

                    TypeToken<List<ProcessRecordBeanList>> tt
                            = new TypeToken<List<ProcessRecordBeanList>>() {
                    };

                    // The anonymous TypeToken subclass carries the generic List type to Gson,
                    // which a plain class literal cannot express.
                    list = new Gson().fromJson(processRecordBeanList.toString(), tt.getType());

                    // Sent only after object and list are both set, since initValue reads both.
                    handler.sendEmptyMessage(QUERY_SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(QUERY_FAILED);
                }
            }

            @Override
            public void onHttpFailure(String tag, Throwable e) {
                Log.e("TAG","getMyTodo failed",e);
                handler.sendEmptyMessage(QUERY_FAILED);
            }
        }));

    }

    /**
     * 初始化事件
     */
    private void initListener() {
        ivBack.setOnClickListener(this);
        btnHandle.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:  //返回按钮
                finish();
                AnimTools.exitToRight(NotTodoYysqDetailsActivity.this);
                break;

            case R.id.btn_do_something: //处理按钮
                goToHandle();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimTools.exitToRight(NotTodoYysqDetailsActivity.this);
    }

    /**
     * 跳转到处理事项界面
     */
    private void goToHandle() {
        Intent intent = new Intent();
        intent.setClass(this, HandleProcessActivity.class);
        // The handle screen gets these three strings from the bean under these keys.
        intent.putExtra("processunid",bean.getProcessunid());
        intent.putExtra("docunid",bean.getDocunid());
        intent.putExtra("wfstatus",bean.getWfStatus());
        startActivity(intent);
        AnimTools.rightToLeft(NotTodoYysqDetailsActivity.this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        //前两项为头部视图
        if(position>=2){
            // Positions 0 and 1 are the two header views, so a tap at position p shows adapter
            // item p-2. For example, position 2 opens the first record, and taps on the headers do
            // nothing.
            ProcessRecordBeanList mlist = (ProcessRecordBeanList) adapter.getItem(position-2);
            processInfoDetailsDialog.setData(mlist);
            processInfoDetailsDialog.show();
        }
    }
}
