/*
 * Shows one leave application passed in by the list screen and lets the user open its attachments.
 * onCreate binds the views, builds the attachment menu and the request helper, and reads the
 * serialized Jxglqjsq from the intent under DATA. It then copies the entity's fields into the
 * views, a step that needs all three earlier steps. Choosing any menu item requests the
 * attachments for the application's qjsqzj key, saves them through XgUtils and opens them in
 * PreviewImageActivity.
 */
package com.jalrobex.view.discover.science.engineering.jxgl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.AttachmentDown;
import com.jalrobex.entity.GalleryImageviewBean;
import com.jalrobex.entity.SettingsPopWindowMenuBean;
import com.jalrobex.entity.leave.Jxglqjsq;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.popwindow.SettingsPopWindow;
import com.jalrobex.util.studentwork.ApplicationForLeaveUtils;
import com.jalrobex.util.studentwork.XgUtils;
import com.jalrobex.view.PreviewImageActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 请假申请详情界面
 */
@SuppressLint("SimpleDateFormat")
public class ApplicationForLeaveDetailsActivity extends Activity implements View.OnClickListener,SettingsPopWindow.SettingsPopWindowItemClickListener{

	private ImageView imageViewBack;
	private TextView tvTitle;
	private TextView textviewXn;
	private TextView textviewStartTime;
	private TextView textviewEndTime;
	private TextView textviewLeaveTimes;
	private TextView textviewLeaveLy;
	private TextView textviewShzt;
	private TextView textviewSfjrsplc;
	private TextView textviewSfspqbtg;
	private TextView textviewFdyshyy;
	private TextView textviewEjxyshyy;
	private Button btnCkfj;
	/**
	 * Set only from the intent in getIntentData, and null when the DATA extra is absent;
	 * initViewData catches the resulting exception, so the fields stay blank.
	 */
	private Jxglqjsq jxglqjsq;
	/**
	 * Intent extra key under which the list screen puts the Jxglqjsq to display.
	 */
	public static final String DATA="data";
	private SettingsPopWindow settingsPopWindow;
	private ECProgressDialog ecProgressDialog;
	private ApplicationForLeaveUtils applicationForLeaveUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application_for_leave_details);

		initView();
		initResources();
		getIntentData();
		initViewData();
	}

	private void initView(){
		imageViewBack=(ImageView) findViewById(R.id.iv_back);
		tvTitle=(TextView) findViewById(R.id.tv_title);
		tvTitle.setText("请假详情");
		textviewXn=(TextView) findViewById(R.id.textview_xn);
		textviewStartTime=(TextView) findViewById(R.id.textview_start_time);
		textviewEndTime=(TextView) findViewById(R.id.textview_end_time);
		textviewLeaveTimes=(TextView) findViewById(R.id.textview_leave_times);
		textviewLeaveLy=(TextView) findViewById(R.id.textview_leave_ly);
		textviewShzt=(TextView) findViewById(R.id.textview_shzt);
		textviewSfjrsplc=(TextView) findViewById(R.id.textview_sfjrsplc);
		textviewSfspqbtg=(TextView) findViewById(R.id.textview_sfspqbtg);
		textviewFdyshyy=(TextView) findViewById(R.id.textview_fdyshyy);
		textviewEjxyshyy=(TextView) findViewById(R.id.textview_ejxyshyy);
		// The layout's generic action button is relabelled here; its click opens the menu rather
		// than loading attachments directly.
		btnCkfj=(Button) findViewById(R.id.btn_do_something);
		btnCkfj.setText("查看附件");
		
		
		imageViewBack.setOnClickListener(this);
		btnCkfj.setOnClickListener(this);
	}

	private void initResources(){
		settingsPopWindow = new SettingsPopWindow(this);
		// Each string in the array becomes one menu entry; settingsPopWindowItemClick treats every
		// entry alike, so the array only changes what the user sees.
		String[] menus = this.getResources().getStringArray(R.array.application_for_leave_details_menu);
		List<SettingsPopWindowMenuBean> settingsPopWindowMenuBeans = new ArrayList<SettingsPopWindowMenuBean>();
		for(int i = 0;i<menus.length;i++){
			SettingsPopWindowMenuBean settingsPopWindowMenuBean = new SettingsPopWindowMenuBean();
			settingsPopWindowMenuBean.setMenuItem(menus[i]);
			settingsPopWindowMenuBeans.add(settingsPopWindowMenuBean);
		}
		settingsPopWindow.setMenuItemList(settingsPopWindowMenuBeans);
		settingsPopWindow.setSettingsPopWindowItemClickListener(this);

		applicationForLeaveUtils=new ApplicationForLeaveUtils(this);
		// Created once and reused for every attachment request: shown before the request and
		// dismissed in both callbacks.
		ecProgressDialog=new ECProgressDialog(this,R.string.search_attachementing);

	}

	private void getIntentData(){
		Intent intent=this.getIntent();
		jxglqjsq=(Jxglqjsq) intent.getSerializableExtra(DATA);
	}

	/**
	 * Parses and re-formats with the same pattern, so the text is cut to minutes: parse reads only
	 * the prefix it needs, so a value ending in 08:30:00 comes back ending in 08:30. Null or empty
	 * text, and text that fails to parse, is returned unchanged.
	 */
	private String formatterTime(String time){
		try{
			SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date;
			if(TextUtils.isEmpty(time)==false){
				date = simpleDateFormat.parse(time);
				time =simpleDateFormat.format(date);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return time;
	}

	/**
	 * All fields are filled inside one try block, so an exception on any line, such as a null
	 * jxglqjsq, leaves that field and every later one unset.
	 */
	private void initViewData(){
		try{
			textviewXn.setText(jxglqjsq.getXn());
			textviewStartTime.setText(jxglqjsq.getQjkssj());
			textviewEndTime.setText(jxglqjsq.getQjjssj());
			// Appending an empty string turns the day count into text before it reaches setText.
			textviewLeaveTimes.setText(jxglqjsq.getQjts()+"");
			textviewLeaveLy.setText(jxglqjsq.getQjsqyy());
			textviewShzt.setText(jxglqjsq.getShzt());
			textviewFdyshyy.setText(jxglqjsq.getFdyshyy());
			textviewEjxyshyy.setText(jxglqjsq.getEjxyshyy());
			String startTime=jxglqjsq.getQjkssj();
			// Overwrites the raw start time set above with the minute-precision form; the end time
			// below is handled the same way.
			textviewStartTime.setText(formatterTime(startTime));
			String endTime=jxglqjsq.getQjjssj();
			textviewEndTime.setText(formatterTime(endTime));
			// Only the value 1 shows yes, and every other value shows no; sfspqbtg below follows
			// the same rule.
			if(jxglqjsq.getSfjrsplc()==1){
				textviewSfjrsplc.setText(R.string.yes);
			}else{
				textviewSfjrsplc.setText(R.string.no);
			}

			if(jxglqjsq.getSfspqbtg()==1){
				textviewSfspqbtg.setText(R.string.yes);
			}else{
				textviewSfspqbtg.setText(R.string.no);
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs the exit animation after super has handled back, matching the back-icon path in
		// onClick.
		AnimTools.exitToRight(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch(viewId){
		case R.id.iv_back:
			this.finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.btn_do_something:
			// Drops the menu below the button; the attachment request only starts once an item is
			// picked.
			settingsPopWindow.showAsDown(v);
			break;
			default:
				break;
		}
	}

	@Override
	public void settingsPopWindowItemClick(int position, View view,
			String itemName) {
		// position and itemName are ignored: every menu item runs the same request for this
		// application's qjsqzj key.
		ecProgressDialog.show();
		applicationForLeaveUtils.getQjAttachement(jxglqjsq.getQjsqzj(), new ApplicationForLeaveUtils.QjAttachementRequestListener() {          

			@Override
			public void getQjAttachementSuccess(
					List<AttachmentDown> attachmentDowns) {
				ecProgressDialog.dismiss();
				if(attachmentDowns!=null&&attachmentDowns.size()>0){
				try{
					// Any exception from saving or from building the preview intent shows the
					// generic failure toast. When nothing is saved, the returned list is empty and
					// no screen or message follows.
					List<GalleryImageviewBean> galleryImageviewBeans = XgUtils.saveAttachement(getBaseContext(),attachmentDowns);
					if(galleryImageviewBeans.size()>0){
						Intent intent = new Intent();
						intent.setClass(getBaseContext(), PreviewImageActivity.class);
						Bundle bundle = new Bundle();
						// The list goes into a Bundle under "path", and that Bundle is put under
						// "path" again, so the preview reads the bundle extra first; it opens at
						// index 0 with deletion disabled.
						bundle.putSerializable("path",(Serializable) galleryImageviewBeans);
						intent.putExtra("path", bundle);
						intent.putExtra("SELECT_POSISION", 0);
						intent.putExtra("IS_CAN_DELETE", false);
						startActivity(intent);
						AnimTools.rightToLeft(ApplicationForLeaveDetailsActivity.this);
					}
				}catch(Exception e){
					ToastUtil.showMessage(R.string.request_data_failed);
					e.printStackTrace();
				}
				}else{
					// A null or empty result arrives through the success callback and ends with
					// this message.
					ToastUtil.showMessage("没有附件");
				}
			}

			@Override
			public void getQjAttachementFailed() {
				ecProgressDialog.dismiss();
				ToastUtil.showMessage(R.string.request_data_failed);
			}
		});

	}
}
