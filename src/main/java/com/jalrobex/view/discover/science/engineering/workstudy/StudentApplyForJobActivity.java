/*
 * A form in which a student applies for the post passed in under "data". onCreate binds the views
 * and registers the listeners, then fetches the poverty levels; on success it fills list and
 * poorLevelList, which feed the level picker. Four clickable text views share one ListViewDialog,
 * and temp records which view opened it so that the picked item is written back to the right view.
 * Working time slots come back from ChooseWorkingTimeActivity and build up in gzsj. submit
 * collects the fields, converts the picker labels into numbers or codes, builds a JSONObject and
 * sends it through applyPost. Message codes posted to the handler drive the progress dialog and
 * the toasts.
 */
package com.jalrobex.view.discover.science.engineering.workstudy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.PostBean;
import com.jalrobex.entity.kns.PoorLevelBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.dialog.ListViewDialog;
import com.jalrobex.util.http.discover.PoorStudentManagerUtils;
import com.jalrobex.util.http.discover.WorkStudyManagerUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/** 学生申请岗位Activity */
@SuppressLint("HandlerLeak")
public class StudentApplyForJobActivity extends Activity implements View.OnClickListener, ListViewDialog.OnListDialogItemClickListener {
	private ImageView ivBack;//返回按钮
	private TextView tvTitle;//标题栏
	private TextView tvSfblzxdk;//是否办理助学贷款
	private TextView tvSfjstj;//是否精神体检
	private TextView tvSfsgcf;//有无受过处分
	private TextView tvPksdj;//贫困生等级
	private EditText etBz;//备注
	private EditText etRhxsgbzw;
	private EditText etSfqxf;
	private EditText etSqly;//申请理由
	private EditText etYddh;//移动电话
	private EditText etYhtc;//有何特长
	private EditText etZxyjshf;//在校月均生活费
	private Button btnSubmit;//提交
	private Button btnCancel;//取消
	private Button btnAddWoringTime;//增加时间段
	private WorkStudyManagerUtils workStudyManagerUtils;//处理业务的类

	private PoorStudentManagerUtils poorStudentManagerUtils;//处理贫困生的业务
	private List<PoorLevelBean> list;//贫困等级
	private List<String> poorLevelList;//用于dialog显示菜单
	private List<String> isList;//是	否列表选择
	private ListViewDialog listViewDialog;//自定义Dialog--单击弹出菜单
	
	/**
	 * 0 means no picker is open; 1 is tvSfblzxdk, 2 is tvSfjstj, 3 is tvSfsgcf and 4 is tvPksdj,
	 * as set in onClick.
	 */
	private int temp=0;//单击哪个按钮，哪个按钮就弹出列表
	private ECProgressDialog eCProgressDialog;//进度条对话框
	
	private final  int START_QUERY=1;//开始查询
	private final  int END_QUERY=2;//查询结束
	private final  int QUERY_FAILED=3;//查询失败
	private final  int QUERY_SUCCESS=4;//查询成功
	private final  int SUBMITTING=10;//正在提交
	private final  int SUBMIT_FAILED=11;//提交失败
	private final  int SUBMIT_SUCCESS=12;//提交成功
	
	private PostBean bean=null;//前页传递过来的详情，取岗位
	/**
	 * Stays null until the first slot is chosen; after slots "A" and then "B" it holds "A,B".
	 */
	private String gzsj;//选择的可工作时间，多个用逗号隔开
	
	/**
	 * The query and submit callbacks only post codes here, so dialogs and toasts are always
	 * touched on the UI thread.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			
			case QUERY_FAILED:
				handler.sendEmptyMessage(END_QUERY);
				ToastUtil.showMessage(R.string.query_failed);
				break;
			case QUERY_SUCCESS:
				setMenuList();
				break;
			case SUBMITTING:
				eCProgressDialog.show();
				break;
			case SUBMIT_FAILED:
				eCProgressDialog.dismiss();
				ToastUtil.showMessage(R.string.submit_failed);
				break;
			case SUBMIT_SUCCESS:
				eCProgressDialog.dismiss();
				ToastUtil.showMessage(R.string.submit_success);
				break;
			
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_apply_for_job);
		bean=(PostBean) getIntent().getExtras().get("data");
		initViews();
		addListeners();
		queryPoorLevel();
	}
	private void initViews() {
		ivBack=(ImageView) findViewById(R.id.iv_back);
		tvTitle=(TextView) findViewById(R.id.tv_title);
		tvTitle.setText("学生申请岗位");
		tvSfblzxdk=(TextView) findViewById(R.id.tv_sfblzxdk);
		tvSfjstj=(TextView) findViewById(R.id.tv_sfjstj);
		tvSfsgcf=(TextView) findViewById(R.id.tv_ywsgcf);
		tvPksdj=(TextView) findViewById(R.id.tv_pksdj);
		
		etBz=(EditText) findViewById(R.id.et_bz);
		etRhxsgbzw=(EditText) findViewById(R.id.et_rhxsgbzw);
		etSfqxf=(EditText) findViewById(R.id.et_sfqxf);
		etSqly=(EditText) findViewById(R.id.et_sqly);
		etYddh=(EditText) findViewById(R.id.et_yddh);
		etYhtc=(EditText) findViewById(R.id.et_yhtc);
		etZxyjshf=(EditText) findViewById(R.id.et_zxyjshf);
		
		btnSubmit=(Button)findViewById(R.id.btn_submit);
		btnCancel=(Button) findViewById(R.id.btn_cancel);
		btnAddWoringTime=(Button)findViewById(R.id.button_add);
		
		
		workStudyManagerUtils=new WorkStudyManagerUtils(this);
		poorStudentManagerUtils=new PoorStudentManagerUtils(this);
		eCProgressDialog=new ECProgressDialog(this, R.string.submiting);
		listViewDialog=new ListViewDialog(this);
		
		isList=new ArrayList<String>();
		String[] items_yes_or_no=getResources().getStringArray(R.array.yes_or_no);
		// Arrays.asList gives a fixed-size list backed by the yes_or_no string array; the dialog
		// only reads it.
		isList=Arrays.asList(items_yes_or_no);
	}
	private void addListeners() {
		listViewDialog.setOnListDialogItemClickListener(this);
		ivBack.setOnClickListener(this);
		tvSfblzxdk.setOnClickListener(this);
		tvSfjstj.setOnClickListener(this);
		tvSfsgcf.setOnClickListener(this);
		tvPksdj.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnAddWoringTime.setOnClickListener(this);
	}
	

	/**
	 * Runs once per screen; until it succeeds poorLevelList stays null and the level picker does
	 * not open.
	 */
	private void queryPoorLevel(){
		handler.sendEmptyMessage(START_QUERY);
		poorStudentManagerUtils.getPoorLevel(new PoorStudentManagerUtils.OnGetPoorLevelListener() {
			
			@Override
			public void onGetPoorLevelSuccess(List<PoorLevelBean> list) {
				StudentApplyForJobActivity.this.list=list;//获得贫困生等级列表
				handler.sendEmptyMessage(QUERY_SUCCESS);
			}
			
			@Override
			public void onGetPoorLevelFailed() {
				handler.sendEmptyMessage(QUERY_FAILED);
			}
		});
		
	}
	
	/**设置菜单列表*/
	protected void setMenuList() {
		// Builds the names in the same order as list, so getType can later match a picked name
		// back to its bean.
		if(!(list==null)||list.size()==0){
			poorLevelList=new ArrayList<String>();
			for(int i=0;i<list.size();i++){
				poorLevelList.add(list.get(i).getMc());
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		if (eCProgressDialog != null) {
			eCProgressDialog.dismiss();
		}
		if(listViewDialog!=null){
			listViewDialog.dismiss();
		}
		super.onDestroy();
	}
	
	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_submit:
			submit();
			break;
		case R.id.btn_cancel:
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.button_add:
			Intent intent=new Intent();
			intent.setClass(this, ChooseWorkingTimeActivity.class);
			// Request code 101 must match the check in onActivityResult, or the chosen time is
			// ignored.
			startActivityForResult(intent,101);
			AnimTools.rightToLeft(this);
			break;
		case R.id.tv_sfblzxdk:
			temp=1;
			listViewDialog.show(isList);
			break;
		case R.id.tv_ywsgcf:
			temp=3;
			listViewDialog.show(isList);
			break;
		case R.id.tv_sfjstj:
			temp=2;
			listViewDialog.show(isList);
			break;
		case R.id.tv_pksdj:
			temp=4;
			// Tapping the level before the levels have loaded does nothing.
			if(poorLevelList!=null){
				listViewDialog.show(poorLevelList);
			}
			break;
		
		}
		
	}
	@Override
	public void onListDialogItemClick(int position, View view, String itemName) {
		// When temp is 0 no case matches, so a click that arrives with no picker open changes
		// nothing.
		switch(temp){
		case 1:
			tvSfblzxdk.setText(itemName);
			temp=0;
			break;
		case 2:
			tvSfjstj.setText(itemName);
			temp=0;
			break;
		case 3:
			tvSfsgcf.setText(itemName);
			temp=0;
			break;
		case 4:
			tvPksdj.setText(itemName);
			temp=0;
			break;
		}
		
	}
	
	@SuppressLint("NewApi")
	private void submit(){
		try{
			
			String account=SharedPreferencesUtils.getInstances(this).getString("account");
			String gwsqzj=bean.getGwsqzj();
			String zxyjshf=etZxyjshf.getText().toString().trim();
			// An empty value gets its own toast; a non-integer value makes Integer.valueOf throw,
			// the catch below reports the failure, and nothing is sent.
			if(zxyjshf.isEmpty()){
				ToastUtil.showMessage("在校月均生活费不能为空!");
			}else{
			// "800" becomes 800, while a value outside the int range, such as "3000000000", also
			// throws and goes to the catch.
			int Zxyjshf=Integer.valueOf(zxyjshf);
			String sfqxf=etSfqxf.getText().toString().trim();
			String yhtc=etYhtc.getText().toString().trim();
			String rhxsgbzw=etRhxsgbzw.getText().toString().trim();
			// Turns the level name shown in the view into its code; this is null when the text
			// matches no loaded level name.
			String pksdj=getType(tvPksdj.getText().toString());
			
			String yddh=etYddh.getText().toString().trim();
			String sqly=etSqly.getText().toString().trim();
			String bz=etBz.getText().toString().trim();
			
			// Each yes/no label becomes 1 only for "是", so a view the user never touched sends 0.
			int sfsgcf=getIntType(tvSfsgcf.getText().toString());
			int sfblzxdk=getIntType(tvSfblzxdk.getText().toString());
			int sfjstj=getIntType(tvSfjstj.getText().toString());
			
			// With org.json, put with a null value removes the key, so a null pksdj or gzsj is
			// left out of the payload. put can also throw a checked JSONException, which the catch
			// below handles.
			JSONObject object=new JSONObject();
			object.put("xh",account);
			object.put("gwsqzj",gwsqzj);
			object.put("ywsgcf",sfsgcf );
			object.put("sfblzxdk",sfblzxdk );
			object.put("zxyjshf", Zxyjshf);
			object.put("sfjstj",sfjstj );
			object.put("sfqxf",sfqxf);
			object.put("yhtc", yhtc);
			object.put("rhxsgbzw",rhxsgbzw);
			object.put("pksdj", pksdj);
			object.put("yddh", yddh);
			object.put("sqly", sqly);
			object.put("bz",bz);
			object.put("gzsj", gzsj);
			// The progress dialog is requested before the network call, so it covers the whole
			// request.
			handler.sendEmptyMessage(SUBMITTING);
			workStudyManagerUtils.applyPost(object, new WorkStudyManagerUtils.ApplyPostListener() {
				
				@Override
				public void applyPostSuccess() {
					// The message is posted before finish, so the dismiss and the success toast
					// run through the handler after the activity starts closing. onDestroy also
					// dismisses the dialog.
					handler.sendEmptyMessage(SUBMIT_SUCCESS);
					StudentApplyForJobActivity.this.finish();
					AnimTools.exitToRight(StudentApplyForJobActivity.this);
				}
				
				@Override
				public void applyPostFailed() {
					handler.sendEmptyMessage(SUBMIT_FAILED);
				}
			});
			}
		}catch(Exception e){
			e.printStackTrace();
			// Every exception in submit ends here: the dialog is dismissed, even if it was never
			// shown, and the failure toast appears.
			handler.sendEmptyMessage(SUBMIT_FAILED);
		}
		
	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 可工作时间选择的返回，每次选择追加一个时间段
		if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
			String time = data.getStringExtra("data");
			// Each result is appended with a comma, and the button shows the combined list of
			// slots.
			gzsj = gzsj == null ? time : gzsj + "," + time;
			btnAddWoringTime.setText(gzsj);
		}
	}

	private int getIntType(String string) {
		// Only an exact match with "是" gives 1; any other text, including an empty string, gives
		// 0.
		return (string.equals("是")?1:0);
	}
	private String getType(String string) {
		// A linear search by name: the first matching bean wins if names repeat, and list must
		// already be loaded.
		for(int i=0;i<list.size();i++){
			PoorLevelBean bean=list.get(i);
			if(string.equals(bean.getMc())){
				return bean.getDm();
			}
		}
		return null;
	}
}
