/*
 * Shows one workflow document passed in through the intent extra "data", then fetches its
 * remaining fields and its process history from a REST endpoint. onCreate builds the views, fills
 * the first of two list headers from the passed bean, and starts an HTTP GET. The callback stores
 * the response's "result" object and the parsed record list in fields, then posts QUERY_SUCCESS.
 * The handler then dismisses the progress dialog and calls initValue, which fills the second
 * header and the list. Tapping a record opens a details dialog, and the button opens
 * HandleProcessActivity.
 */
package com.jalrobex.view.oa.information.tudo;

import android.annotation.SuppressLint;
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

@SuppressLint("HandlerLeak")
public class NotTodoFwDetailsActivity extends Activity
		implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private ImageView ivBack;
	private TextView tvTitle;
	private TextView tvBh;
	private TextView tvBt;
	private TextView tvLz;
	private TextView tvDqzt;
	private TextView tvDqclr;
	private TextView tvDdsj;
	private TextView tvSqr;
	private TextView tvFqsj;
	private TextView tvYdd;
	private TextView tvWjbt;
	private TextView tvGkfs;
	private TextView tvJjcd;
	private TextView tvCs;
	private TextView tvZs;
	private TextView tvWjbh;
	private Button btnHandle;
	private ListView listView;
	/**
	 * Item read from the intent extras. It supplies the title, the first header's text, the
	 * request path segments and the extras forwarded by goToHandle.
	 */
	private MyTodoBean bean;
	private ProcessAdapter adapter;
	/**
	 * Replaced by the parsed list in the HTTP callback. The adapter only receives it when
	 * initValue calls setData.
	 */
	private List<ProcessRecordBeanList> list;
	/**
	 * The response's "result" object. It is set before QUERY_SUCCESS is posted, so initValue
	 * always finds it non-null.
	 */
	private JSONObject object;
	private ECProgressDialog ecProgressDialog;
	private ProcessInfoDetailsDialog processInfoDetailsDialog;
	/**
	 * Message codes for the handler. QUERY_FAILED and QUERY_SUCCESS each post END_QUERY, so the
	 * progress dialog is dismissed on a later handler pass.
	 */
	private final int START_QUERY = 1;
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3;
	private final int QUERY_SUCCESS = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_common_list);
		// initView must run before initHeaderView and loadData, because both read bean, and
		// initHeaderView also needs listView and adapter.
		initView();
		initHeaderView();
		loadData();
		initListener();
	}
	private void initHeaderView(){
		// Inflated without a parent, since the view is attached to the list as a header rather
		// than to a layout.
		View v = LayoutInflater.from(NotTodoFwDetailsActivity.this).inflate(R.layout.layout_not_todo_header, null);
		tvBh = (TextView)v.findViewById(R.id.tv_bh);
		tvBt = (TextView)v.findViewById(R.id.tv_bt);
		tvLz = (TextView)v.findViewById(R.id.tv_lz);
		tvDqzt = (TextView)v.findViewById(R.id.tv_dqzt);
		tvDqclr = (TextView)v.findViewById(R.id.tv_dqclr);
		tvDdsj = (TextView)v.findViewById(R.id.tv_ddsj);
		tvSqr = (TextView)v.findViewById(R.id.tv_sqr);
		tvFqsj = (TextView)v.findViewById(R.id.tv_fqsj);
		tvYdd = (TextView)v.findViewById(R.id.tv_ydd);
		
		tvBh.setText(bean.getWfDocnumber());
		tvBt.setText(bean.getSubject());
		tvLz.setText(bean.getWfAddnameCnLY());
		tvDqzt.setText(bean.getWfStatus());
		tvDqclr.setText(bean.getWfAuthorCn());
		tvDdsj.setText(bean.getWfLastmodified());
		tvSqr.setText(bean.getWfAddnameCn());
		tvFqsj.setText(bean.getWfDoccreated());
		tvYdd.setText(bean.getDdtime());
		
		// Both headers are added before setAdapter, which older ListView implementations require.
		// The order fixes them at positions 0 and 1.
		listView.addHeaderView(v);
		View view = LayoutInflater.from(NotTodoFwDetailsActivity.this).inflate(R.layout.activity_not_todo_fw_details, null);
		tvWjbt = (TextView)view.findViewById(R.id.tv_wjbt);
		tvGkfs = (TextView)view.findViewById(R.id.tv_gkfs);
		tvJjcd = (TextView)view.findViewById(R.id.tv_jjcd);
		tvCs = (TextView)view.findViewById(R.id.tv_cs);
		tvZs = (TextView)view.findViewById(R.id.tv_zs);
		tvWjbh = (TextView)view.findViewById(R.id.tv_wjbh);
		listView.addHeaderView(view);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Both dialogs are dismissed so that neither stays attached to a window after the activity
		// is destroyed.
		if(ecProgressDialog!=null){
			ecProgressDialog.dismiss();
		}
		if(processInfoDetailsDialog!=null){
			processInfoDetailsDialog.dismiss();
		}
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage and
	 * initValue run on the UI thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
				case START_QUERY:
					ecProgressDialog.show();
					break;
				case END_QUERY:
					ecProgressDialog.dismiss();
					break;
				case QUERY_FAILED:
					handler.sendEmptyMessage(END_QUERY);
					ToastUtil.showMessage(R.string.query_failed);
					break;
				case QUERY_SUCCESS:
					handler.sendEmptyMessage(END_QUERY);
					initValue();
					break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * A missing key reads as an empty string, so the remaining fields and the process list are
	 * still updated.
	 */
	protected void initValue(){
		try{
			// optString returns an empty string for a missing key, so each TextView gets "" rather
			// than null.
			tvWjbt.setText(object.optString("subject"));
			tvGkfs.setText(object.optString("gkfs"));
			String jjcd = object.optString("jjcd");
			jjcd = getType(jjcd);
			tvJjcd.setText(jjcd);
			tvCs.setText(object.optString("cs"));
			tvZs.setText(object.optString("zs"));
			tvWjbh.setText(object.optString("wjbh"));
			// The adapter has shown an empty list until now; the new list replaces it and is
			// redrawn.
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Maps the urgency code to a label. For example "2" returns the second label, while "", "0" or
	 * "9" fall through to the default. It is only called with optString output, which is never
	 * null.
	 */
	private String getType(String string){
		String type = "一般";
		if(string.equals("1")){
			type = "特提";
		}else if(string.equals("2")){
			type = "特急";
		}else if(string.equals("3")){
			type = "加急";
		}else if(string.equals("4")){
			type = "平急";
		}else if(string.equals("5")){
			type = "急件";
		}
		return type;
	}

	private void initView(){
		// Assumes the extras bundle exists and holds a MyTodoBean under "data". Otherwise the cast
		// or the get call throws.
		bean = (MyTodoBean)getIntent().getExtras().get("data");
		listView = (ListView)findViewById(R.id.listview_general);
		listView.setDivider(null);
		ivBack = (ImageView)findViewById(R.id.iv_back);
		tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText(bean.getWfProcessname());
		btnHandle = (Button)findViewById(R.id.btn_do_something);
		btnHandle.setText("处理");
		adapter = new ProcessAdapter(NotTodoFwDetailsActivity.this);
		list = new ArrayList<ProcessRecordBeanList>();
		ecProgressDialog = new ECProgressDialog(this, R.string.loading);
		processInfoDetailsDialog = new ProcessInfoDetailsDialog(this);
	}
	private void loadData(){
		String lcbz = bean.getLcbz();
		String docunid = bean.getDocunid();
		// The account stored in shared preferences forms the middle path segment, between the lcbz
		// value and the document id.
		String xh = SharedPreferencesUtils.getInstances(NotTodoFwDetailsActivity.this).getString("account");
		String url = "https://203.0.113.10:7001/oarest/resources/dbsx/findDbsxDetail/" + lcbz + "/" + xh + "/" + docunid;
		// Shows the progress dialog before the request starts, so it covers the whole wait.
		handler.sendEmptyMessage(START_QUERY);
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("", new HttpRequestCallBack(){

			@Override
			public void onHttpSuccess(String result, JSONArray json){
			}

			@Override
			public void onHttpSuccess(String result, JSONObject json){
				try{
					String status = json.getString("status");
					// The status check ignores case, so "ok" and "OK" both count as success.
					if(!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")){
						JSONObject object = json.getJSONObject("result");
						NotTodoFwDetailsActivity.this.object = object;
						// A missing "processRecordBeanList" throws here, and the catch posts
						// QUERY_FAILED.
						JSONArray jsonArray = NotTodoFwDetailsActivity.this.object.getJSONArray("processRecordBeanList");
						// The TypeToken carries the generic element type, so Gson builds
						// ProcessRecordBeanList objects rather than plain maps.
						TypeToken<List<ProcessRecordBeanList>> token = new TypeToken<List<ProcessRecordBeanList>>(){};
						List<ProcessRecordBeanList> mlList = new Gson().fromJson(jsonArray.toString(), token.getType());
						NotTodoFwDetailsActivity.this.list = mlList;
						handler.sendEmptyMessage(QUERY_SUCCESS);
					}else{
						handler.sendEmptyMessage(QUERY_FAILED);
					}
				}catch(Exception e){
					e.printStackTrace();
					handler.sendEmptyMessage(QUERY_FAILED);
				}
			}

			@Override
			public void onHttpFailure(String result, Throwable error){
				Log.e("TAG", "getMyTodo failed", error);
				// On a transport failure, the user sees the failure toast through the handler.
				handler.sendEmptyMessage(QUERY_FAILED);
			}
		}));
	}

	private void initListener(){
		ivBack.setOnClickListener(this);
		btnHandle.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.iv_back:
				finish();
				// The exit animation is applied after finish so it overrides the default
				// transition.
				AnimTools.exitToRight(NotTodoFwDetailsActivity.this);
				break;
			case R.id.btn_do_something:
				goToHandle();
				break;
		}
	}
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		AnimTools.exitToRight(NotTodoFwDetailsActivity.this);
	}
	private void goToHandle(){
		Intent intent = new Intent();
		intent.setClass(this, HandleProcessActivity.class);
		// HandleProcessActivity receives the process id, document id and status as plain string
		// extras.
		intent.putExtra("processunid", bean.getProcessunid());
		intent.putExtra("docunid", bean.getDocunid());
		intent.putExtra("wfstatus", bean.getWfStatus());
		startActivity(intent);
		AnimTools.rightToLeft(NotTodoFwDetailsActivity.this);
	}

	// The list has two header views, so item positions are offset by 2
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		// For example, a tap at position 2 shows adapter item 0. Taps on the headers at 0 and 1 do
		// nothing.
		if(position >= 2){
			ProcessRecordBeanList mlist = (ProcessRecordBeanList)adapter.getItem(position - 2);
			processInfoDetailsDialog.setData(mlist);
			processInfoDetailsDialog.show();
		}
	}
}
