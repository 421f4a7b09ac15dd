/*
 * Shows a student's conscription registration form, fills its read-only fields from a server
 * record and lets the student pick three values from pop-up menus and submit them. onCreate binds
 * the views, builds the menus and their listeners, sets the title from the launching intent, then
 * requests the record behind a progress dialog. When the record arrives, initViewData either locks
 * the form, if a draft type above zero shows it was already submitted, or shows the submit button.
 * Menu picks are written both to the insertJxglZbbd request object and to the selectIndex fields.
 * Submission re-reads those fields after a confirm dialog.
 */
package com.jalrobex.view.discover.science.engineering.jxgl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.SettingsPopWindowMenuBean;
import com.jalrobex.entity.draftform.DraftForm;
import com.jalrobex.entity.draftform.DraftFormList;
import com.jalrobex.entity.draftform.InsertJxglZbbd;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.UserInfoUtils;
import com.jalrobex.util.popwindow.SettingsPopWindow;
import com.jalrobex.util.studentwork.DraftFormUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.ArrayList;
import java.util.List;

/*
 * 征兵登记
 */
@SuppressLint("SimpleDateFormat")
public class DraftFormActivity extends Activity implements View.OnClickListener{
	
	private ImageView imageViewBack;
	private TextView textViewTitle;
	private Button buttonExplain;
	
	/**
	 * Starts true and turns false only when the loaded record is already submitted; onClick checks
	 * it before opening any menu.
	 */
	private boolean showSettingsPopWindow = true;
	
	//征兵类型
	private EditText textViewDraftType; 
	//户口类型
	private EditText textViewAccountType;
	//户口是否迁转学校
	private EditText textViewAccountIsInSchole;
	//提交
	private Button buttonSubmit;
	
	private TextView textviewName;//姓名
	private TextView textviewXbm;//性别
	private TextView textviewNation;//民族
	private TextView textviewPoliticalAffiliation;//政治面貌
	private TextView textviewReligiousBelief;//宗教信仰
	private TextView textviewIdNumber;//证件号
	private TextView textviewRegisteredResidenceLocation;//户口所在地址
	private TextView textviewPhoneSelf;//本人手机号
	private TextView textviewHomeTelephone;//家庭电话
	private TextView textviewHomeAddress;//家庭地址
	private TextView textviewNameOfInstructor;//辅导员姓名
	private TextView textviewDwmc;//学院
	private TextView textviewZymc;//专业
	private TextView textviewXznj;//学制/年级
	
	private SettingsPopWindow settingsPopWindowDraftType;
	private SettingsPopWindow settingsPopWindowAccountType;
	private SettingsPopWindow settingsPopWindowAccountIsInSchole;
	
	private ECProgressDialog ecProgressDialog;
	private DraftFormList draftFormList;
	private DraftFormUtils draftFormUtils;
	private InsertJxglZbbd insertJxglZbbd;
	
	/**
	 * The three selectIndex values default to 0 and are set either by menu picks or from a
	 * submitted record; submitAction copies them into the request.
	 */
	private int selectIndexZblx;//征兵类型
	private int selectIndexHklx;// 户口类型
	private int selectIndexHksfqzxx;//户口是否迁转学校
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: initResources' listeners write to the text fields that initView
		// binds, and startRequestData's callback uses views and pop windows that the earlier steps
		// create.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draft_form);
		initView();
		initResources();
		getIntentData();
		startRequestData();
	}
	
	
	private void initView(){
		imageViewBack = (ImageView) findViewById(R.id.iv_back);
		textViewTitle = (TextView) findViewById(R.id.tv_title);
		buttonExplain = (Button) findViewById(R.id.btn_do_something);
		buttonExplain.setText("征兵工作说明");
		// The explain button gets a label and a click listener but stays hidden.
		buttonExplain.setVisibility(View.GONE);
		
		textViewDraftType = (EditText) findViewById(R.id.edittext_draft_type);
		textViewAccountType = (EditText) findViewById(R.id.edittext_account_type);
		textViewAccountIsInSchole = (EditText) findViewById(R.id.edittext_account_is_in_schole);
		
		buttonSubmit = (Button) findViewById(R.id.button_submit);
		
		textviewName = (TextView) findViewById(R.id.textview_name);
		textviewXbm = (TextView) findViewById(R.id.textview_xbm);
		textviewNation = (TextView) findViewById(R.id.textview_nation);
		textviewPoliticalAffiliation = (TextView) findViewById(R.id.textview_political_affiliation);
		textviewReligiousBelief = (TextView) findViewById(R.id.textview_religious_belief);
		textviewIdNumber = (TextView) findViewById(R.id.textview_id_number);
		textviewRegisteredResidenceLocation = (TextView) findViewById(R.id.textview_registered_residence_location);
		textviewPhoneSelf = (TextView) findViewById(R.id.textview_phone_self);
		textviewHomeTelephone = (TextView) findViewById(R.id.textview_home_telephone);
		textviewHomeAddress = (TextView) findViewById(R.id.textview_home_address);
		textviewNameOfInstructor = (TextView) findViewById(R.id.textview_name_of_instructor);
		textviewDwmc = (TextView) findViewById(R.id.textview_dwmc);
		textviewZymc = (TextView) findViewById(R.id.textview_zymc);
		textviewXznj = (TextView) findViewById(R.id.textview_xznj);
		
		imageViewBack.setOnClickListener(this);
		buttonExplain.setOnClickListener(this);
		
		textViewDraftType.setOnClickListener(this);
		textViewAccountType.setOnClickListener(this);
		textViewAccountIsInSchole.setOnClickListener(this);
		buttonSubmit.setOnClickListener(this);
	}
	
	private void initResources(){
		ecProgressDialog = new ECProgressDialog(this, R.string.loading);
		settingsPopWindowDraftType = new SettingsPopWindow(this);
		settingsPopWindowAccountType = new SettingsPopWindow(this);
		settingsPopWindowAccountIsInSchole = new SettingsPopWindow(this);
		draftFormUtils = new DraftFormUtils(this);
		insertJxglZbbd = new InsertJxglZbbd();
		
		// Each menu's items come from a string array, so a clicked position is that item's index
		// in the array.
		settingsPopWindowDraftType.setMenuItemList(getSettingsPopMenuList(R.array.draft_type_menu));
		settingsPopWindowAccountType.setMenuItemList(getSettingsPopMenuList(R.array.agriculture_menu));
		settingsPopWindowAccountIsInSchole.setMenuItemList(getSettingsPopMenuList(R.array.yes_or_no));
		
		settingsPopWindowDraftType.setSettingsPopWindowItemClickListener(new SettingsPopWindow.SettingsPopWindowItemClickListener() {
			
			@Override
			public void settingsPopWindowItemClick(int position, View v, String itemTitle) {
				textViewDraftType.setText(itemTitle);
				// Draft type is stored one-based: the first menu item (position 0) becomes "1" and
				// index 1. This keeps the value above zero, which initViewData reads as already
				// submitted.
				insertJxglZbbd.setZblx((position + 1) + "");
				selectIndexZblx = position + 1;
			}
		});
		
		settingsPopWindowAccountType.setSettingsPopWindowItemClickListener(new SettingsPopWindow.SettingsPopWindowItemClickListener() {
			
			@Override
			public void settingsPopWindowItemClick(int position, View v, String itemTitle) {
				textViewAccountType.setText(itemTitle);
				// Account type and the move-to-school choice, unlike draft type, keep the
				// zero-based position, so the first item sends "0".
				insertJxglZbbd.setHklx(position + "");
				selectIndexHklx = position;
			}
		});
		
		settingsPopWindowAccountIsInSchole.setSettingsPopWindowItemClickListener(new SettingsPopWindow.SettingsPopWindowItemClickListener() {
			
			@Override
			public void settingsPopWindowItemClick(int position, View v, String itemTitle) {
				textViewAccountIsInSchole.setText(itemTitle);
				insertJxglZbbd.setHksfqzxx(position + "");
				selectIndexHksfqzxx = position;
			}
		});
	}
	
	/**
	 * Builds one menu bean per entry of the string array, in array order; an empty array gives an
	 * empty list.
	 */
	private List<SettingsPopWindowMenuBean> getSettingsPopMenuList(int resId){
		List<SettingsPopWindowMenuBean> settingsPopWindowMenuBeans = new ArrayList<SettingsPopWindowMenuBean>();
		
		String[] menus = getResources().getStringArray(resId);
		for (int i = 0; i < menus.length; i++) {
			SettingsPopWindowMenuBean settingsPopWindowMenuBean = new SettingsPopWindowMenuBean();
			settingsPopWindowMenuBean.setMenuItem(menus[i]);
			
			settingsPopWindowMenuBeans.add(settingsPopWindowMenuBean);
		}
		
		return settingsPopWindowMenuBeans;
	}
	
	private void getIntentData(){
		// A missing "title" extra gives null, which leaves the title view empty.
		String title = getIntent().getStringExtra("title");
		textViewTitle.setText(title);
	}
	
	private void startRequestData(){
		
		ecProgressDialog.show();
		// Both callbacks dismiss the progress dialog first; on failure the form stays unfilled and
		// the submit button keeps its layout visibility.
		draftFormUtils.getDraftForm(new DraftFormUtils.DraftFormRequestListener() {
			
			@Override
			public void draftFormDataRequestSuccess(DraftFormList draftFormList) {
				ecProgressDialog.dismiss();
				// The list is kept because submitAction later reads the student number from its
				// first record.
				DraftFormActivity.this.draftFormList = draftFormList;
				initViewData();
			}
			
			@Override
			public void draftFormDataRequestFailed() {
				ecProgressDialog.dismiss();
				ToastUtil.showMessage(R.string.request_data_failed);
			}
		});
		
	}
	
	private void initViewData(){
		// Any exception here, such as an empty or null record list, is only printed. The views
		// then keep what they already showed.
		try {
			// Only the first record of the returned list is shown.
			DraftForm draftForm = draftFormList.getZbbdxx().get(0);
			
			
			
			textviewName.setText(draftForm.getXm());//姓名
			textviewXbm.setText(UserInfoUtils.getXbmc(draftForm.getXbm()));//性别
			textviewNation.setText(draftForm.getMz());//民族
			textviewPoliticalAffiliation.setText(draftForm.getZzmmm());//政治面貌
			textviewIdNumber.setText(draftForm.getSfzjh());//证件号
			textviewRegisteredResidenceLocation.setText(draftForm.getHkszd());//户口所在地址
			textviewPhoneSelf.setText(draftForm.getYddh());//本人手机号
			textviewHomeTelephone.setText(draftForm.getJtdh());//家庭电话
			textviewHomeAddress.setText(draftForm.getJtdz());//家庭地址
			textviewNameOfInstructor.setText(draftForm.getFdyxm());//辅导员姓名
			textviewDwmc.setText(draftForm.getDwmc());//学院
			textviewZymc.setText(draftForm.getZymc());//专业
			textviewXznj.setText(draftForm.getXznj());//学制/年级
			/**
			 * 如果征兵类型大于零，说明数据已经提交成功了
			 */
			if(draftForm.getZblx() > 0){
				// Locks the form: the flag stops onClick opening menus, and the cleared listeners
				// stop any open menu from changing values.
				showSettingsPopWindow = false;
				buttonSubmit.setVisibility(View.GONE);
				settingsPopWindowDraftType.setSettingsPopWindowItemClickListener(null);
				settingsPopWindowAccountType.setSettingsPopWindowItemClickListener(null);
				settingsPopWindowAccountIsInSchole.setSettingsPopWindowItemClickListener(null);
				
				// A stored value of 1 shows yes; any other value shows no.
				if(draftForm.getHksfqzxx() == 1){
					textViewAccountIsInSchole.setText(R.string.yes);
				}else{
					textViewAccountIsInSchole.setText(R.string.no);
				}
				
				textViewDraftType.setText(UserInfoUtils.getZbType(this, draftForm.getZblx()));
				textViewAccountType.setText(UserInfoUtils.getHkType(this, draftForm.getHklx()));
				
				// Copies the stored codes into the selectIndex fields as they are, with no offset
				// applied.
				selectIndexZblx = draftForm.getZblx();
				selectIndexHklx = draftForm.getHklx();
				selectIndexHksfqzxx = draftForm.getHksfqzxx();
			}else{
				// This is the only branch that makes submit visible; on a submitted record it is
				// hidden instead.
				buttonSubmit.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void showSubmitDialog(){
		// Submission runs only from this dialog's positive button, after the dialog is dismissed.
		ECAlertDialog buildAlert = ECAlertDialog.buildAlert(DraftFormActivity.this, R.string.sumbit_confirm, null, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				submitAction();
			}
		});
		buildAlert.show();
	}
	
	private void submitAction(){
		
		// The checks run in order, so only the first missing choice is reported. The request's
		// string fields are filled only by menu picks, so a choice not made in this session counts
		// as missing.
		if(TextUtils.isEmpty(insertJxglZbbd.getZblx())){
			ToastUtil.showMessage("请选择征兵类型");
		}else if(TextUtils.isEmpty(insertJxglZbbd.getHklx())){
			ToastUtil.showMessage("请选择户口类型");
		}else if(TextUtils.isEmpty(insertJxglZbbd.getHksfqzxx())){
			ToastUtil.showMessage("请选择户口是否迁址学校");
		}else{
			// This assumes the record list loaded; submit becomes visible only after initViewData
			// reaches its not-yet-submitted branch.
			DraftForm draftForms = draftFormList.getZbbdxx().get(0);
			
			insertJxglZbbd.setXh(draftForms.getXh());//学号
			// Rewrites the three choices from the int fields; after a menu pick these hold the
			// same values the listeners already stored.
			insertJxglZbbd.setHklx(selectIndexHklx + "");//户口类型
			insertJxglZbbd.setHksfqzxx(selectIndexHksfqzxx + "");//户口是否迁转学校
			insertJxglZbbd.setZblx(selectIndexZblx + "");//征兵类型
			
			ecProgressDialog.show();
			draftFormUtils.submitDraftForm(insertJxglZbbd,new DraftFormUtils.SubmitRequestListener() {
						
						@Override
						public void submit(int retCode) {
							ecProgressDialog.dismiss();
							// Return code 1 closes the form with the exit animation. Code 2 shows
							// the not-repeat message, and any other code shows the failure
							// message; in both of those cases the form stays open so the student
							// can try again.
							if(retCode == 1){
								ToastUtil.showMessage(R.string.submit_success);
								DraftFormActivity.this.finish();
								AnimTools.exitToRight(DraftFormActivity.this);
							}else if(retCode == 2){
								ToastUtil.showMessage(R.string.notrepeat);
							}else{
								ToastUtil.showMessage(R.string.submit_failed);
							}
						}
					});
		}
		
	}
	
	
	@Override
	public void onBackPressed() {
		// Adds the same slide-right exit animation to the system back key that the back icon uses.
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// The back icon finishes the activity itself rather than going through onBackPressed,
			// then plays the same animation.
			finish();
			AnimTools.exitToRight(this);
			break;
			//征兵类型
		case R.id.edittext_draft_type:
			// Each of the three menu fields opens its pop-up below the tapped view only while the
			// form is unlocked.
			if(showSettingsPopWindow){
				settingsPopWindowDraftType.showAsDown(v);
			}
			break;
			//户口类型
		case R.id.edittext_account_type:
			if(showSettingsPopWindow){
				settingsPopWindowAccountType.showAsDown(v);
			}
			break;
			//户口是否迁转走学校
		case R.id.edittext_account_is_in_schole:
			if(showSettingsPopWindow){
				settingsPopWindowAccountIsInSchole.showAsDown(v);
			}
			break;
			//提交数据
		case R.id.button_submit:
			showSubmitDialog();
			break;
		default:
			break;
		}
	}

}
