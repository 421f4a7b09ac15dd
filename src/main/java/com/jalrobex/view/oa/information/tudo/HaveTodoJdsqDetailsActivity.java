/*
 * Shows the details of one workflow item. The summary passed in through the Intent fills a first
 * list header, and a second header holds form fields that, along with the process-record rows, are
 * filled from a JSON reply fetched when the screen opens. onCreate reads the bean, builds both
 * headers before attaching the adapter, then starts the request. The HTTP callback stores the
 * "result" object and the parsed record list in fields and posts a message, and the Handler runs
 * initValue to copy them into the views. Coded values become Chinese labels through three small
 * mapping methods, and tapping a record row opens a dialog showing that record.
 */
package com.jalrobex.view.oa.information.tudo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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

/**
 * description: (OA-待办事宜-待办详情界面)
 * 
 * 已办交底申请
 * 
 */
@SuppressLint("HandlerLeak")
public class HaveTodoJdsqDetailsActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private TextView tvTitle;
	private ImageView ivBack;

	// head
	private TextView tvDh;// 单号
	private TextView tvBt;// 标题
	private TextView tvDqzt;// 当前状态
	private TextView tvDqclr;// 当前处理人
	private TextView tvSqsj;// 申请时间
	private TextView tvSqr;// 申请人
	private TextView tvYhs;

	// list1
	private TextView tvSqdw;// 申请单位
	private TextView tvLfdw;// 来访单位
	private TextView tvLfrs;// 来访人数
	private TextView tvJdr;// 交底人
	private TextView tvJdrlxdh;// 交底人联系电话
	private TextView tvLxsj;// 拟来访时间
	private TextView tvLixsj;// 拟离开时间
	private TextView tvLfryxm;// 来访人员姓名
	private TextView tvZw;// 职务
	private TextView tvJjcd;// 紧急程度
	private TextView tvSfxyxxldcj;// 是否需要领导参加
	private TextView tvJdryrs;// 交底人员人数
	private TextView tvJdryxm;// 交底人员姓名
	private TextView tvSfyc;// 是否用车
	private TextView tvYccs;// 用车车数
	private TextView tvYcdd;// 用车地点1
	private TextView tvYcdd2;// 用车地点2
	private TextView tvYcdd3;// 用车地点3
	private TextView tvYcsj;// 用车时间
	private TextView tvYcsj2;// 用车时间2
	private TextView tvYcsj3;// 用车时间3
	private TextView tvTsyq;// 特殊要求
	private TextView tvSfxycg;// 是否需要参观
	private TextView tvSfcg1;// 是否参观1
	private TextView tvSfcg2;// 是否参观2
	private TextView tvSfcg3;// 是否参观3
	private TextView tvSfcg4;// 是否参观4
	private TextView tvSfxyaphy;// 是否需要安排会议
	private TextView tvHysj;// 会议时间
	private TextView tvHydd;// 会议地点
	private TextView tvHyzcr;// 主持人
	private TextView tvHynr;// 会议内容
	private TextView tvHycjry;// 参加人员

	// 常量定义
	private final int START_QUERY = 1;
	/**
	 * Handler message codes; QUERY_FAILED and QUERY_SUCCESS each re-post END_QUERY, so the
	 * progress dialog closes in a later message rather than inside their own case.
	 */
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3;
	private final int QUERY_SUCCESS = 4;

	/**
	 * Read from the Intent extra "data" in initView; the title, the first header and the request
	 * path segments all come from it.
	 */
	private MyTodoBean bean;
	/**
	 * Holds the reply's "result" object; it is written in the HTTP callback and read only by
	 * initValue.
	 */
	private JSONObject object;
	private ECProgressDialog ecProgressDialog;

	/**
	 * Starts as an empty list so the adapter has something before the reply arrives; the callback
	 * replaces it with the Gson-parsed list.
	 */
	private List<ProcessRecordBeanList> list;

	private ProcessAdapter adapter;
	
	private ProcessInfoDetailsDialog processInfoDetailsDialog;

	/**
	 * Order matters: initView creates bean, listView and adapter, which initHeaderView needs;
	 * loadData uses bean; listeners are attached last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_listview_with_titlebar);

		initView();
		initHeaderView();
		loadData();
		initListener();
	}

	/**
	 * Adds exactly two header views, so list positions 0 and 1 are headers and onItemClick
	 * subtracts 2 to reach adapter rows.
	 */
	@SuppressLint("InflateParams")
	private void initHeaderView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_have_todo_header, null);
		tvDh = (TextView) view.findViewById(R.id.tv_dh);
		tvBt = (TextView) view.findViewById(R.id.tv_bt);
		tvDqzt = (TextView) view.findViewById(R.id.tv_dqzt);
		tvDqclr = (TextView) view.findViewById(R.id.tv_dqclr);
		tvSqsj = (TextView) view.findViewById(R.id.tv_sqsj);
		tvSqr = (TextView) view.findViewById(R.id.tv_sqr);
		tvYhs = (TextView) view.findViewById(R.id.tv_yhs);

		// These first-header values come straight from the Intent bean, so they show before any
		// network reply.
		tvDh.setText(bean.getWfDocnumber());
		tvBt.setText(bean.getSubject());
		tvDqzt.setText(bean.getWfStatus());
		tvDqclr.setText(bean.getWfAuthorCn());
		tvSqsj.setText(bean.getWfDoccreated());
		tvSqr.setText(bean.getWfAddnameCn());
		tvYhs.setText(bean.getDdtime());

		listView.addHeaderView(view);

		@SuppressLint("InflateParams")
		View view2 = LayoutInflater.from(this).inflate(
				R.layout.activity_not_todo_jdsq_details, null);
		tvSqdw = (TextView) view2.findViewById(R.id.tv_sqdw);
		tvLfdw = (TextView) view2.findViewById(R.id.tv_lfdw);
		tvLfrs = (TextView) view2.findViewById(R.id.tv_lfrs);
		tvJdr = (TextView) view2.findViewById(R.id.tv_jdr);
		tvJdrlxdh = (TextView) view2.findViewById(R.id.tv_jdrlxdh);
		tvLxsj = (TextView) view2.findViewById(R.id.tv_lxsj);
		tvLixsj = (TextView) view2.findViewById(R.id.tv_lixsj);
		tvLfryxm = (TextView) view2.findViewById(R.id.tv_lfryxm);
		tvZw = (TextView) view2.findViewById(R.id.tv_zw);
		tvJjcd = (TextView) view2.findViewById(R.id.tv_jjcd);
		tvSfxyxxldcj = (TextView) view2.findViewById(R.id.tv_sfxyxxldcj);
		tvJdryrs = (TextView) view2.findViewById(R.id.tv_jdryrs);
		tvJdryxm = (TextView) view2.findViewById(R.id.tv_jdryxm);
		tvSfyc = (TextView) view2.findViewById(R.id.tv_sfyc);
		tvYccs = (TextView) view2.findViewById(R.id.tv_yccs);
		tvYcdd = (TextView) view2.findViewById(R.id.tv_ycdd);
		tvYcdd2 = (TextView) view2.findViewById(R.id.tv_ycdd2);
		tvYcdd3 = (TextView) view2.findViewById(R.id.tv_ycdd3);
		tvYcsj = (TextView) view2.findViewById(R.id.tv_ycsj);
		tvYcsj2 = (TextView) view2.findViewById(R.id.tv_ycsj2);
		tvYcsj3 = (TextView) view2.findViewById(R.id.tv_ycsj3);
		tvTsyq = (TextView) view2.findViewById(R.id.tv_tsyq);
		tvSfxycg = (TextView) view2.findViewById(R.id.tv_sfxycg);
		tvSfcg1 = (TextView) view2.findViewById(R.id.tv_sfcg1);
		tvSfcg2 = (TextView) view2.findViewById(R.id.tv_sfcg2);
		tvSfcg3 = (TextView) view2.findViewById(R.id.tv_sfcg3);
		tvSfcg4 = (TextView) view2.findViewById(R.id.tv_sfcg4);
		tvSfxyaphy = (TextView) view2.findViewById(R.id.tv_sfxyaphy);
		tvHysj = (TextView) view2.findViewById(R.id.tv_hysj);
		tvHydd = (TextView) view2.findViewById(R.id.tv_hydd);
		tvHyzcr = (TextView) view2.findViewById(R.id.tv_hyzcr);
		tvHynr = (TextView) view2.findViewById(R.id.tv_hynr);
		tvHycjry = (TextView) view2.findViewById(R.id.tv_hycjry);

		listView.addHeaderView(view2);

		// The adapter is attached only after both headers, because older platform versions reject
		// addHeaderView once an adapter is set.
		listView.setAdapter(adapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (ecProgressDialog != null) {
			ecProgressDialog.dismiss();
		}
		
		if(processInfoDetailsDialog != null) {
			processInfoDetailsDialog.dismiss();
		}
	}

	/**
	 * Created without a Looper while the activity is constructed, so it runs on the main thread;
	 * the HTTP callback posts here so all view updates happen on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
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
				// Posting END_QUERY instead of dismissing directly means the dialog closes after
				// this message finishes; in the success case that is after initValue has run.
				handler.sendEmptyMessage(END_QUERY);
				// 查询失败
				ToastUtil.showMessage(R.string.query_failed);
				break;
			case QUERY_SUCCESS:
				handler.sendEmptyMessage(END_QUERY);

				initValue();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Fills the form from the "result" object. optString yields an empty string for a missing key,
	 * so only that field stays blank and the process list is still shown.
	 */
	protected void initValue() {
		try {
			tvSqdw.setText(object.optString("sqdw"));
			tvLfdw.setText(object.optString("lfdw"));
			tvLfrs.setText(object.optString("lfrs"));
			// Urgency code mapped through getType, e.g. "2" gives 特急.
			String jjcd = getType(object.optString("jjcd"));
			tvJjcd.setText(jjcd);
			tvJdr.setText(object.optString("jdr"));
			tvJdrlxdh.setText(object.optString("jdrlxdh"));
			tvLxsj.setText(object.optString("lxsj"));
			tvLixsj.setText(object.optString("lixsj"));
			tvLfryxm.setText(object.optString("lfryxm"));
			tvZw.setText(object.optString("zw"));
			// The reply key is read as spelled here, which differs from the view field's name.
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
			// Each visit line is the visit time followed by 参观 or 不参观; with an empty time and code
			// "0" the view shows only 不参观.
			String fjgcwxxySfcg = getSfcg(object.optString("fjgcwxxySfcg"));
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
			// Start and end times are joined by 至, e.g. "9:00" and "11:00" give "9:00至11:00"; if
			// both are missing the view shows just 至.
			tvHysj.setText(object.optString("hykssj") + "至"
					+ object.optString("hyjssj"));
			tvHyzcr.setText(object.optString("hyzcr"));

			// The callback replaced the list reference, so the new list must be handed to the
			// adapter here; the one given in initView is no longer used.
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only "0" maps to 不参观; anything else, including the empty string optString returns for a
	 * missing key, maps to 参观.
	 */
	private String getSfcg(String string) {
		String str = "";
		if (string.equals("0")) {
			str = "不参观";
		} else {
			str = "参观";
		}
		return str;
	}

	/**
	 * Only "0" maps to 否; every other value, empty included, maps to 是.
	 */
	private String getSf(String string) {
		String str = "";
		if (string.equals("0")) {
			str = "否";
		} else {
			str = "是";
		}
		return str;
	}

	/**
	 * Codes "1" to "5" map to five urgency labels; any other value, empty included, falls back to
	 * 一般, e.g. "4" gives 平急 and "9" gives 一般.
	 */
	private String getType(String string) {
		String str = "";
		if (string.equals("1")) {
			str = "特提";
		} else if (string.equals("2")) {
			str = "特急";
		} else if (string.equals("3")) {
			str = "加急";
		} else if (string.equals("4")) {
			str = "平急";
		} else if (string.equals("5")) {
			str = "急件";
		} else {
			str = "一般";
		}
		return str;
	}

	private void initView() {
		// Precondition: the Intent must carry extras with a MyTodoBean under "data"; if there are
		// no extras, getExtras() returns null and this line throws.
		bean = (MyTodoBean) getIntent().getExtras().get("data");

		listView = (ListView) findViewById(R.id.listview_general);
		// A null divider removes the lines between rows, including between the two headers.
		listView.setDivider(null);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);

		tvTitle.setText(bean.getWfProcessname());

		adapter = new ProcessAdapter(this);
		list = new ArrayList<ProcessRecordBeanList>();
		
		// 加载动画
		ecProgressDialog = new ECProgressDialog(this, R.string.loading);
		// Both dialogs are created once and reused for every query and row tap; onDestroy
		// dismisses them.
		processInfoDetailsDialog = new ProcessInfoDetailsDialog(this);
	}

	/**
	 * The request path is built from the bean's lcbz, the logged-in account read from shared
	 * preferences under "account", and the bean's docunid, in that order.
	 */
	private void loadData() {

		final String lcbz = bean.getLcbz();
		final String docunid = bean.getDocunid();
		// 当前登录用户
		String xh = SharedPreferencesUtils.getInstances(this).getString("account");
		// 请求 的Url
		String url_query = "https://10.17.1.214:7001/oarest/resources/dbsx/findHasDoneDetail/"
				+ lcbz + "/" + xh + "/" + docunid;

		// 开始查询数据
		handler.sendEmptyMessage(START_QUERY);

		// START_QUERY was posted just before this call, so the progress dialog is queued to show
		// before any reply can be handled.
		AsyncHttp.ClientGet(url_query, new NetForJsonDataCallBack("",
				new HttpRequestCallBack() {

					@Override
					public void onHttpSuccess(String tag, JSONArray response) {
					}

					@Override
					public void onHttpSuccess(String tag, JSONObject response) {
						// 设置 Json对象
						try {
							// getString throws if "status" is absent, which leads to the catch and
							// QUERY_FAILED; the comparison ignores case, so "ok" also passes.
							String status = response.getString("status");
							if (!TextUtils.isEmpty(status)
									&& status.toUpperCase().equals("OK")) {
								JSONObject jsonObject = response
										.getJSONObject("result");
								// The object is stored before the array is parsed; if
								// "processRecordBeanList" is missing, the exception sends
								// QUERY_FAILED and initValue never reads the stored object.
								object = jsonObject;

								JSONArray processRecordBeanList = object
										.getJSONArray("processRecordBeanList");
								// The anonymous TypeToken subclass keeps the generic element type,
								// so Gson builds a List<ProcessRecordBeanList> rather than a list
								// of untyped maps.
								TypeToken<List<ProcessRecordBeanList>> token = new TypeToken<List<ProcessRecordBeanList>>() {
								};
								list = new Gson().fromJson(
										processRecordBeanList.toString(),
										token.getType());

								handler.sendEmptyMessage(QUERY_SUCCESS);

							} else {
								handler.sendEmptyMessage(QUERY_FAILED);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// 查询 数据失败
							handler.sendEmptyMessage(QUERY_FAILED);
						}
					}

					@Override
					public void onHttpFailure(String tag, Throwable error) {
						// Network errors are logged and take the same failure path as a non-OK
						// status.
						Log.e("TAG", "getMyTodo failed", error);
						// 查询失败
						handler.sendEmptyMessage(QUERY_FAILED);
					}
				}));

	}

	private void initListener() {
		ivBack.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Leaves with the same exit call used in onBackPressed, so the back icon and the back
			// key close the screen the same way.
			finish();
			AnimTools.exitToRight(this);
			break;

		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// 前两项是列表头
		if (position >= 2) {
			// Subtracts the two header rows, e.g. position 2 opens adapter item 0; taps on either
			// header are ignored by the check above.
			ProcessRecordBeanList mlist = (ProcessRecordBeanList) adapter.getItem(position - 2);
			processInfoDetailsDialog.setData(mlist);
			processInfoDetailsDialog.show();
		}
	}

}
