/*
 * Shows one workflow item passed in the starting intent under "data", along with the form fields
 * and process records the server returns for it. onCreate must call initView, initHeaderView,
 * loadData and initListener in that order. initView reads the bean and builds the list, adapter
 * and dialogs; initHeaderView adds two header views to the list and fills the first from the bean;
 * loadData fetches the rest. The HTTP callback stores the reply in object and list, then posts
 * messages to handler, which shows or hides the progress dialog and calls initValue to fill the
 * second header and refresh the records. Tapping a record opens it in a dialog, and the handle
 * button starts HandleProcessActivity.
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
public class NotTodoJdsqDetailsActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * Read from the intent extras in initView; initHeaderView, loadData and goToHandle all read
	 * it, so it must be set before any of them run.
	 */
	private MyTodoBean bean;
	private ListView listView;
	
	private ImageView ivBack;//返回
	private TextView tvTitle;//标题
	private Button btnHandle;//处理
	
	private ECProgressDialog ecProgressDialog;
	private ProcessAdapter adapter;
	/**
	 * Starts empty and is replaced by the parsed server list in the HTTP callback; initValue then
	 * hands it to the adapter.
	 */
	private List<ProcessRecordBeanList> list;
	
	private TextView tvBh;
	private TextView tvBt;
	private TextView tvLz;
	private TextView tvDqzt;
	private TextView tvDqclr;
	private TextView tvDdsj;
	private TextView tvSqr;
	private TextView tvFqsj;
	private TextView tvYdd;
	
	private TextView tvSqdw;//表单信息
	private TextView tvLfdw;
	private TextView tvLfrs;
	private TextView tvJdr;
	private TextView tvJdrlxdh;
	private TextView tvLxsj;
	private TextView tvLixsj;
	private TextView tvLfryxm;
	private TextView tvZw;
	private TextView tvJjcd;
	private TextView tvSfxyxxldcj;
	private TextView tvJdryrs;
	private TextView tvJdryxm;
	private TextView tvSfyc;
	private TextView tvYccs;
	private TextView tvYcdd;
	private TextView tvYcdd2;
	private TextView tvYcdd3;
	private TextView tvYcsj;
	private TextView tvYcsj2;
	private TextView tvYcsj3;
	private TextView tvTsyq;
	private TextView tvSfxycg;
	private TextView tvSfcg1;
	private TextView tvSfcg2;
	private TextView tvSfcg3;
	private TextView tvSfcg4;
	private TextView tvSfxyaphy;
	private TextView tvHysj;
	private TextView tvHydd;
	private TextView tvHyzcr;
	private TextView tvHynr;
	private TextView tvHycjry;
	
	private ProcessInfoDetailsDialog processInfoDetailsDialog;
	/**
	 * The "result" object of the server reply, set in the HTTP callback; it stays null until a
	 * successful reply arrives, so initValue is only reached through QUERY_SUCCESS.
	 */
	private JSONObject object;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initHeaderView because the header code reads bean and listView
		// and attaches adapter, all of which initView creates.
		setContentView(R.layout.public_common_list);
		
		initView();
		initHeaderView();
		
		// loadData runs after both headers exist, because its success path ends in initValue,
		// which writes into the second header's TextViews.
		loadData();
		initListener();
	}

	private void initHeaderView() {
		// Inflated with a null parent, since ListView attaches header views itself when they are
		// added.
		View header = LayoutInflater.from(this).inflate(R.layout.layout_not_todo_header, null);
		
		tvBh = (TextView) header.findViewById(R.id.tv_bh);
		tvBt = (TextView) header.findViewById(R.id.tv_bt);
		tvLz = (TextView) header.findViewById(R.id.tv_lz);
		tvDqzt = (TextView) header.findViewById(R.id.tv_dqzt);
		tvDqclr = (TextView) header.findViewById(R.id.tv_dqclr);
		tvDdsj = (TextView) header.findViewById(R.id.tv_ddsj);
		tvSqr = (TextView) header.findViewById(R.id.tv_sqr);
		tvFqsj = (TextView) header.findViewById(R.id.tv_fqsj);
		tvYdd = (TextView) header.findViewById(R.id.tv_ydd);
		
		// These nine values come straight from the bean, so this header shows before the network
		// request finishes.
		tvBh.setText(bean.getWfDocnumber());
		tvBt.setText(bean.getSubject());
		tvLz.setText(bean.getWfAddnameCnLY());
		tvDqzt.setText(bean.getWfStatus());
		tvDqclr.setText(bean.getWfAuthorCn());
		tvDdsj.setText(bean.getWfLastmodified());
		tvSqr.setText(bean.getWfAddnameCn());
		tvFqsj.setText(bean.getWfDoccreated());
		tvYdd.setText(bean.getDdtime());
		
		listView.addHeaderView(header);
		
		// The second header holds the form fields; they stay empty until initValue runs after a
		// successful query.
		View header1 = LayoutInflater.from(this).inflate(R.layout.activity_not_todo_jdsq_details, null);
		
		tvSqdw = (TextView) header1.findViewById(R.id.tv_sqdw);//表单信息
		tvLfdw = (TextView) header1.findViewById(R.id.tv_lfdw);
		tvLfrs = (TextView) header1.findViewById(R.id.tv_lfrs);
		tvJdr = (TextView) header1.findViewById(R.id.tv_jdr);
		tvJdrlxdh = (TextView) header1.findViewById(R.id.tv_jdrlxdh);
		tvLxsj = (TextView) header1.findViewById(R.id.tv_lxsj);
		tvLixsj = (TextView) header1.findViewById(R.id.tv_lixsj);
		tvLfryxm = (TextView) header1.findViewById(R.id.tv_lfryxm);
		tvZw = (TextView) header1.findViewById(R.id.tv_zw);
		tvJjcd = (TextView) header1.findViewById(R.id.tv_jjcd);
		tvSfxyxxldcj = (TextView) header1.findViewById(R.id.tv_sfxyxxldcj);
		tvJdryrs = (TextView) header1.findViewById(R.id.tv_jdryrs);
		tvJdryxm = (TextView) header1.findViewById(R.id.tv_jdryxm);
		tvSfyc = (TextView) header1.findViewById(R.id.tv_sfyc);
		tvYccs = (TextView) header1.findViewById(R.id.tv_yccs);
		tvYcdd = (TextView) header1.findViewById(R.id.tv_ycdd);
		tvYcdd2 = (TextView) header1.findViewById(R.id.tv_ycdd2);
		tvYcdd3 = (TextView) header1.findViewById(R.id.tv_ycdd3);
		tvYcsj = (TextView) header1.findViewById(R.id.tv_ycsj);
		tvYcsj2 = (TextView) header1.findViewById(R.id.tv_ycsj2);
		tvYcsj3 = (TextView) header1.findViewById(R.id.tv_ycsj3);
		tvTsyq = (TextView) header1.findViewById(R.id.tv_tsyq);
		tvSfxycg = (TextView) header1.findViewById(R.id.tv_sfxycg);
		tvSfcg1 = (TextView) header1.findViewById(R.id.tv_sfcg1);
		tvSfcg2 = (TextView) header1.findViewById(R.id.tv_sfcg2);
		tvSfcg3 = (TextView) header1.findViewById(R.id.tv_sfcg3);
		tvSfcg4 = (TextView) header1.findViewById(R.id.tv_sfcg4);
		tvSfxyaphy = (TextView) header1.findViewById(R.id.tv_sfxyaphy);
		tvHysj = (TextView) header1.findViewById(R.id.tv_hysj);
		tvHydd = (TextView) header1.findViewById(R.id.tv_hydd);
		tvHyzcr = (TextView) header1.findViewById(R.id.tv_hyzcr);
		tvHynr = (TextView) header1.findViewById(R.id.tv_hynr);
		tvHycjry = (TextView) header1.findViewById(R.id.tv_hycjry);
		
		listView.addHeaderView(header1);
		// Both headers are added before setAdapter, which older ListView versions require, and
		// they take list positions 0 and 1.
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the dialogs here keeps a still-visible dialog from outliving the destroyed
		// activity's window.
		if(ecProgressDialog != null){
			ecProgressDialog.dismiss();
		}
		
		if(processInfoDetailsDialog != null){
			processInfoDetailsDialog.dismiss();
		}
	}
	
	protected void initValue() {
		// Each optString yields an empty string if its key is absent, so a missing field leaves
		// only that field blank and the record list is still refreshed.
		try {
			tvSqdw.setText(object.optString("sqdw"));
			tvLfdw.setText(object.optString("lfdw"));
			tvLfrs.setText(object.optString("lfrs"));
			// The raw code is turned into a label by getType; for example "2" gives the second
			// label, and "" or "9" gives the default label.
			String jjcd = getType(object.optString("jjcd"));
			tvJjcd.setText(jjcd);
			tvJdr.setText(object.optString("jdr"));
			tvJdrlxdh.setText(object.optString("jdrlxdh"));
			tvLxsj.setText(object.optString("lxsj"));
			tvLixsj.setText(object.optString("lixsj"));
			tvLfryxm.setText(object.optString("lfryxm"));
			tvZw.setText(object.optString("zw"));
			String sfxyxyldcj = getSf(object.optString("sfxyxyldcj"));
			tvSfxyxxldcj.setText(sfxyxyldcj);
			tvJdryrs.setText(object.optString("jdryrs"));
			tvJdryxm.setText(object.optString("jdryxm"));
			String sfyc = getSf(object.optString("sfyc"));
			tvSfyc.setText(sfyc);
			tvYccs.setText(object.optString("yccs"));
			tvYcdd.setText(object.optString("ycdd"));
			tvYcdd2.setText(object.optString("ycdd2"));
			tvYcdd3.setText(object.optString("ycdd3"));
			tvYcsj.setText(object.optString("ycsj"));
			tvYcsj2.setText(object.optString("ycsj2"));
			tvYcsj3.setText(object.optString("ycsj3"));
			tvTsyq.setText(object.optString("tsyq"));
			String sfxycg = getSf(object.optString("sfxycg"));
			tvSfxycg.setText(sfxycg);
			String fjgcwxxySfcg = getSfcg(object.optString("fjgcwxxySfcg"));
			// Each visit line is the visit time followed directly by the label from getSfcg, with
			// no separator between them.
			tvSfcg1.setText(object.optString("fjgcwxxyCgsj") + fjgcwxxySfcg);
			String hkxglxySfcg = getSfcg(object.optString("hkxglxySfcg"));
			tvSfcg2.setText(object.optString("hkxglxyCgsj") + hkxglxySfcg);
			String mhjyglxySfcg = getSfcg(object.optString("mhjyglxySfcg"));
			tvSfcg3.setText(object.optString("mhjyglxyCgsj") + mhjyglxySfcg);
			String xscxlzxsSfcg = getSfcg(object.optString("xscxlzxsSfcg"));
			tvSfcg4.setText(object.optString("xscxlzxsCgsj") + xscxlzxsSfcg);
			String sfxyaphys = getSf(object.optString("sfxyaphys"));
			tvSfxyaphy.setText(sfxyaphys);
			tvHycjry.setText(object.optString("hycjry"));
			tvHydd.setText(object.optString("hydd"));
			tvHynr.setText(object.optString("hynr"));
			// Start and end times are joined by a fixed separator; if both keys are absent, only
			// the separator shows.
			tvHysj.setText(object.optString("hykssj") + "至" + object.optString("hyjssj"));
			tvHyzcr.setText(object.optString("hyzcr"));
			
			// Any exception above skips this refresh too, so the record list stays as it was.
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps "0" to one label and every other value, including the empty string optString returns
	 * for a missing key, to the other; a null argument would throw.
	 */
	private String getSfcg(String str) {
		String result = "";
		if(str.equals("0")){
			result = "不参观";
		}else{
			result = "参观";
		}
		return result;
	}

	/**
	 * Same rule as getSfcg with a different pair of labels: only an exact "0" gives the first
	 * label, and anything else gives the second.
	 */
	private String getSf(String str) {
		String result = "";
		if(str.equals("0")){
			result = "否";
		}else{
			result = "是";
		}
		return result;
	}

	/**
	 * Codes "1" through "5" each select one of five labels; any other string, including "" and "
	 * 1", falls through to the default label.
	 */
	private String getType(String str) {
		String result = "";
		if(str.equals("1")){
			result = "特提";
		}else if(str.equals("2")){
			result = "特急";
		}else if(str.equals("3")){
			result = "加急";
		}else if(str.equals("4")){
			result = "平急";
		}else if(str.equals("5")){
			result = "急件";
		}else{
			result = "一般";
		}
		return result;
	}

	private void initView() {
		// The starting intent must carry extras with a MyTodoBean under "data"; with no extras
		// this line throws, and with no bean the title line below throws.
		bean = (MyTodoBean) getIntent().getExtras().get("data");
		
		listView = (ListView) findViewById(R.id.listview_general);
		// Removing the divider leaves the row layouts to separate the headers and records.
		listView.setDivider(null);
		
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(bean.getWfProcessname());
		btnHandle = (Button) findViewById(R.id.btn_do_something);
		btnHandle.setText("处理");
		
		adapter = new ProcessAdapter(this);
		list = new ArrayList<ProcessRecordBeanList>();
		
		ecProgressDialog = new ECProgressDialog(this, R.string.loading);
		processInfoDetailsDialog = new ProcessInfoDetailsDialog(this);
		
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		String lcbz = bean.getLcbz();
		String docunid = bean.getDocunid();
		String xh = SharedPreferencesUtils.getInstances(this).getString("account");
		
		// The path is built from the item's lcbz, the stored account and the item's docunid, in
		// that order; a null value is inserted as the text "null".
		String url = "https://203.0.113.10:7001/oarest/resources/dbsx/findDbsxDetail/"+lcbz+"/"+xh+"/" + docunid;
		// The progress dialog is shown through the handler before the request starts, so a failure
		// message that arrives later can dismiss it.
		handler.sendEmptyMessage(START_QUERY);
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("",new HttpRequestCallBack() {
					
					@Override
					public void onHttpSuccess(String tag, JSONObject response) {
						String status;
						try {
							status = response.getString("status");
							// The status is upper-cased before the comparison, so "ok" or "Ok"
							// also count as success.
							if(!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")){
								// getJSONObject and getJSONArray throw if "result" or its
								// "processRecordBeanList" is missing; the catch below turns that
								// into QUERY_FAILED.
								JSONObject jsonObject = response.getJSONObject("result");
								object = jsonObject;
								JSONArray array = object.getJSONArray("processRecordBeanList");//流程信息
								TypeToken<List<ProcessRecordBeanList>> typeToken = new TypeToken<List<ProcessRecordBeanList>>() {};
								// Gson builds a new list from the array's JSON text, and this
								// replaces the empty list created in initView.
								list = new Gson().fromJson(array.toString(),typeToken.getType());
								
								// The UI update goes through handler, so initValue runs on the
								// thread that created the activity rather than inside the
								// callback.
								handler.sendEmptyMessage(QUERY_SUCCESS);
							}else{
								handler.sendEmptyMessage(QUERY_FAILED);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(QUERY_FAILED);
						}
					}

					@Override
					public void onHttpSuccess(String tag, JSONArray response) {

					}

					@Override
					public void onHttpFailure(String tag, Throwable throwable) {
						Log.e("TAG", "getMyTodo failed", throwable);
						// Network failures end the same way as a bad status: the dialog is
						// dismissed and the failure toast is shown.
						handler.sendEmptyMessage(QUERY_FAILED);
					}
					
				}));
	}

	private void initListener() {
		ivBack.setOnClickListener(this);
		btnHandle.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.iv_back:
			// The exit animation is applied right after finish, the same way as in onBackPressed.
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.btn_do_something:
			goToHandle();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity, and the same exit animation as the back icon
		// is applied.
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
	
	/**
	 * 进入处理
	 */
	private void goToHandle() {
		Intent intent = new Intent();
		intent.setClass(this, HandleProcessActivity.class);
		// The handling screen receives only three values from the bean: processunid, docunid and
		// the workflow status.
		intent.putExtra("processunid", bean.getProcessunid());
		intent.putExtra("docunid", bean.getDocunid());
		intent.putExtra("wfstatus", bean.getWfStatus());
		startActivity(intent);
		AnimTools.rightToLeft(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// the first two rows are the header views
		if(position >= 2){
			// Subtracting 2 turns a list position into an adapter index; for example, tapping
			// position 2 opens record 0 and position 5 opens record 3.
			ProcessRecordBeanList mlist = (ProcessRecordBeanList) adapter.getItem(position - 2);
			processInfoDetailsDialog.setData(mlist);
			processInfoDetailsDialog.show();
		}
	}
	
	/**
	 * Message codes for handler; the callback sends START_QUERY, QUERY_FAILED or QUERY_SUCCESS,
	 * and END_QUERY is only sent by the handler itself.
	 */
	private final int START_QUERY = 0x01;
	private final int END_QUERY = 0x02;
	private final int QUERY_FAILED = 0x03;
	private final int QUERY_SUCCESS = 0x04;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_QUERY:
				ecProgressDialog.show();
				break;
			case END_QUERY:
				ecProgressDialog.dismiss();
				break;
			case QUERY_FAILED:
				// END_QUERY is queued rather than handled here, so the dialog closes on the next
				// message pass.
				handler.sendEmptyMessage(END_QUERY);
				ToastUtil.showMessage(R.string.query_failed);
				break;
			case QUERY_SUCCESS:
				handler.sendEmptyMessage(END_QUERY);
				// initValue runs before the queued END_QUERY is handled, so the fields are filled
				// while the progress dialog is still up.
				initValue();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
}
