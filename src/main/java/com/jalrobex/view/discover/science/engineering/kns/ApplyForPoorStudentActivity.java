/*
 * Shows a form for applying as a poor student, or, when started with any TYPE other than 1,
 * refills the same form from a stored earlier application. onCreate runs four setup steps in
 * order, because each step reads state the one before it set: it reads the intent and the stored
 * record, builds the level names from the application's poor-level list, binds and fills the
 * views, and then attaches the listeners. The user picks or photographs attachments through
 * onActivityResult, and galleryAdapter holds them. submit packs the form and every attachment into
 * one JSON object for PoorStudentManagerUtils, and the outcome reaches the progress dialog and
 * toasts through handler messages.
 */
package com.jalrobex.view.discover.science.engineering.kns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.GalleryAdapter;
import com.jalrobex.application.MyApplication;
import com.jalrobex.entity.AttachmentDown;
import com.jalrobex.entity.GalleryImageviewBean;
import com.jalrobex.entity.kns.ApplyForPoorStudentRecordBean;
import com.jalrobex.entity.kns.PoorLevelBean;
import com.jalrobex.ui.HorizontalListView;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.dialog.ListViewDialog;
import com.jalrobex.util.file.FileBase64Utils;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.http.discover.PoorStudentManagerUtils;
import com.jalrobex.util.studentwork.XgUtils;
import com.jalrobex.view.PictureSelectActivity;
import com.jalrobex.view.PreviewImageActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :申请贫困生
 */

@SuppressLint("HandlerLeak") 
public class ApplyForPoorStudentActivity extends Activity implements View.OnClickListener {
	
	private ImageView ivBack;
	private TextView tvTitle;
	private Button btnSubmit;
	
	/**
	 * Message codes for handler; they only need to differ from each other within this activity's
	 * handler.
	 */
	private final int SUBMITTING = 5;
	private final int SUBMIT_FAILED = 6;
	private final int SUBMIT_SUCCESS = 7;
	private final int SUBMIT_RESPONSE = 8;

	private PoorStudentManagerUtils poorStudentManagerUtils;
	
	private TextView tvPoorLevel; //贫困生类型
	private ListViewDialog listViewDialog;//ListView对话框
	private List<String> poorLevelList;	//贫困生类型列表
	
	private ECProgressDialog submitProgressDialog;//提交申请数据进度框
 
	/**
	 * Path of the image being added; it must survive the camera round trip, because the camera
	 * branch sets it before launching and the request 13 branch reads it afterwards.
	 */
	private String pictureXPath;
	
	private GalleryAdapter galleryAdapter;
	private Button btnAddAttachment;//上传附件
    private HorizontalListView horizontalListViewAttachment; //附件列表
	
	private EditText etAverageIncome; //家庭人均年收入
	private EditText etApplyReason; //申请原因
	 
	private int type;
	/**
	 * Value of type that selects apply mode; submit also sends it under the fl key for a new
	 * application.
	 */
	private final int fl = 1;
	private ApplyForPoorStudentRecordBean bean;
	private List<AttachmentDown> fjList;
	
	/**
	 * Poor-level entries from MyApplication; getTypy and getMc translate through this list between
	 * display names (getMc) and codes (getDm), and both return null when it is null or holds no
	 * match.
	 */
	private List<PoorLevelBean> list;
	
	public static final String TYPE = "type";//type为1，表示申请贫困生；type为2，表示查看贫困生申请记录
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_apply_for_poor_student);
			getIntentData();
			initMenuList();
			initViews();
			initListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getIntentData() {
		// A missing TYPE extra yields 0, which is not fl, so it takes the record-loading path
		// below; getExtras() must not be null.
		type = getIntent().getExtras().getInt(TYPE, 0);
		try {
			if (type != fl) {//表示查看贫困生申请记录
				
				//申请的贫困生的信息都存在SharedPreferences中
				String applyDetails = SharedPreferencesUtils.getInstances(this)
						.getString("applydetails");
				// The stored applydetails JSON must hold an sqxx object; Gson maps that object
				// onto the bean, and its fj string is parsed separately into attachments.
				JSONObject object = new JSONObject(applyDetails);
				bean = new ApplyForPoorStudentRecordBean();
				JSONObject sqxxObject = object.getJSONObject("sqxx");
	 			
				String result = sqxxObject.toString();
				bean = new Gson().fromJson(result, ApplyForPoorStudentRecordBean.class);
				
				String subRes = sqxxObject.getString("fj");
				TypeToken<List<AttachmentDown>> tt = new TypeToken<List<AttachmentDown>>() {
				};
				List<AttachmentDown> attachmentDowns = new Gson().fromJson(subRes,
						tt.getType());

				// Keeps only attachments whose binaryContent is non-empty and does not contain the
				// text 未找到附件; for example, of three entries where one is empty and one carries
				// that text, one survives.
				List<AttachmentDown> validAttachments = new ArrayList<AttachmentDown>();
				if (attachmentDowns != null && attachmentDowns.size() > 0) {
					for (AttachmentDown attachmentDown : attachmentDowns) {
						String base64 = attachmentDown.getBinaryContent();
						//除去不合法的附件
						if (!TextUtils.isEmpty(base64)
								&& base64.indexOf("未找到附件") < 0) {
							validAttachments.add(attachmentDown);
						}
					}
				}
				bean.setFjList(validAttachments);
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	private void initMenuList() {

		list = MyApplication.getInstance().getPoorData();
		// With no level data, poorLevelList stays null, so the level picker in onClick does not
		// open and getTypy finds no code.
		if (list != null && list.size() != 0) {
		}else {
			return;
		}
		poorLevelList = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			poorLevelList.add(list.get(i).getMc());
		}
				
	}

	@SuppressLint("ResourceAsColor") 
	private void initViews() {
		ivBack = (ImageView)findViewById(R.id.iv_back);
		tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText("贫困生申请");
		btnSubmit = (Button)findViewById(R.id.btn_do_something);
		
		tvPoorLevel = (TextView)findViewById(R.id.tv_poor_level);
		etAverageIncome = (EditText) findViewById(R.id.et_average_income);
		
		etApplyReason = (EditText)findViewById(R.id.et_apply_reason);
		btnAddAttachment = (Button)findViewById(R.id.button_add); //上传附件
		
		horizontalListViewAttachment = (HorizontalListView)findViewById(R.id.listview_attachment);
		
		galleryAdapter = new GalleryAdapter(this);
		horizontalListViewAttachment.setAdapter(galleryAdapter);
		
		//查看贫困生记录详情
		if (type == 2 && bean != null) {
			TextView tvYuan = (TextView) findViewById(R.id.tv_yuan);
			tvYuan.setBackgroundColor(getResources().getColor(R.color.bbutton_danger_disabled));
			
			etAverageIncome.setText(bean.getJtrjnsr());
			etAverageIncome.setBackgroundColor(getResources().getColor(R.color.bbutton_danger_disabled));
			etAverageIncome.setEnabled(false);
			
			tvPoorLevel.setText(getMc(bean.getKnslx()));
			etApplyReason.setText(bean.getSqyy());
			
			fjList = bean.getFjList();
			// Attachments are copied in only while the adapter is empty; XgUtils.saveAttachement
			// turns the downloaded entries into gallery items.
			if (galleryAdapter.getCount() <= 0 && fjList != null && fjList.size() > 0) {
				List<GalleryImageviewBean> galleryImageviewBeans = XgUtils.saveAttachement(this, fjList);
				galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
				galleryAdapter.notifyDataSetChanged();
			}
		}
		
		submitProgressDialog = new ECProgressDialog(this, R.string.submiting);
		poorStudentManagerUtils = new PoorStudentManagerUtils(this);
		
		// Must exist before initListeners, which registers its item listener on it.
		listViewDialog = new ListViewDialog(this);
	}
	

	@Override
	protected void onDestroy() {
		if(submitProgressDialog != null){
			submitProgressDialog.dismiss();
		}
		if (listViewDialog != null) {
			listViewDialog.dismiss();
		}
        super.onDestroy();
}

	private void initListeners(){
		ivBack.setOnClickListener(this);
		tvPoorLevel.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnAddAttachment.setOnClickListener(this);
		// Tapping a thumbnail opens PreviewImageActivity with the whole gallery list and the
		// tapped position under request 100; its PREVIEW_IMAGE result replaces the list in
		// onActivityResult.
		horizontalListViewAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				try {
					List<GalleryImageviewBean> galleryImageviewBeans = galleryAdapter.getGalleryImageviewBeans();
					Intent intent = new Intent();
					intent.setClass(getBaseContext(), PreviewImageActivity.class);
					Bundle data = new Bundle();
					data.putSerializable("path", (Serializable)galleryImageviewBeans);
					intent.putExtra("path", data);
					intent.putExtra("SELECT_POSISION", position);
					startActivityForResult(intent, 100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        });
		listViewDialog.setOnListDialogItemClickListener(new ListViewDialog.OnListDialogItemClickListener() {
			@Override
			public void onListDialogItemClick(int position, View view, String menuItem) {
				// Only the display text changes here; submit maps that text back to a code through
				// getTypy.
				tvPoorLevel.setText(menuItem);
			}
          });
	
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.tv_poor_level:
				if (null != poorLevelList) {
					// poorLevelList is null when initMenuList found no level data, and then
					// nothing opens.
					listViewDialog.show(poorLevelList);
				}
			 break;
		 
			case R.id.iv_back: //返回
				finish();
				AnimTools.exitToRight(this);
				break;
				
			case R.id.button_add:
				addAttachment();
				break;
				
			case R.id.btn_do_something:
				submit();
				break;
		}
	}
	
	//添加附件图片，最多5张
	private void addAttachment(){
		try {
			// The adapter count enforces the cap: with 5 images already held, a toast shows the
			// limit and no picker starts.
			if (galleryAdapter.getCount() >= 5) {
				String text = getString(R.string.image_max_num);
				ToastUtil.showMessage(String.format(text, 5));
			} else {
				// Cleared so that a path from an earlier round cannot be added again by the
				// request 13 branch.
				pictureXPath = null;
			 	Intent intent = new Intent(this, PictureSelectActivity.class);

				startActivityForResult(intent, 10);
				AnimTools.rightToLeft(this);
				  
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Branches test resultCode first and fall back to requestCode 13 only when no picker
			// code matches; a picked path is added unless the adapter already holds it, in which
			// case file_exits is shown.
			if (resultCode == PictureSelectActivity.PICTURE_SELECT) {
				pictureXPath = data.getStringExtra("path");
				if (!TextUtils.isEmpty(pictureXPath)) {
					if (!galleryAdapter.isExits(pictureXPath)) {
						GalleryImageviewBean galleryImageviewBean = new GalleryImageviewBean();
						galleryImageviewBean.setPath(pictureXPath);
						galleryAdapter.addGalleryImageviewBeans(galleryImageviewBean);
					} else {
						ToastUtil.showMessage(R.string.file_exits);
					}
				}
			} else if (resultCode == PictureSelectActivity.PICTURE_CAMERA) {
				// The camera is asked to write to a new file in the picture directory, named by
				// the current milliseconds plus .jpg; the path is kept in pictureXPath for the
				// request 13 result.
				pictureXPath = FilesUtils.getPictureXDirect(this)
						+ System.currentTimeMillis() + ".jpg";
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);

				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(pictureXPath)));
				startActivityForResult(intent, 13);
			} else if (requestCode == 13) {
				// Only a RESULT_OK capture adds the prepared path; a cancelled capture leaves the
				// gallery unchanged.
				if (resultCode == RESULT_OK && !TextUtils.isEmpty(pictureXPath)) {
					if (!galleryAdapter.isExits(pictureXPath)) {
						GalleryImageviewBean galleryImageviewBean = new GalleryImageviewBean();
						galleryImageviewBean.setPath(pictureXPath);
						galleryAdapter.addGalleryImageviewBeans(galleryImageviewBean);
					} else {
						ToastUtil.showMessage(R.string.file_exits);
					}
				}
			} else if (resultCode == PreviewImageActivity.PREVIEW_IMAGE) {
				// The preview returns its possibly edited list in a bundle under path, and that
				// list replaces the adapter contents wholesale.
				List<GalleryImageviewBean> galleryImageviewBeans = (List<GalleryImageviewBean>) data.getBundleExtra("path").getSerializable("path");
				galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
				galleryAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
 	
 	private void submit(){
 		try {
 			String sqyy = etApplyReason.getText().toString().trim();
 			// knslx is the code found for the displayed level name, or null when no entry matches;
 			// the apply-mode check below rejects null.
 			String knslx =  getTypy(tvPoorLevel.getText().toString());
 			JSONObject object = new JSONObject();
 			object.put("sqyy", sqyy);
 			object.put("knslx", knslx);
 			// Only apply mode validates and sends fl, the account as xh and the income; the other
 			// mode sends the stored record's sqbzj instead and skips these checks.
 			if (type == fl) {
 				String xh = SharedPreferencesUtils.getInstances(this).getString("account");
 				if (TextUtils.isEmpty(sqyy)) {
 					ToastUtil.showMessage("亲,申请原因不能为空!");
 					return;
 				}
 				if (TextUtils.isEmpty(knslx)) {
 					ToastUtil.showMessage("亲,您还没有选择困难生类型噢!");
 					return;
 				}
 				
 				String jtrjnsr = etAverageIncome.getText().toString().trim();
 				if (TextUtils.isEmpty(jtrjnsr)) {
 					ToastUtil.showMessage("亲,您还没有填写家庭人均年收入噢!");
 					return;
 				}
 				// The length cap and the parse both guard the income. An 11-character value such
 				// as 12345678901 fails here. A 10-digit value like 9999999999 passes this check
 				// but overflows int, so Integer.valueOf throws and the same toast shows.
 				if (jtrjnsr.length() > 10) {
					ToastUtil.showMessage("亲,您填写的家庭人均年收入非法!");
					return;
				}
 				int jtnsr;
 				try {
 					jtnsr = Integer.valueOf(jtrjnsr);
 				} catch (NumberFormatException e) {
 					ToastUtil.showMessage("亲,您填写的家庭人均年收入非法!");
 					return;
 				}
 				
 				object.put("fl", fl);
 				object.put("xh", xh);
 				object.put("jtrjnsr", jtnsr);
 				
 			} else {
 				String sqbzj = bean.getSqbzj();
 				object.put("sqbzj", sqbzj);
 			}
 			JSONArray fjArray = new JSONArray();
 			// Each held image, in adapter order, is compressed, Base64-encoded and sent with its
 			// file name and upper-case extension; the loop-local bean shadows the record field.
 			for (int i = 0; i < galleryAdapter.getCount(); i++) {
				GalleryImageviewBean bean = (GalleryImageviewBean) galleryAdapter.getItem(i);
				String subPicturePath = bean.getPath();
				// For /sdcard/pics/a.jpg, fjmc is a.jpg and getPictureType gives JPG.
				String fjmc = subPicturePath.substring(subPicturePath.lastIndexOf("/")+1);
				String fjlx = getPictureType(subPicturePath);
				Bitmap bit = FileBase64Utils.compressImageFromFile(subPicturePath);
				String binaryContent = FileBase64Utils.Bitmap2Base64(bit);
				
				JSONObject fjObject = new JSONObject();
				fjObject.put("fjmc", fjmc);
				fjObject.put("fjlx", fjlx);
				fjObject.put("binaryContent", binaryContent);
				
				fjArray.put(fjObject);
			}
 			
 			object.put("fj", fjArray);
 			
 			// The progress dialog is shown through the handler, and each callback below posts a
 			// code that dismisses it.
 			handler.sendEmptyMessage(SUBMITTING);
 			poorStudentManagerUtils.submit(object, new PoorStudentManagerUtils.SubmitApplyListener() {
 				
 				@Override
 				public void submitApplySuccess() {
 					handler.sendEmptyMessage(SUBMIT_SUCCESS);
 					// finish runs right after the post, so the dismiss and the success toast are
 					// handled from the queue while the activity is closing; onDestroy also
 					// dismisses the dialog.
 					finish();
 					AnimTools.exitToRight(ApplyForPoorStudentActivity.this);
 				}
 				
 				@Override
 				public void submitApplyFailed() {
 					handler.sendEmptyMessage(SUBMIT_FAILED);
 				}

 				@Override
 				public void submitApplyResult(String result) {
 					handler.sendEmptyMessage(SUBMIT_RESPONSE);
 					ToastUtil.showMessage(result); //显示服务器返回的提示
 				}
 			});
 			
		} catch (JSONException e) {
			e.printStackTrace();
		}
 	}
 	
 	@SuppressLint("DefaultLocale")
	private String getPictureType(String subPicturePath) {
		// Takes everything after the last dot and upper-cases it; a path with no dot returns the
		// whole path upper-cased.
		return subPicturePath.substring(subPicturePath.lastIndexOf(".")+1).toUpperCase();
	}
 	
 	@SuppressLint("HandlerLeak") 
 	private Handler handler = new Handler(){

 		@Override
 		public void handleMessage(Message msg) {
 			
 			switch (msg.what) {
 			
 			case SUBMITTING:
 				submitProgressDialog.show();
 				break;
 		 	case SUBMIT_FAILED:
 		 		submitProgressDialog.dismiss();
 				ToastUtil.showMessage(R.string.submit_failed);
 				break;
 			case SUBMIT_SUCCESS:
 				submitProgressDialog.dismiss();
 				ToastUtil.showMessage(R.string.submit_success);
 				break;
 			case SUBMIT_RESPONSE:
 				submitProgressDialog.dismiss();
 				break;

 			default:
 				break;
 			}
 			super.handleMessage(msg);
 		}
 	};
 	
 	
 	/**
 	 * Name-to-code lookup over list: returns the getDm of the first entry whose getMc equals
 	 * poorLevel, else null.
 	 */
 	private String getTypy(String poorLevel) {
 		
 		for (int i = 0; list != null && i < list.size(); i++) {
			PoorLevelBean bean = list.get(i);
			if (poorLevel.equals(bean.getMc())) {
				return bean.getDm();
			}
 		}
		return null;
	}
 	
    /**
     * Reverse lookup from code to display name; the first match wins, and the result is null when
     * none matches.
     */
    private String getMc(String dm){
  		
  		for (int i = 0; list != null && i < list.size(); i++) {
 			PoorLevelBean bean = list.get(i);
 			if (dm.equals(bean.getDm())) {
 				return bean.getMc();
 			}
  		}
 		return null;
 	} 
    
}
