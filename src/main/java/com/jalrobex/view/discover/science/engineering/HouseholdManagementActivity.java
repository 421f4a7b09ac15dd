/*
 * Loads one account's stored record from a server, shows it in a form, lets the user change it
 * through list and date pickers, and submits it back as JSON. onCreate finds the views, attaches
 * listeners, loads the picker labels from resources and starts the query. Network callbacks only
 * post message codes to the handler, which shows or dismisses the progress dialogs, shows toasts
 * and fills the form. Picker selections set the boolean fields, and upDateViewsVisibility reads
 * them to decide which rows are shown. submit maps the visible labels back to short codes and
 * sends them with the stored account.
 */
package com.jalrobex.view.discover.science.engineering;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.HouseholdRegistrationBean;
import com.jalrobex.ui.date.DatePickDialog;
import com.jalrobex.ui.date.DatePickDialog.IgetDate;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.dialog.ListViewDialog;
import com.jalrobex.util.dialog.ListViewDialog.OnListDialogItemClickListener;
import com.jalrobex.util.http.discover.HouseholdManagerUtils;
import com.jalrobex.util.http.discover.HouseholdManagerUtils.QueryHouseholdRegistrationListener;
import com.jalrobex.util.http.discover.HouseholdManagerUtils.SubmitHouseholdRegistrationListener;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseholdManagementActivity extends Activity implements OnClickListener,OnListDialogItemClickListener, TextWatcher {

	private ImageView ivBack;
	private EditText etYddh;
	private EditText etHjdz;
	private TextView tvBylx;
	private TextView tvHklx;
	private TextView tvQylx;
	private TextView tvYcbyyy;
	private TextView tvTgsj;
	private TextView tvTz;
	private TextView tvAgree;
	private TextView tvTitle;
	private LinearLayout llYcbyyy;
	private LinearLayout llHklx;
	private LinearLayout llQylx;
	private LinearLayout llDqtgsj;
	private LinearLayout llBottom;
	private LinearLayout llAgree;
	private Button btnSubmit;
	private Button btnCancel;
	/**
	 * One list dialog is shared by all four pickers, so temp must be set before each show to say
	 * which field the chosen item fills.
	 */
	private ListViewDialog dialog;
	private List<String> bylxList;
	private List<String> hklxList;
	private List<String> qylxList;
	private List<String> ycbyyyList;
	private HouseholdManagerUtils householdManagerUtils;
	private ECProgressDialog queryProgressDialog;
	private ECProgressDialog submitProgressDialog;
	private String account;
	/**
	 * 0 means no picker is open; 1 to 4 select the bylx, hklx, qylx and ycbyyy fields in
	 * onListDialogItemClick.
	 */
	private int temp = 0;
	/**
	 * When it is set along with isZcby, setYCBYVisibilit hides the notice text and the agree row.
	 */
	private boolean hklxbz = false;
	/**
	 * Set only by the cancel button, and cleared again by a new bylx pick; while it is true, every
	 * optional row and the bottom bar stay hidden.
	 */
	private boolean isFhct = false;	//是否返回
	/**
	 * Becomes true once a qylx item is picked; setZCBYVisibility then shows the address row and
	 * the bottom bar.
	 */
	private boolean qylx = false;
	private LinearLayout llAddress;
	private HouseholdRegistrationBean bean;
	/**
	 * Toggled by the agree view, forced true by a ycbyyy pick, and reset by other picks;
	 * setYCBYVisibilit shows the bottom bar only while it is true.
	 */
	private boolean agree = false;
	/**
	 * Copied from the queried record and written into the address field whenever "迁回原籍" is the
	 * selected qylx.
	 */
	private String yhcl;
	//请求中
	private final int START_QUERY = 1;
	//请求结束
	private final int END_QUERY = 2;
	//请求失败
	private final int QUERY_FAILED = 3;
	//请求成功
	private final int QUERY_SUCCESS = 4;
	//提交中
	private final int SUBMITTING = 10;
	//提交失败
	private final int SUBMIT_FAILED = 11;
	//提交成功
	private final int SUBMIT_SUCCESS = 12;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case START_QUERY :
					queryProgressDialog.show();
					break;
				case END_QUERY :
					queryProgressDialog.dismiss();
					break;
				case QUERY_FAILED :
					// Dismissal is posted as a separate END_QUERY message, so it runs on a later
					// pass through the queue after the toast or setData.
					handler.sendEmptyMessage(END_QUERY);
					ToastUtil.showMessage(R.string.query_failed);
					break;
				case QUERY_SUCCESS :
					handler.sendEmptyMessage(END_QUERY);
					// bean was assigned in the query callback before QUERY_SUCCESS was posted, so
					// it is set here.
					setData();
					break;
				case SUBMITTING :
					submitProgressDialog.show();
					break;
				case SUBMIT_FAILED :
					submitProgressDialog.dismiss();
					ToastUtil.showMessage(R.string.submit_failed);
					break;
				case SUBMIT_SUCCESS :
					submitProgressDialog.dismiss();
					ToastUtil.showMessage(R.string.submit_success);
					break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_household_management);
		// Order matters: initViews creates the dialog, the helpers and account, which addListeners
		// and query then use.
		initViews();
		addListeners();
		initDatas();
		query();
	}
	
	@Override
	protected void onDestroy() {
		// Open dialogs are dismissed so none stays attached to a window that is being destroyed.
		if (queryProgressDialog != null) {
			queryProgressDialog.dismiss();
        }
		if (submitProgressDialog != null) {
			submitProgressDialog.dismiss();
        }
		if (dialog != null) {
			dialog.dismiss();
        }
		super.onDestroy();
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("毕业生户口迁填报系统");
		tvBylx = (TextView) findViewById(R.id.tv_bylx);
		tvHklx = (TextView) findViewById(R.id.tv_hklx);
		tvQylx = (TextView) findViewById(R.id.tv_qylx);
		tvYcbyyy = (TextView) findViewById(R.id.tv_ycbyyy);
		tvTgsj = (TextView) findViewById(R.id.tv_dqtgsj);
		tvTz = (TextView) findViewById(R.id.tv_notice_box);
		tvAgree = (TextView) findViewById(R.id.tv_agree);
		llYcbyyy = (LinearLayout) findViewById(R.id.ll_ycbyyy);
		llHklx = (LinearLayout) findViewById(R.id.ll_hklx);
		llQylx = (LinearLayout) findViewById(R.id.ll_qylx);
		llDqtgsj = (LinearLayout) findViewById(R.id.ll_dqtgsj);
		llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
		llAgree = (LinearLayout) findViewById(R.id.ll_agree);
		llAddress = (LinearLayout) findViewById(R.id.ll_address);
		etYddh = (EditText) findViewById(R.id.et_yddh);
		etHjdz = (EditText) findViewById(R.id.et_hjdz);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		// Must be found before addListeners attaches the text watcher, because onTextChanged uses
		// it on every change.
		ibPhoneStatus = (ImageButton) findViewById(R.id.ib_mobile_status);
		dialog = new ListViewDialog(this);
		householdManagerUtils =new HouseholdManagerUtils(this);
		queryProgressDialog = new ECProgressDialog(this,R.string.querying);
		submitProgressDialog =new ECProgressDialog(this,R.string.submiting);
		// Read once under the key "account"; it is sent both as the query key and as "xhhjzgh" on
		// submit.
		account = SharedPreferencesUtils.getInstances(this).getString("account");
	}

	/**
	 * 添加监听
	 */
	private void addListeners() {
		tvBylx.setOnClickListener(this);
		tvYcbyyy.setOnClickListener(this);
		tvHklx.setOnClickListener(this);
		tvQylx.setOnClickListener(this);
		tvTgsj.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		tvAgree.setOnClickListener(this);
		dialog.setOnListDialogItemClickListener(this);
		// Also fires on the setText in setData, so a loaded number updates the status icon
		// immediately.
		etYddh.addTextChangedListener(this);
	}
	
	//请求服务器获取数据
	private void query(){
		handler.sendEmptyMessage(START_QUERY);
		// The progress dialog is requested before the call, and both callbacks only post codes, so
		// the handler decides every UI change.
		householdManagerUtils.queryHouseholdRegistration(account, new QueryHouseholdRegistrationListener() {
			
			@Override
			public void onQueryHouseholdRegistrationSuccess(HouseholdRegistrationBean bean) {
				HouseholdManagementActivity.this.bean = bean;
				handler.sendEmptyMessage(QUERY_SUCCESS);
			}
			
			@Override
			public void onQueryHouseholdRegistrationFailed() {
				handler.sendEmptyMessage(QUERY_FAILED);
			}
		});
	}

	protected void setCb(boolean cb) {
		if (cb) {
			tvAgree.setBackgroundResource(R.drawable.ic_accredit_agree);
		} else {
			tvAgree.setBackgroundResource(R.drawable.ic_accredit_disagree);
		}
	}

	//给控件赋值
	protected void setData() {
		String dh = bean.getHjdh();
		// A missing or unknown code falls to the second label, e.g. anything other than "zcby" shows as 延迟毕业.
		String bylx = getBYLX(bean.getBylx());
		String hklx = getHKLX(bean.getHklx());
		String qylx = getQYLX(bean.getQylx());
		String sm = bean.getDqtgycbysm();
		yhcl = bean.getYhcl();
		
		// An empty stored phone number is treated as no record: only a toast is shown and the form
		// stays at its layout defaults.
		if(TextUtils.isEmpty(dh)){
			ToastUtil.showMessage("您还没有户籍信息，请填写！");
		}else {
			etYddh.setText(dh);
			tvBylx.setText(bylx);
			// Example: codes "zcby", "hkqy" and "qhyj" show the hklx, qylx and address rows and
			// fill the address with yhcl; any other qylx code fills it from qwdz instead.
			if(bylx.equals("正常毕业")){
				llHklx.setVisibility(View.VISIBLE);
				tvHklx.setText(hklx);
				if(hklx.equals("户口迁移")){
					llQylx.setVisibility(View.VISIBLE);
					llAddress.setVisibility(View.VISIBLE);
					tvQylx.setText(qylx);
					if(qylx.equals("迁回原籍")){
						etHjdz.setText(bean.getYhcl());
					}else {
						etHjdz.setText(bean.getQwdz());
					}
				}else {
					// Any hklx other than "户口迁移" shows the notice text and the date row instead of
					// the qylx and address rows.
					tvTz.setVisibility(View.VISIBLE);
					llDqtgsj.setVisibility(View.VISIBLE);
					tvTz.setText(sm);
					tvTgsj.setText(bean.getTgsj());
				}
			}else {
				tvTz.setVisibility(View.VISIBLE);
				llYcbyyy.setVisibility(View.VISIBLE);
				tvTz.setText(sm);
				String ycbyyy = getYcbyyyStr(bean.getYcbyyy());
				tvYcbyyy.setText(ycbyyy);
			}
		}
	}

	/**
	 * Inverse of getYcbyyy; null or an unknown code yields "", and the constant-first equals keeps
	 * null from throwing.
	 */
	private String getYcbyyyStr(String tayz) {
		String ycbyyy;
		if("cg".equals(tayz)){
			ycbyyy = "出国";
		}else if ("bk".equals(tayz)) {
			ycbyyy = "补考";
		}else if ("cf".equals(tayz)) {
			ycbyyy = "处分";
		}else if ("lj".equals(tayz)) {
			ycbyyy = "留级";
		}else if ("xx".equals(tayz)) {
			ycbyyy = "休学";
		}else if ("cj".equals(tayz)) {
			ycbyyy = "参军";
		}else if ("qt".equals(tayz)) {
			ycbyyy = "其他";
		}else {
			ycbyyy = "";
		}
		return ycbyyy;
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		// The labels in these arrays must match the literals compared in onListDialogItemClick and
		// the label-to-code mappers, for example "正常毕业", or the wrong branch is taken.
		String[] items_bylx = getResources().getStringArray(R.array.bylx);
		String[] items_hklx = getResources().getStringArray(R.array.hklx);
		String[] items_qylx = getResources().getStringArray(R.array.qylx);
		String[] items_ycbyyy = getResources().getStringArray(R.array.ycbyyy);
		bylxList = Arrays.asList(items_bylx);
		hklxList = Arrays.asList(items_hklx);
		qylxList = Arrays.asList(items_qylx);
		ycbyyyList = Arrays.asList(items_ycbyyy);
	}
	
	//获取时间戳
	@SuppressLint("SimpleDateFormat") 
	private long getTime(String time){
		try{
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");  
            Date date = simpleDateFormat.parse(time);  
            return date.getTime();  
        }  
        catch(Exception e){  
            e.printStackTrace(); 
            return 0;
        }  
	}

	@SuppressLint("SimpleDateFormat") 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit:
				submit();
				break;
			case R.id.btn_cancel:
				// Cancel sets isFhct and clears the other flags; with isZcby false,
				// setYCBYVisibilit runs and, because isFhct is true, hides the notice, the agree
				// row, the bottom bar and every optional row.
				agree = false;
				isHkqy = false;
				isZcby = false;
				hklxbz = false;
				isFhct = true;
				upDateViewsVisibility();
				break;
			case R.id.iv_back:
				finish();
				AnimTools.exitToRight(this);
				break;
			case R.id.tv_bylx:
				// Opening the bylx or hklx picker first clears the date and reason text, so a
				// value left over from an earlier branch is not submitted.
				tvTgsj.setText("");
				tvYcbyyy.setText("");
				temp = 1;
				dialog.show(bylxList);
				break;
			case R.id.tv_agree:
				// Flips the flag, redraws the agree background, and recomputes which rows are
				// visible.
				if(agree){
					agree = false;
				}else {
					agree = true;
				}
				setCb(agree);
				upDateViewsVisibility();
				break;
			case R.id.tv_ycbyyy:
				temp = 4;
				dialog.show(ycbyyyList);
				break;
			case R.id.tv_dqtgsj:
				showDateChooseDialog();
				break;
			case R.id.tv_hklx:
				tvTgsj.setText("");
				tvYcbyyy.setText("");
				temp = 2;
				dialog.show(hklxList);
				break;
			case R.id.tv_qylx:
				temp = 3;
				dialog.show(qylxList);
				break;
			}
	}

	
	/**
	 * 显示日期选择对话框
	 */
	@SuppressLint("SimpleDateFormat") 
	private void showDateChooseDialog() {
		final DatePickDialog datePickDialog = new DatePickDialog(this, new IgetDate() {
			
			@Override
			public void getDate(int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is treated as zero-based; nothing is zero-padded, so month index 2
				// and day 5 give "year-3-5", which the lenient parser still accepts.
				int showYear = monthOfYear + 1;
				String tgTime = new StringBuilder(String.valueOf(year)).append("-")
						.append(showYear).append("-").append(dayOfMonth).toString();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");       
                Date curDate = new Date(System.currentTimeMillis());  
                // Today is formatted and parsed back, so both values fall at local midnight;
                // picking today gives equal values and is rejected, so the earliest accepted date
                // is tomorrow.
                String startTime =formatter.format(curDate);      
                // Cleared before the check, so a rejected date leaves the field empty rather than
                // holding the previous choice.
                tvTgsj.setText("");
				if(!TextUtils.isEmpty(tgTime)){
					long startTimeLong = getTime(startTime);
					long endTimeLong = getTime(tgTime);
					if(endTimeLong <= startTimeLong){
						ToastUtil.showMessage("托管时间不能小于当前时间,请重新选择!");
						return;
					}
				}
				tvTgsj.setText(tgTime);
			}
			
		}, "请选择日期", "确定", "取消");

		datePickDialog.show();
	}

	@Override
	public void onListDialogItemClick(int position, View view, String itemName) {
		switch (temp) {
		// Example: picking "正常毕业" sets isZcby and hklxbz; setZCBYVisibility takes its else branch,
		// setYCBYVisibilit hides the notice and the bottom bar, and then only the hklx row is
		// shown again. Any other label shows the notice and the agree row, and the reason row and
		// bottom bar appear only after agreeing.
		case 1:
			tvBylx.setText(itemName);
			temp = 0;
			agree = false;
			isHkqy = false;
			isZcby = false;
			hklxbz = false;
			isFhct = false;
			qylx = false;
			if(itemName.equals("正常毕业")){
				isZcby = true;
			}else {
				isZcby = false;
			}
			hklxbz = isZcby;
			setCb(agree);
			upDateViewsVisibility();
			break;
			case 2:
				tvHklx.setText(itemName);
				temp = 0;
				isZcby = true;
				agree = false;
				setCb(agree);
				isHkqy = true;
				hklxbz = false;
				qylx = false;
				// "户口迁移" shows the qylx row but keeps the address and the bottom bar hidden until
				// a qylx is picked; any other label shows the notice and the agree row, and
				// agreeing then shows the date row.
				if(itemName.equals("户口迁移")){
					isHkqy = true;
				}else {
					isHkqy = false;
				}
				hklxbz = isHkqy;
				upDateViewsVisibility();
				break;
			case 3:
				tvQylx.setText(itemName);
				temp = 0;
				// With qylx, isZcby and isHkqy all true, setZCBYVisibility shows the address row
				// and the bottom bar, prefilling the address for "迁回原籍" and clearing it otherwise.
				qylx = true;
				isZcby = true;
				isHkqy = true;
				agree = false;
				setCb(agree);
				upDateViewsVisibility();
				break;
			case 4:
				tvYcbyyy.setText(itemName);
				temp = 0;
				qylx = false;
				// agree is set directly, so the reason row and the bottom bar stay visible without
				// another tap on the agree view.
				agree = true;
				isZcby = false;
				isHkqy = false;
				setCb(agree);
				upDateViewsVisibility();
				break;
		}
	}

	private boolean isZcby;
	private boolean isHkqy;
	/**
	 * Every picker, cancel and agree change funnels through here, so the visible rows always
	 * follow the current flag values.
	 */
	private void upDateViewsVisibility() {
		if(!isZcby){
			setYCBYVisibilit();
		}else {
			setZCBYVisibility();
		}
	}
	//正常毕业时
	private void setZCBYVisibility() {
		// The migration layout is used only when isHkqy is set and cancel has not collapsed the
		// form; otherwise the same rules as the other branch apply.
		if(isHkqy && !isFhct){
			if(qylx){
				llAddress.setVisibility(View.VISIBLE);
				if(tvQylx.getText().toString().equals("迁回原籍")){
					etHjdz.setText(yhcl);
				}else {
					etHjdz.setText("");
				}
				llBottom.setVisibility(View.VISIBLE);
			}else {
				llAddress.setVisibility(View.GONE);
				llBottom.setVisibility(View.GONE);
			}
			tvTz.setVisibility(View.GONE);
			llAgree.setVisibility(View.GONE);
			llYcbyyy.setVisibility(View.GONE);
			llDqtgsj.setVisibility(View.GONE);
			llQylx.setVisibility(View.VISIBLE);
		}else {
			setYCBYVisibilit();
		}
		// Runs after either branch, so it overrides the GONE that setYCBYVisibilit writes for the
		// hklx row.
		if(!isFhct){
			llHklx.setVisibility(View.VISIBLE);
		}else {
			llHklx.setVisibility(View.GONE);
		}
	}
	//延迟毕业时
	private void setYCBYVisibilit() {
		// The notice and agree row are hidden either when the normal branch already has an hklx
		// choice or after cancel.
		if((isZcby && (isHkqy || hklxbz)) || isFhct){
			tvTz.setVisibility(View.GONE);
			llAgree.setVisibility(View.GONE);
		}else {
			tvTz.setVisibility(View.VISIBLE);
			llAgree.setVisibility(View.VISIBLE);
		}
		// Once agreed, the normal branch shows the date row and the other branch shows the reason
		// row; the bottom bar appears in both cases.
		if(agree && !isFhct){
			if(isZcby){
				llYcbyyy.setVisibility(View.GONE);
				llDqtgsj.setVisibility(View.VISIBLE);
			}else {
				llYcbyyy.setVisibility(View.VISIBLE);
				llDqtgsj.setVisibility(View.GONE);
			}
			llBottom.setVisibility(View.VISIBLE);
		}else {
			llYcbyyy.setVisibility(View.GONE);
			llBottom.setVisibility(View.GONE);
			llDqtgsj.setVisibility(View.GONE);
		}
		// These rows are always hidden here; setZCBYVisibility shows the hklx row again afterwards
		// when it applies.
		llHklx.setVisibility(View.GONE);
		llQylx.setVisibility(View.GONE);
		llAddress.setVisibility(View.GONE);
	}
	
	private ImageButton ibPhoneStatus;
	
	//判断手机号是否合法
	private boolean checkIsMobileNumber(String value) {
		// Fully qualified because android.text.TextUtils is already imported under the same simple
		// name.
		return com.jalrobex.util.TextUtils.isMobileNumber(value);
	}
	
	private void submit() {
		try {
			// A number that fails the mobile check is rejected before anything is sent, and the
			// method returns without showing a progress dialog.
			String hjdh = etYddh.getText().toString().trim();
			if(!checkIsMobileNumber(hjdh)){
				ToastUtil.showMessage("手机号码非法!");
				return;
			}else if(TextUtils.isEmpty(hjdh)){
				ToastUtil.showMessage("手机号码不能为空!");
				return;
			}
			String qydz = etHjdz.getText().toString().trim();
			// Hidden fields are still read and mapped: an empty hklx label maps to "hktg", and an
			// empty qylx label maps to "qzqt".
			String bylx = getBylx(tvBylx.getText().toString().trim());
			String hklx = getHklx(tvHklx.getText().toString().trim());
			String qylx = getQylx(tvQylx.getText().toString().trim());
			String ycbyyy = getYcbyyy(tvYcbyyy.getText().toString().trim());
			String tgsj = tvTgsj.getText().toString().trim();
			String sftj = "1";
			// The notice text currently shown is sent back as this field.
			String dqtgycbysm = tvTz.getText().toString().trim();
			
			JSONObject object = new JSONObject();
			object.put("hjdh", hjdh);
			object.put("qwdz", qydz);
			object.put("bylx", bylx);
			object.put("hklx", hklx);	
			object.put("qylx", qylx);
			object.put("ycbyyy", ycbyyy);
			object.put("tgsj", tgsj);
			object.put("sftj", sftj);
			object.put("dqtgycbysm", dqtgycbysm);
			object.put("xhhjzgh", account);
			
			handler.sendEmptyMessage(SUBMITTING);
			householdManagerUtils.submitHouseholdRegistration(object, new SubmitHouseholdRegistrationListener() {
				
				@Override
				public void submitHouseholdRegistrationSuccess() {
					handler.sendEmptyMessage(SUBMIT_SUCCESS);
					// The activity closes only on success; on failure it stays open with the
					// entered values so the user can resubmit.
					finish();
				}
				
				@Override
				public void submitHouseholdRegistrationFailed() {
					handler.sendEmptyMessage(SUBMIT_FAILED);
				}
			});
		} catch (JSONException e) {
			// If building the JSON throws, SUBMITTING was never posted, so no progress dialog is
			// left open.
			e.printStackTrace();
		}
	}
	//延迟毕业原因
	private String getYcbyyy(String text) {
		String ycbyyy;
		if(text.equals("出国")){
			ycbyyy = "cg";
		}else if (text.equals("补考")) {
			ycbyyy = "bk";
		}else if (text.equals("处分")) {
			ycbyyy = "cf";
		}else if (text.equals("留级")) {
			ycbyyy = "lj";
		}else if (text.equals("休学")) {
			ycbyyy = "xx";
		}else if (text.equals("参军")) {
			ycbyyy = "cj";
		}else if (text.equals("其他")) {
			ycbyyy = "qt";
		}else {
			ycbyyy = "";
		}
		return ycbyyy;
	}
	//迁移类型
	private String getQylx(String text) {
		String qylx;
		if(text.equals("迁回原籍")){
			qylx = "qhyj";
		}else if (text.equals("迁至单位")) {
			qylx = "qzdw";
		}else {
			qylx = "qzqt";
		}
		return qylx;
	}
	/**
	 * The display mappers compare constant-first, so a null code from the server falls to the last
	 * label instead of throwing.
	 */
	private String getQYLX(String text) {
		String qylx;
		if("qhyj".equals(text)){
			qylx = "迁回原籍";
		}else if ("qzdw".equals(text)) {
			qylx = "迁至单位";
		}else {
			qylx = "迁至其他";
		}
		return qylx;
	}
	private String getHKLX(String text) {
		return "hkqy".equals(text)?"户口迁移":"户口托管";
	}
	private String getBYLX(String text) {
		return "zcby".equals(text)?"正常毕业":"延迟毕业";
	}
	//户口类型
	private String getHklx(String text) {
		return text.equals("户口迁移")?"hkqy":"hktg";
	}
	//毕业类型
	private String getBylx(String text) {
		return text.equals("正常毕业")?"zcby":"ycby";
	}

	/**
	 * Required by TextWatcher; all the work happens in onTextChanged.
	 */
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String value = s.toString();
		// Keeps the cursor at the end after every change, including the programmatic setText from
		// setData.
		etYddh.setSelection(value.length());
		// Empty input hides the icon, an invalid number shows ic_cross, and a valid one shows
		// ic_point_no_pass.
		if(TextUtils.isEmpty(value)){
			ibPhoneStatus.setVisibility(View.GONE);
		}else if (!checkIsMobileNumber(value)) {
			ibPhoneStatus.setVisibility(View.VISIBLE);
			ibPhoneStatus.setImageResource(R.drawable.ic_cross);
		}else {
			ibPhoneStatus.setVisibility(View.VISIBLE);
			ibPhoneStatus.setImageResource(R.drawable.ic_point_no_pass);
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the same exit animation as the back icon after the default finish.
		AnimTools.exitToRight(this);
	}
}
