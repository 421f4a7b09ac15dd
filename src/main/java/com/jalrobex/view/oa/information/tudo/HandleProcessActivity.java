package com.jalrobex.view.oa.information.tudo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.oa.todo.HandleProcessBean;
import com.jalrobex.entity.oa.todo.NextNodeListBean;
import com.jalrobex.entity.oa.todo.UserListBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.dialog.ListViewDialog;
import com.jalrobex.util.oa.todo.MyTodoUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理流程
 * 
 *
 */
@SuppressLint("HandlerLeak") 
public class HandleProcessActivity extends Activity implements View.OnClickListener {
	/**
	 * Holds one JSONObject per next node, keyed by its list index as a string ("0", "1", ...).
	 * Each entry holds isSelected, nodeName, nodeId, userList (comma-joined user ids) and
	 * userNameList (a List of UserListBean stored as a raw object).
	 */
	private Map<String, Object> map;
	/**
	 * Only its size is read, as a count of selected nodes; every element added is true.
	 */
	private List<Boolean> isSelectedList;
	/**
	 * Id of the checked radio button, which setUiInfo sets to the node's index, so it also indexes
	 * `map` and nextNodeListBeans.
	 */
	private int radioButtonSelected;
	/**
	 * Row whose user link was tapped last, so a user-picker result is merged into that row's `map`
	 * entry.
	 */
	private int chechBoxPosSelected;	// check box position.
	private HjjdAdapter adapter;
	private RadioButton radio;
	/**
	 * Type of the last node handled in setUiInfo; updateUser uses it to choose between radio and
	 * checkbox mode.
	 */
	private String nodeType;
	private String processunid;
	private String docunid;
	private String wfstatus;
	private HandleProcessBean handleProcessBean;
	private List<NextNodeListBean> nextNodeListBeans;
	private ECProgressDialog queryProgressDialog;
	private ECProgressDialog saveProgressDialog;
	private ListViewDialog yjDialog;
	private MyTodoUtils myTodoUtils;

	private ImageView ivBack;
	private TextView tvTitle;
	private TextView tvDqjd;
	private ListView listView;
	private LinearLayout layout;
	private RadioGroup radioGroup;
	private TextView tvHjyh;
	private TextView tvTxyj;
	private TextView tvUser;
	private EditText etYj;
	private Button btnDone;
	
	// get open data start.
	private final int START_QUERY = 1;
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3;
	private final int QUERY_SUCCESS = 4;
	
	// save data start.
	private final int SUBMIT = 5;
	private final int SUBMIT_SUCCESS = 6;	// save success.
	private final int SUBMIT_FAILED = 7;	// save failed.
	
	/**
	 * Created on the main thread as an instance field, so messages posted from the MyTodoUtils
	 * callbacks are handled on the UI thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_QUERY:
				queryProgressDialog.show();
				break;
			case END_QUERY:
				queryProgressDialog.dismiss();
				break;
			case QUERY_FAILED:
				// The progress dialog is not dismissed here; a separate END_QUERY message is
				// queued to dismiss it.
				handler.sendEmptyMessage(END_QUERY);
				ToastUtil.showMessage("获取数据失败!");
				break;
			case QUERY_SUCCESS:
				handler.sendEmptyMessage(END_QUERY);
				setUiInfo();
				break;
			case SUBMIT:
				saveProgressDialog.show();
				break;
			case SUBMIT_SUCCESS:
				saveProgressDialog.dismiss();
				// After a successful save, opens the to-do list and finishes this screen so Back
				// does not return to a submitted form.
				Intent intent = new Intent();
				intent.setClass(HandleProcessActivity.this, TodoHomeActivity.class);
				startActivity(intent);
				finish();
				AnimTools.rightToLeft(HandleProcessActivity.this);
				break;
			case SUBMIT_FAILED:
				ToastUtil.showMessage("提交失败!");
				saveProgressDialog.dismiss();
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
		setContentView(R.layout.handle_process_header);
		// initView must come first, because getIntentData writes to tvDqjd and initListener
		// attaches to views and to yjDialog created there. loadData runs last so its callbacks
		// find the dialogs and views ready.
		initView();
		getIntentData();
		initListener();
		loadData();
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Dismisses any dialog still showing so that none outlives the destroyed Activity's
		// window.
		if (yjDialog != null){
			yjDialog.dismiss();
		}
		if (queryProgressDialog != null){
			queryProgressDialog.dismiss();
		}
		if (saveProgressDialog != null){
			saveProgressDialog.dismiss();
		}
	}

	/**
	 * 初始化视图 
	 * 
	 */
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("处理流程");
		tvDqjd = (TextView) findViewById(R.id.tv_dqjd);
		listView = (ListView) findViewById(R.id.listview_general);	// 进入节点. check box
		layout = (LinearLayout) findViewById(R.id.ll_container);	// 进入节点. radio button
		radioGroup = (RadioGroup) findViewById(R.id.radio);			// 进入节点. radio button
		tvHjyh = (TextView) findViewById(R.id.tv_hjyh);
		tvTxyj = (TextView) findViewById(R.id.tv_txyj);
		tvUser = (TextView) findViewById(R.id.tv_hjyh_content);		// 进入用户.
		etYj = (EditText) findViewById(R.id.et_cjyj);				// 常见意见.
		btnDone = (Button) findViewById(R.id.btn_done);
		
		// The adapter has no list until setUiInfo calls bindData; until then getCount returns 0
		// and the list is empty.
		adapter = new HjjdAdapter(this);
		listView.setAdapter(adapter);
		map = new HashMap<String, Object>();
		isSelectedList = new ArrayList<Boolean>();
		myTodoUtils = new MyTodoUtils(this);
		yjDialog = new ListViewDialog(this);
		queryProgressDialog = new ECProgressDialog(this, "正在获取数据...");
		saveProgressDialog = new ECProgressDialog(this, "正在保存审批...");
	}
	
	/**
	 * Builds one `map` entry per next node, index i under key "i". Radio-type nodes become
	 * RadioButtons in radioGroup; any other type shows the checkbox ListView. A node whose
	 * getChecked() is "true" starts out selected with its node id and users filled in. Runs only
	 * after QUERY_SUCCESS has stored handleProcessBean.
	 */
	protected void setUiInfo() {
		if (handleProcessBean != null){
			nextNodeListBeans = handleProcessBean.getList();
			for (int i = 0; i < nextNodeListBeans.size(); i++) {
				final NextNodeListBean bean = nextNodeListBeans.get(i);
				final String nodeName = bean.getNodeName();	// 节点名称.
				// Overwritten on each pass, so after the loop it holds the last node's type.
				nodeType = bean.getNodeType();				// 节点类型.
				
				if ("radio".equals(nodeType)){	// 单选.
					tvHjyh.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);
					radio = new RadioButton(this);		
					// The id equals the node index, so the checkedId that RadioGroup reports can
					// be used directly as the `map` key and list position.
					radio.setId(i);
					
					try {
						JSONObject object = new JSONObject();
						object.put("isSelected", false);
						object.put("nodeName", "");
						object.put("nodeId", "");
						object.put("userList", "");
						object.put("userNameList", "");

						// Pre-checked nodes also add to isSelectedList, so the tvHjyh user link
						// works before any tap.
						if ("true".equals(bean.getChecked())){
							radio.setChecked(true);
							isSelectedList.add(true);
							
							object.put("isSelected", true);
							object.put("nodeName", nodeName);
							object.put("nodeId", bean.getNodeId());
							object.put("userList", bean.getUserItem());
							object.put("userNameList", bean.getList());
						}else {
							radio.setChecked(false);
						}

						map.put(i + "", object);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					radio.setText(nodeName);
					radio.setTextColor(getResources().getColor(R.color.text_content));
					radioGroup.addView(radio);
					
					// Refreshes the selected-users text once per node, so it already shows any
					// pre-checked node when the loop ends.
					updateHjyh();
					
					radio.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Resets every entry to unselected, then fills only the entry at
							// radioButtonSelected. This relies on the group's checked-change
							// listener having already stored the clicked button's id. After a
							// click, isSelectedList holds one element.
							isSelectedList.clear();
							for (int i = 0; i < map.size(); i++) {
								try {
									JSONObject obj = (JSONObject) map.get(i + "");
									obj.put("isSelected", false);
									obj.put("nodeName", "");
									obj.put("nodeId", "");
									obj.put("userList", "");
									obj.put("userNameList", "");
									
									if (radioButtonSelected == i){
										NextNodeListBean bean = nextNodeListBeans.get(radioButtonSelected);
										obj.put("isSelected", true);
										isSelectedList.add(true);
										
										obj.put("nodeName", bean.getNodeName());
										obj.put("nodeId", bean.getNodeId());
										obj.put("userList", bean.getUserItem());
										obj.put("userNameList", bean.getList());
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							updateHjyh();
						}
					});
				}else {
					// Checkbox mode: the adapter receives the whole list. The `map` entries built
					// here are what its row listeners update.
					tvHjyh.setVisibility(View.GONE);
					layout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapter.bindData(nextNodeListBeans);
					adapter.notifyDataSetChanged();
					
					try {
						JSONObject object = new JSONObject();
						object.put("isSelected", false);
						object.put("nodeName", null);
						object.put("nodeId", null);
						object.put("userList", null);
						object.put("userNameList", null);

						// Copies the server's checked flag into the bean so the adapter can show
						// it and toggle it later.
						bean.isCheck = "true".equals(bean.getChecked());
						if ("true".equals(bean.getChecked())){
							
							object.put("isSelected", true);
							object.put("nodeName", nodeName);
							object.put("nodeId", bean.getNodeId());
							object.put("userList", bean.getUserItem());
							object.put("userNameList", bean.getList());
						}
						map.put(i + "", object);
						
						updateHjyh();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
		}
	}

	/**
	 * Lists each selected node's name, followed by its users, in index order. Example: node "A"
	 * with users "x" and "y" selected gives "A:\nx\ny\n\n". Entries that are not selected add
	 * nothing.
	 */
	private void updateHjyh() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < map.size(); i++) {
			JSONObject obj = (JSONObject) map.get(i + "");
			try {
				if (obj.getBoolean("isSelected")){
					sb.append(obj.getString("nodeName"));
					sb.append(":");
					sb.append("\n");
					// userNameList is stored as a Java List object inside the JSONObject, so it
					// comes back through get() and a cast, not through a JSON array.
					List<UserListBean> userListBeans = (List<UserListBean>) obj.get("userNameList");
					for (UserListBean subBean : userListBeans) {
						sb.append(subBean.getUserName() + "\n");
					}
					sb.append("\n");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		tvUser.setText(sb);
	}

	/**
	 * 获取意图数据 
	 * 
	 */
	private void getIntentData() {
		// Reads the process and document ids used by both the load and the submit requests.
		// wfstatus is displayed as the current node.
		processunid = getIntent().getStringExtra("processunid");
		docunid = getIntent().getStringExtra("docunid");
		wfstatus = getIntent().getStringExtra("wfstatus");
		tvDqjd.setText(wfstatus);
	}
	
	
	/**
	 * 加载数据 
	 * 
	 */
	private void loadData() {
		// The progress dialog is queued before the request starts. The success callback stores the
		// bean before posting QUERY_SUCCESS, so setUiInfo reads it.
		handler.sendEmptyMessage(START_QUERY);
		myTodoUtils.getOpenProcess(processunid, docunid, new MyTodoUtils.GetOpenProcessListener() {
			@Override
			public void getOpenProcessSuccess(HandleProcessBean bean) {
				handleProcessBean = bean;
				handler.sendEmptyMessage(QUERY_SUCCESS);
			}
			
			@Override
			public void getOpenProcessFailed() {
				handler.sendEmptyMessage(QUERY_FAILED);
			}
		});
	}

	/**
	 * 初始化监听器 
	 * 
	 */
	private void initListener() {
		ivBack.setOnClickListener(this);
		tvHjyh.setOnClickListener(this);
		tvTxyj.setOnClickListener(this);
		btnDone.setOnClickListener(this);
		
		yjDialog.setOnListDialogItemClickListener(new ListViewDialog.OnListDialogItemClickListener() {
			@Override
			public void onListDialogItemClick(int position, View view, String itemName) {
				// Rejects a preset opinion already contained anywhere in the text. Otherwise it
				// becomes the whole text when the field is empty, or is added on a new line.
				String str = etYj.getText().toString();
				if (str.contains(itemName)){
					ToastUtil.showMessage("此意见已添加!");
				}else {
					if ("".equals(str)) {
						str = itemName;
					} else {
						str += ("\n" + itemName);
					}
					etYj.setText(str);
				}
				
			}
		});
		
		// 单选.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Stores the index of the checked node, because each RadioButton's id is its list
				// position.
				radioButtonSelected = checkedId;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(HandleProcessActivity.this);
			break;
		case R.id.tv_hjyh:
			// The shared user link is visible only in radio mode; in checkbox mode each row has
			// its own link, checked in the adapter.
			if (isSelectedList.size() > 0){
				goToSelectUser();
			}else {
				ToastUtil.showMessage("您还没有选择节点呢!");
			}
			break;
		case R.id.tv_txyj:
			// Offers two preset opinions; a pick is applied by the yjDialog listener set in
			// initListener.
			List<String> list = new ArrayList<String>();
			list.add("已阅!");
			list.add("拟同意!");
			yjDialog.show(list);
			break;
		case R.id.btn_done:
			saveSp();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 跳转到选择用户页面 
	 * 
	 */
	private void goToSelectUser() {
		Intent intent = new Intent();
		intent.setClass(HandleProcessActivity.this, SelectUserActivity.class);
		// Request code 100 is the one that onActivityResult accepts.
		startActivityForResult(intent, 100);
		AnimTools.rightToLeft(HandleProcessActivity.this);
	}
	
	/**
	 * 保存数据 
	 * 
	 */
	private void saveSp() {
		// Builds the submit payload from the account stored in SharedPreferences, the item ids,
		// the opinion text and the selected `map` entries, then sends it through saveDbsxSp.
		try {
			SharedPreferencesUtils instances = SharedPreferencesUtils.getInstances(this);
			String gh = instances.getString("account");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("gh", gh);	// 工号
			jsonObject.put("processunid", processunid);
			jsonObject.put("docunid", docunid);
			jsonObject.put("shyj", etYj.getText().toString());	// 审批意见
			// Returns before sending if the initial load never produced a bean, because the action
			// comes from it.
			if (handleProcessBean == null){
				ToastUtil.showMessage("获取数据失败!");
				return ;
			}
			jsonObject.put("action", handleProcessBean.getUserAction());
			
			String nextNodeIds = "";	// 下一节点编号.
			String nextUserLists = "";	// 下一节点用户.
			
			// Recounts the selection from `map`, so the count matches the current radio or
			// checkbox state.
			isSelectedList.clear();
			for (int i = 0; i < map.size(); i++) {
				if (((JSONObject)map.get(i + "")).getBoolean("isSelected")){
					isSelectedList.add(true);
				}
			}
			
			if (isSelectedList.size() == 0){
				ToastUtil.showMessage("您还没有选择节点呢!");
				return ;
			}else if (isSelectedList.size() == 1){
				// With one selected node, its nodeId and userList are sent as they are.
				for (int i = 0; i < map.size(); i++) {
					JSONObject obj = (JSONObject) map.get(i + "");
					if (obj.getBoolean("isSelected")){
						nextNodeIds = obj.getString("nodeId");
						nextUserLists = obj.getString("userList");
					}
				}
			}else {
				// With several nodes, ids are joined by commas, and each node's users are sent as
				// userList$nodeId. Example: A (id n1, users "u1,u2") and B (n2, "u3") give
				// nextNodeId "n1,n2" and nextUserList "u1,u2$n1,u3$n2".
				StringBuilder sbNodeId = new StringBuilder();
				StringBuilder sbNextUserList = new StringBuilder();
				for (int i = 0; i < map.size(); i++) {
					JSONObject obj = (JSONObject) map.get(i + "");
					if (obj.getBoolean("isSelected")){
						sbNodeId.append(obj.getString("nodeId"));
						sbNodeId.append(",");
						sbNextUserList.append(obj.getString("userList"));
						sbNextUserList.append("$");
						sbNextUserList.append(obj.getString("nodeId"));
						sbNextUserList.append(",");
					}else {
						sbNodeId.append("");
						sbNextUserList.append("");
					}
				}
				nextNodeIds = sbNodeId.toString();
				// Cuts off the trailing comma; there is at least one, because at least two nodes
				// were counted as selected.
				nextNodeIds = nextNodeIds.substring(0, nextNodeIds.lastIndexOf(","));
				nextUserLists = sbNextUserList.toString();
				nextUserLists = nextUserLists.substring(0, nextUserLists.lastIndexOf(","));
			}
			
			jsonObject.put("nextNodeId", nextNodeIds);
			jsonObject.put("nextUserList", nextUserLists);
			
			// The checks run after the fields are put but before anything is sent, so a failed
			// check only shows a toast.
			if (nextNodeIds.equals("")){
				ToastUtil.showMessage("您还没有选择后继节点!");
				return ;
			}
			if (nextUserLists.equals("")){
				ToastUtil.showMessage("您还没有选择后继用户!");
				return ;
			}
			if ("".equals(etYj.getText().toString())){
				ToastUtil.showMessage("您还没有选择意见!");
				return ;
			}
			
			// The save dialog is shown before the request; both callbacks post messages that
			// dismiss it.
			handler.sendEmptyMessage(SUBMIT);
			myTodoUtils.saveDbsxSp(jsonObject, new MyTodoUtils.SaveDbsxSpListener() {
				@Override
				public void saveDbsxSpSuccess(String result) {
					ToastUtil.showMessage(result);
					handler.sendEmptyMessage(SUBMIT_SUCCESS);
				}
				
				@Override
				public void saveDbsxSpFailed() {
					handler.sendEmptyMessage(SUBMIT_FAILED);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts only the picker started by goToSelectUser; the users are expected under the
		// "data" extra.
		if (requestCode == 100 && resultCode == RESULT_OK){
			@SuppressWarnings("unchecked")
			List<UserListBean> list = (List<UserListBean>) data.getExtras().get("data");
			// An empty result is rejected here, so updateMap always receives at least one user.
			if (list == null || list.size() == 0){
				ToastUtil.showMessage("您没有添加后继用户!");
			}else {
				updateUser(list);
			}
		}
	}
	
	/**
	 * 跟新选择的用户 
	 * @param list
	 * 
	 */
	private void updateUser(List<UserListBean> list) {
		// Merges picked users into the entry of the current selection: the checked radio index in
		// radio mode, otherwise the last tapped checkbox row. Nothing happens if that index is not
		// below map.size().
		for (int i = 0; i < map.size(); i++) {
			if ("radio".equals(nodeType)){	// 单选.
				if (radioButtonSelected == i){
					updateMap(radioButtonSelected, list);
					break ;
				}
			}else {
				if (chechBoxPosSelected == i){
					updateMap(chechBoxPosSelected, list);
					break ;
				}
			}
		}
	}

	/**
	 * 更新map 
	 * @param position
	 * @param list
	 * 
	 */
	private void updateMap(int position, List<UserListBean> list) {
		try {
			// Adds the picked users to the entry at position. If any picked id is already in the
			// entry's userNameList, it shows a toast and returns before anything is written.
			JSONObject obj = (JSONObject) map.get(position + "");
			String userList = obj.getString("userList");
			// A new list is built so the entry's list object is replaced only after all duplicate
			// checks pass.
			List<UserListBean> userListBeans = new ArrayList<UserListBean>();
			List<UserListBean> orgUserListBeans = (List<UserListBean>) obj.get("userNameList");
			// copy
			for (UserListBean useBean : orgUserListBeans) {
				userListBeans.add(useBean);
			}
			
			StringBuilder sb = new StringBuilder();
			for (UserListBean bean : list) {
				UserListBean userListBean = new UserListBean();
				String userName = bean.getUserName() + "/" + bean.getDeptName();
				String userId = bean.getUserId();
				
				// Compares only against the users already in the entry, not between users of the
				// same pick.
				for (UserListBean useBean : orgUserListBeans) {
					String id = useBean.getUserId();
					if (userId.equals(id)) {
						ToastUtil.showMessage("用户已添加有重复，请重新选择!");
						return ;
					}
				}
				
				sb.append(userId);
				sb.append(",");
				
				userListBean.setUserName(userName);
				userListBean.setUserId(userId);
				userListBeans.add(userListBean);
			}
			
			// Example: existing userList "u1" plus picked u2 and u3 gives sb "u2,u3,", and the
			// result is "u1,u2,u3". With an empty userList it becomes "u2,u3".
			String sbStr = sb.toString();
			if ("".equals(userList)){
				userList = sbStr.substring(0, sbStr.lastIndexOf(","));
			}else {
				userList += (",");
				userList += (sbStr.substring(0, sbStr.lastIndexOf(",")));
			}
			
			obj.put("userList", userList);
			obj.put("userNameList", userListBeans);
			
			updateHjyh();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows checkbox-type next nodes. Each row's checkbox and user link write into the enclosing
	 * Activity's `map` and selection fields.
	 */
	private class HjjdAdapter extends BaseAdapter {
		private Context context;
		private List<NextNodeListBean> list;
		private LayoutInflater inflater;
		private boolean isCheck;

		public HjjdAdapter(Context mcontext) {
			context = mcontext;
			inflater = LayoutInflater.from(context);
		}

		public void bindData(List<NextNodeListBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// Returns 0 until bindData has been called.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list == null ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are reused through the tagged ViewHolder; listeners are attached again on each
			// bind, so they always capture the current position and bean.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.item_check_box, null);
				holder = new ViewHolder();
				
				holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tvHjyh = (TextView) convertView.findViewById(R.id.tv_hjyh_checkbox);
				holder.cbState = (CheckBox) convertView.findViewById(R.id.cb_state);
				
				convertView.setTag(holder);
			}
			final NextNodeListBean bean = list.get(position);
			if (bean != null) {
				holder.tvContent.setText(bean.getNodeName());
				String checked = bean.getChecked();	// 判断是否勾选.
				
				// The checkbox state is restored from the bean's current selection every time the
				// row is bound.
				if (bean.isCheck){
					isCheck = true;
					bean.isCheck = true;
					holder.cbState.setChecked(true);
				}else {
					isCheck = false;
					bean.isCheck = false;
					holder.cbState.setChecked(false);
				}
				// Flips the bean's flag, then writes the matching `map` entry: the node's fields
				// when it is now checked, cleared fields when it is not. It then redraws the user
				// summary.
				holder.cbState.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (bean.isCheck){
							isCheck = false;
							bean.isCheck = false;
						}else {
							isCheck = true;
							bean.isCheck = true;
						}
						
						try {
							NextNodeListBean bean2 = nextNodeListBeans.get(position);
							// Only the entry whose index equals position is updated; the loop
							// returns right after.
							for (int i = 0; i < map.size(); i++) {
								if (position == i){
									JSONObject obj = (JSONObject) map.get(i + "");
									if (bean2.isCheck){
										obj.put("isSelected", true);
										obj.put("nodeName", bean2.getNodeName());
										obj.put("nodeId", bean2.getNodeId());
										obj.put("userList", bean2.getUserItem());
										obj.put("userNameList", bean2.getList());
									}else {
										obj.put("isSelected", false);
										obj.put("nodeName", null);
										obj.put("nodeId", null);
										obj.put("userList", null);
										obj.put("userNameList", null);
									}
									updateHjyh();
									return ;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				
				holder.tvHjyh.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Recorded before the checks so that onActivityResult adds users to this
						// row; the picker opens only if the row is already checked.
						chechBoxPosSelected = position;
						
						for (int i = 0; i < map.size(); i++) {
							if (position == i){
								try {
									if (!((JSONObject)map.get(i + "")).getBoolean("isSelected")){
										ToastUtil.showMessage("您还没有选择当前节点呢!");
										return ;
									}else {
										goToSelectUser();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
				
			}
			return convertView;
		}

		private class ViewHolder {
			TextView tvContent;
			TextView tvHjyh;
			CheckBox cbState;
		}
	}

	@Override
	public void onBackPressed() {
		// Uses the same exit animation as the back icon.
		super.onBackPressed();
		AnimTools.exitToRight(HandleProcessActivity.this);
	}
}
