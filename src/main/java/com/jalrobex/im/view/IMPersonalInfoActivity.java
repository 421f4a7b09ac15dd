/*
 * Shows the logged-in user's contact card (nickname, gender, work phone, email, mobile phone) and
 * lets the user edit phone, email and gender, or replace the avatar. onCreate builds the views,
 * loads the card into bean, fills the read-only text views and the avatar, then wires the
 * listeners. Edit, save and cancel clicks and the HTTP callbacks all post codes to handler, which
 * switches between read and edit layouts, closes progress dialogs and redraws from bean. A new
 * avatar goes from the picker (request 10) through an optional camera capture (13) and a crop
 * (11), is uploaded as Base64 JSON, and on success is also saved locally with its path written to
 * the database.
 */
package com.jalrobex.im.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.im.bean.VcardBean;
import com.jalrobex.im.db.VcardSqlManager;
import com.jalrobex.im.util.IMVCardUtils;
import com.jalrobex.im.util.image.UserIconUtils;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.dialog.ListViewDialog;
import com.jalrobex.util.file.FileBase64Utils;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.jalrobex.view.PictureSelectActivity;
import com.jalrobex.view.UserBigIconActivity;
import com.jalrobex.view.qrcode.MyQrCodeCardActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 即时通讯个人信息页面
 */
@SuppressLint("HandlerLeak")
public class IMPersonalInfoActivity extends Activity implements View.OnClickListener{

	private ImageView ivBack;
	private TextView tvTitle;
	private RelativeLayout rlAvatar;
	private ImageView ivAvatar;
	private TextView tvNickName;
	private TextView tvGender;
	
	private TextView tvWorkPhone;
	private TextView tvEmail;
	private TextView tvMobilePhone;
	private EditText etWorkPhone,etEmail,etMobilePhone;
	private ImageView ivWorkPhoneStatus,ivEmailStatus,ivMobilePhoneStatus;
	private RelativeLayout rlWorkPhone,rlEmail,rlMobilePhone;
	
	private LinearLayout linearLayoutButtons;
	private TextView tvEdit,tvSave,tvCancel;
	/**
	 * Set true by the edit button and false by cancel or a confirmed save; it only decides whether
	 * tapping the gender label opens the choice dialog, while the text fields are reached through
	 * row visibility.
	 */
	private boolean isEdit = false;
	/**
	 * Message codes for handler; the switch in handleMessage dispatches on them, so each must stay
	 * distinct.
	 */
	private final int VIEW_VISIBLE = 1;
	private final int VIEW_GONE = 2;
	private final int UPDATE_INFO_SUCCESS = 3;
	private final int UPDATE_INFO_FAIL = 4;
	private final int UPDATE_AVATAR_SUCCESS = 5;
	private final int UPDATE_AVATAR_FAIL = 6;
	
	private ECProgressDialog ecProgressDialogIcon;
	private ECProgressDialog ecProgressDialogInfo;
	private ListViewDialog dialog;
	/**
	 * Working image path: starts as the fixed pictureX.jpg file, is replaced by a picked image's
	 * path, and is reset to cropPath by startPhotoZoom so that the crop result and the later
	 * upload read the same file.
	 */
	private String pictureXPath;
	/**
	 * Fixed file that the camera writes its capture to and that the crop writes its output to.
	 */
	private String cropPath;
	/**
	 * Taken from bean.getTid() in initPersonInfos; it is the tid in the update request and the key
	 * for the database updates and the local icon path, and it stays null when no card was loaded.
	 */
	private String myUserId;
	private List<String> genderList;
	private SharedPreferencesUtils sharedPreferencesUtils;
	private final String LOG_TAG = IMPersonalInfoActivity.class
			.getName();
	/**
	 * Stays null when loading the card fails; most users check for null, and setEditDate relies on
	 * its catch block instead.
	 */
	private VcardBean bean;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info_im);
		
		try {
			// Camera output and crop output share this one path, so in the camera flow the crop
			// reads and overwrites the same file.
			pictureXPath = FilesUtils.getPictureXDirect(this) + "pictureX.jpg";
			cropPath = pictureXPath;
			
			// Order matters: views must exist before the others touch them, and bean must be
			// loaded before the text views and avatar are filled; an exception in any step skips
			// the rest and is only logged.
			initView();
			getVcardBean();
			initPersonInfos();
			initUserIcon();
			initListener();
			
		} catch (Exception e) {
			Log.e(LOG_TAG, "init error!", e);
		}
	}
	
	/**
	 * 获取自己的V卡
	 */
	private void getVcardBean() {
		try {
			// On failure bean keeps its previous value, which is null on first load or the old
			// card when refreshing after an avatar upload.
			bean = IMVCardUtils.getLoginVCard(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 初始化用户头像
	 */
	private void initUserIcon() {
		try {
			UserIconUtils.setUserIcon(ivAvatar, bean, IMPersonalInfoActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Dismissing the dialogs here keeps their windows from outliving the activity.
		if(ecProgressDialogIcon != null) 
			ecProgressDialogIcon.dismiss();
		if(ecProgressDialogInfo != null) 
			ecProgressDialogInfo.dismiss();
		if(dialog != null)
			dialog.dismiss();
		super.onDestroy();
	}

	/**
	 * 初始化view界面
	 */
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.person_info);
		
		rlAvatar = (RelativeLayout) findViewById(R.id.rl_user_avatar);
		ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
		tvNickName = (TextView) findViewById(R.id.tv_nick_name);// 昵称
		tvGender = (TextView) findViewById(R.id.tv_gender);// 性别
		
		rlWorkPhone = (RelativeLayout) findViewById(R.id.rl_work_phone);
		tvWorkPhone = (TextView) findViewById(R.id.tv_work_phone);// 工作电话
		etWorkPhone = (EditText) findViewById(R.id.et_work_phone);
		ivWorkPhoneStatus = (ImageView) findViewById(R.id.iv_work_phone_status);
		
		rlEmail = (RelativeLayout) findViewById(R.id.rl_email);
		tvEmail = (TextView) findViewById(R.id.tv_email);// 邮箱
		etEmail = (EditText) findViewById(R.id.et_email);
		ivEmailStatus = (ImageView) findViewById(R.id.iv_email_status);
		
		rlMobilePhone = (RelativeLayout) findViewById(R.id.rl_mobile_phone);
		tvMobilePhone = (TextView) findViewById(R.id.tv_mobile_phone);// 移动电话
		etMobilePhone = (EditText) findViewById(R.id.et_mobile_phone);
		ivMobilePhoneStatus = (ImageView) findViewById(R.id.iv_mobile_phone_status);
		
		linearLayoutButtons = (LinearLayout) findViewById(R.id.linearlayout_buttons);
		tvEdit = (TextView) findViewById(R.id.tv_edit);
		tvSave = (TextView) findViewById(R.id.tv_save);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		
		sharedPreferencesUtils = SharedPreferencesUtils.getInstances(this);
		// Avatar upload and info update each have their own dialog, so each handler result code
		// can dismiss the right one independently.
		ecProgressDialogIcon = new ECProgressDialog(this,R.string.uploading);
		ecProgressDialogInfo = new ECProgressDialog(this,R.string.updating);
		dialog = new ListViewDialog(this);
		// The chosen entry's text is written into tvGender, and savePersonInfo compares that text
		// with the stored gender.
		genderList = new ArrayList<String>();
		genderList.add("男");
		genderList.add("女");
	}
	
	/**
	 * 初始化点击监听器
	 */
	private void initListener() {
		ivBack.setOnClickListener(this);
		rlAvatar.setOnClickListener(this);
		ivAvatar.setOnClickListener(this);
		tvEdit.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		tvGender.setOnClickListener(this);
		
		// Picking a gender only changes the label; nothing is stored until save succeeds.
		dialog.setOnListDialogItemClickListener(new ListViewDialog.OnListDialogItemClickListener() {
			
			@Override
			public void onListDialogItemClick(int position, View view,
					String itemName) {
				tvGender.setText(itemName);
			}
		});
		
		etWorkPhone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String value = s.toString();
				// An empty field counts as acceptable: "abc" shows ic_cross, while "" or a valid
				// number shows ic_point_no_pass. savePersonInfo applies the same rule before
				// sending.
				if(!TextUtils.isEmpty(value) && !chechIsPhoneNumber(value)){
					ivWorkPhoneStatus.setImageResource(R.drawable.ic_cross);
				}else{
					ivWorkPhoneStatus.setImageResource(R.drawable.ic_point_no_pass);
				}
				
			}
		});
		
		etEmail.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String value = s.toString();
				// Same rule as the work phone field, with the email check in place of the phone
				// check.
				if(!TextUtils.isEmpty(value) && !checkIsEmail(value)){
					ivEmailStatus.setImageResource(R.drawable.ic_cross);
				}else{
					ivEmailStatus.setImageResource(R.drawable.ic_point_no_pass);
				}
				
			}
		});
		
		etMobilePhone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String value = s.toString();
				// Mobile phone uses the same phone check as work phone, which accepts both
				// fixed-line and mobile formats.
				if(!TextUtils.isEmpty(value) && !chechIsPhoneNumber(value)){
					ivMobilePhoneStatus.setImageResource(R.drawable.ic_cross);
				}else{
					ivMobilePhoneStatus.setImageResource(R.drawable.ic_point_no_pass);
				}
				
			}
		});
		
	}
	/**
	 * 初始化个人信息
	 */
	private void initPersonInfos() {
		try {
			// With no card the text views keep their layout defaults and myUserId stays null.
			if (bean != null) {
				myUserId = bean.getTid();
				tvNickName.setText(checkString(bean.getFirstname()));// 昵称
				tvGender.setText(checkString(bean.getGender()));// 性别
				tvWorkPhone.setText(checkString(bean.getPhone()));// 工作电话
				tvEmail.setText(checkString(bean.getEmail()));// 邮箱
				// These text views only display the values; editing happens in the EditTexts
				// filled by setEditDate.
				tvMobilePhone.setText(checkString(bean.getMobile()));// 移动电话
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 给输入框设置文字
	 */
	private void setEditDate() {
		try {
			// Each field gets its stored value with the cursor placed at the end; the selection
			// uses the length of the same string that was set, so it is always in range. Setting
			// the text also fires the watchers, so the status icons refresh. A null bean throws
			// here and the catch leaves the fields unchanged.
			String phone = checkString(bean.getPhone());
			etWorkPhone.setText(phone);// 工作电话
			etWorkPhone.setSelection(phone.length());
			String email = checkString(bean.getEmail());
			etEmail.setText(email);// 邮箱
			etEmail.setSelection(email.length());
			String mobile = checkString(bean.getMobile());
			etMobilePhone.setText(mobile);// 移动电话
			etMobilePhone.setSelection(mobile.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 显示view
	 */
	private void visibleView() {
		// Enters edit mode by showing the three edit rows and the save/cancel bar and hiding the
		// edit button; dismisView does the exact reverse.
		linearLayoutButtons.setVisibility(View.VISIBLE);
		rlWorkPhone.setVisibility(View.VISIBLE);
		rlEmail.setVisibility(View.VISIBLE);
		rlMobilePhone.setVisibility(View.VISIBLE);
		tvEdit.setVisibility(View.GONE);
	}
	/**
	 * 隐藏view
	 */
	private void dismisView() {
		linearLayoutButtons.setVisibility(View.GONE);
		rlWorkPhone.setVisibility(View.GONE);
		rlEmail.setVisibility(View.GONE);
		rlMobilePhone.setVisibility(View.GONE);
		tvEdit.setVisibility(View.VISIBLE);
	}
	/**
	 * 检查字符串是否为“null”或为空指针
	 * @param value
	 */
	private String checkString(String value) {
		// Both null and the literal text "null" become "", so a stored "null" shows as blank and
		// counts as equal to an empty input when save checks for changes.
		if (value == null || value.equals("null"))
			value = "";
		return value;
	}
	/**
	 * 验证是否为电话
	 * @param value
	 * @return
	 */
	private boolean chechIsPhoneNumber(String value) {
		// Accepts a value that matches either the fixed-line check or the mobile-number check.
		boolean isValid = com.jalrobex.util.TextUtils.isPhoneNumberValid(value);// 固定电话
		boolean isMobileNumber = com.jalrobex.util.TextUtils.isMobileNumber(value);// 电话号码
		return isValid || isMobileNumber;
	}
	/**
	 * 验证是否为邮箱
	 * @param value
	 * @return
	 */
	private boolean checkIsEmail(String value) {
		return com.jalrobex.util.TextUtils.isEmail(value);// 邮箱
	}
	/**
	 * 保存个人信息
	 */
	private void savePersonInfo() {
		
		try {
			if (bean != null) {
				final String workphone =  etWorkPhone.getText().toString();
				final String email = etEmail.getText().toString();
				final String mobilephone = etMobilePhone.getText().toString();
				final String gender = tvGender.getText().toString();
				
				// Any invalid non-empty field makes save return silently with no toast; the status
				// icon from the watcher is the only feedback.
				if (!TextUtils.isEmpty(workphone) && !chechIsPhoneNumber(workphone)) {// 判断是否为电话
					return;
				}
				if(!TextUtils.isEmpty(email) && !checkIsEmail(email)){// 判断是否为邮箱
					return;
				}
				if (!TextUtils.isEmpty(mobilephone) && !chechIsPhoneNumber(mobilephone)) {// 判断是否为电话
					return;
				}
				// Both sides go through checkString, so a stored null and an empty input count as
				// unchanged. Gender is part of this comparison, but the request body below carries
				// only tid, email, phone, mobile and access_token; gender is written to the local
				// card only.
				if (workphone.equals(checkString(bean.getPhone()))
						&& email.equals(checkString(bean.getEmail()))
						&& mobilephone.equals(checkString(bean.getMobile()))
						&& gender.equals(checkString(bean.getGender()))) {
					ToastUtil.showMessage(R.string.input_not_change_msg);
				} else {
					ecProgressDialogInfo.show();
					// The token comes from the "access_token" preference and goes inside the JSON
					// body rather than in a header.
					final String accessToken = SharedPreferencesUtils.getInstances(this).getString(
							"access_token");
					String url = "http://203.0.113.10:8080/imapp/rest/oauth/vcard/update";
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("tid", myUserId);// 用户ID
					jsonObject.put("email", email);// 邮箱
					jsonObject.put("phone", workphone);// 工作电话
					jsonObject.put("mobile", mobilephone);// 移动电话
					jsonObject.put("access_token", accessToken);
					// The body is sent as a UTF-8 JSON string with content type application/json.
					StringEntity stringEntity = new StringEntity(jsonObject.toString(), "UTF-8");
					AsyncHttp.ClientPost(IMPersonalInfoActivity.this, url, stringEntity, "application/json",
							new NetForJsonDataCallBack("updateVcard", new HttpRequestCallBack() {
								
								@Override
								public void onHttpSuccess(String tag, JSONObject response) {
									try {
										// getBoolean throws if "success" is missing, which lands
										// in the catch block and reports failure.
										boolean success = response.getBoolean("success");
										if(success){
											
											// The local card and the database row change only
											// after the server confirms success; the handler then
											// rebuilds the display from this bean.
											bean.setEmail(email);
											bean.setGender(gender);
											bean.setMobile(mobilephone);
											bean.setPhone(workphone);
											VcardSqlManager.getInstance().update(myUserId, bean);// 更新数据库
											
											// The callbacks post to handler instead of touching
											// views directly; handler was created on the main
											// thread, so handleMessage runs there.
											handler.sendEmptyMessage(UPDATE_INFO_SUCCESS);
											
										} else {
											String msg = response.getString("msg"); 
									        Log.e(LOG_TAG, "update vcard failed, msg["+msg+"]");
											handler.sendEmptyMessage(UPDATE_INFO_FAIL);
										}
									} catch (Exception e) {
										e.printStackTrace();
										handler.sendEmptyMessage(UPDATE_INFO_FAIL);
									}
								}
								
								@Override
								public void onHttpFailure(String tag, Throwable throwable) {
									handler.sendEmptyMessage(UPDATE_INFO_FAIL);
									Log.e(LOG_TAG, "update vcard failed", throwable);
								}
								
								@Override
								public void onHttpSuccess(String tag, JSONArray response) {}
							}));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The full-size viewer gets the "account" preference value as userId, not myUserId.
	 */
	private void displayUserBigIcon(){
		Intent intent = new Intent(IMPersonalInfoActivity.this,
				UserBigIconActivity.class);
		String userId = SharedPreferencesUtils.getInstances(this).getString(
				"account");
		intent.putExtra("userId", userId);
		startActivity(intent);
		AnimTools.rightToLeft(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
	
	/**
	 * Single dispatcher for the result codes; each UI change from clicks or network callbacks goes
	 * through it on the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case VIEW_VISIBLE:
				visibleView();
				setEditDate();
				break;
			case VIEW_GONE:
				dismisView();
				break;
			// On success it leaves edit mode, closes the dialog, queues VIEW_GONE to run after
			// this message, and refreshes the text views from the updated bean.
			case UPDATE_INFO_SUCCESS:
				isEdit = false;
				ecProgressDialogInfo.dismiss();
				ToastUtil.showMessage(R.string.update_success);
				handler.sendEmptyMessage(VIEW_GONE);
				initPersonInfos();
				break;
			case UPDATE_INFO_FAIL:
				ecProgressDialogInfo.dismiss();
				ToastUtil.showMessage(R.string.update_failed);
				break;
			// Reloads the card so bean carries the new icon path, then redraws the avatar from it.
			case UPDATE_AVATAR_SUCCESS:
				ecProgressDialogIcon.dismiss();
				ToastUtil.showMessage(R.string.update_success);
				// 重新获取到VCARD
				getVcardBean();
				initUserIcon();
				break;
			case UPDATE_AVATAR_FAIL:
				ecProgressDialogIcon.dismiss();
				ToastUtil.showMessage(R.string.update_failed);
				break;
			}
			
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		
		switch (viewId) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.rl_user_avatar:
			pictureSelectActivity();
			break;
		case R.id.iv_avatar:
			displayUserBigIcon();
			break;
		case R.id.tv_gender:
			// Gender can only be changed in edit mode; otherwise the tap does nothing.
			if(isEdit){
				dialog.show(genderList);
			}
			break;
		case R.id.tv_edit:
			isEdit = true;
			handler.sendEmptyMessage(VIEW_VISIBLE);
			break;
		case R.id.tv_save:
			savePersonInfo();
			break;
		case R.id.tv_cancel:
			isEdit = false;
			handler.sendEmptyMessage(VIEW_GONE);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker's result codes are checked first, whatever the request code: PICTURE_SELECT
		// brings a "path" extra to crop, and PICTURE_CAMERA starts the system camera writing to
		// pictureXPath under request 13. Then request 11 (crop done) uploads, and request 13
		// (capture done) crops.
		if (resultCode == PictureSelectActivity.PICTURE_SELECT) {
			pictureXPath = data.getStringExtra("path");
			startPhotoZoom(pictureXPath);
		} else if (resultCode == PictureSelectActivity.PICTURE_CAMERA) {
			// The "output" extra is the standard key the camera app reads as its target file.
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE", null);// 得到相片的路由
			intent.putExtra("output", Uri.fromFile(new File(pictureXPath)));
			startActivityForResult(intent, 13);
		}
		if (requestCode == 11 && resultCode == RESULT_OK) {
			// 上传头像
			doUploadImage(pictureXPath);
		} else if (requestCode == 13 && resultCode == RESULT_OK) {
			startPhotoZoom(pictureXPath);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Crops from path into cropPath. pictureXPath is reset to cropPath before the existence check,
	 * so even when the source file is missing and no crop starts, the next upload would read
	 * cropPath.
	 */
	private void startPhotoZoom(String path) {
		Uri imageUri = Uri.fromFile(new File(path));
		File file = new File(path);
		pictureXPath = cropPath;
		if (file.exists()) {
			Uri uri = Uri.fromFile(new File(cropPath));
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(imageUri, "image/*");
			intent.putExtra("crop", "true");
			// Asks the crop screen for a 4:3 selection box and an 80 by 80 output image.
			intent.putExtra("aspectX", 4);
			intent.putExtra("aspectY", 3);
			intent.putExtra("outputX", 80);
			intent.putExtra("outputY", 80);
			intent.putExtra("scale", true);
			intent.putExtra("output", uri);
			// With return-data false the cropped image is written to the output URI instead of
			// being returned inside the result intent.
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, 11);
		}
	}

	private void doUploadImage(final String uerIconPath) {
		try {
			if (uerIconPath != null && !"".equals(uerIconPath)) {
				ecProgressDialogIcon.show();
				// Name is the text after the last slash and type comes from getPictureType; for
				// ".../pictureX.jpg" these give "pictureX.jpg" and "JPG".
				String fjmc = uerIconPath.substring(uerIconPath.lastIndexOf("/") + 1);
				String fjlx = getPictureType(uerIconPath);
				// The uploaded content is the compressed bitmap as Base64, while wjdx is the byte
				// size of the file on disk.
				Bitmap bit = FileBase64Utils.compressImageFromFile(uerIconPath);
				String binaryContent = FileBase64Utils.Bitmap2Base64(bit);
				final File file = new File(uerIconPath);
				long wjdx = getFileSize(file);

				JSONObject fjObject = new JSONObject();
				fjObject.put("fjmc", fjmc);
				fjObject.put("fjlx", fjlx);
				fjObject.put("binaryContent", binaryContent);
				fjObject.put("wjdx", wjdx);

				final String accessToken = SharedPreferencesUtils.getInstances(this).getString(
						"access_token");
				JSONObject object4 = new JSONObject();
				object4.put("access_token", accessToken);
				object4.put("fj", fjObject);
				String url = "http://203.0.113.10:8080/imapp/rest/oauth/saveIcon";

				StringEntity stringEntity = new StringEntity(object4.toString(), "UTF-8");
				AsyncHttp.ClientPost(this, url, stringEntity, "application/json",
						new NetForJsonDataCallBack("doUploadImage", new HttpRequestCallBack() {

							@Override
							public void onHttpSuccess(String tag, JSONObject response) {
								try {
									boolean success = response.getBoolean("success");
									if (success) {
										// After the server accepts the upload, the raw bytes of
										// the local file (not the compressed upload) are saved as
										// the user's icon file, and its path is written to the
										// database.
										byte[] imageData = new byte[(int) file.length()];
										FileInputStream out = new FileInputStream(file);
										try {
										out.read(imageData);

										String iconPath = FilesUtils.getUserIconPngPath(
												myUserId, getBaseContext());
										if (FilesUtils.saveFile(iconPath, imageData)) {

											// 更新数据库上的path
											VcardSqlManager.getInstance().updateIconPath(myUserId,
													iconPath);
											handler.sendEmptyMessage(UPDATE_AVATAR_SUCCESS);
										} else {
											handler.sendEmptyMessage(UPDATE_AVATAR_FAIL);
										}
										} finally {
										out.close();
										}
										// Both the success and the server-refusal branches return,
										// so the failure message after the catch blocks is sent
										// only when an exception was caught.
										return;
									} else {
										String msg = response.getString("msg");
										Log.e(LOG_TAG, "upload user icon to server failed, msg["
												+ msg + "]");
										handler.sendEmptyMessage(UPDATE_AVATAR_FAIL);
										return;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								// Reached only after a JSON or file exception, so every path
								// through this callback ends in exactly one avatar result message.
								handler.sendEmptyMessage(UPDATE_AVATAR_FAIL);
							}

							@Override
							public void onHttpFailure(String tag, Throwable throwable) {
								// A network failure also deletes the local image file, so the next
								// attempt has to pick or capture a new one.
								ecProgressDialogIcon.dismiss();
								handler.sendEmptyMessage(UPDATE_AVATAR_FAIL);
								Log.e(LOG_TAG, "upload user icon to server failed", throwable);
								if (file.exists()) {
									file.delete();
								}
							}

							@Override
							public void onHttpSuccess(String tag, JSONArray response) {}
						}));
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "upload user icon to server error.", e);
		}
	}

	/**
	 * 得到文件的大小
	 */
	private long getFileSize(File file) throws Exception {
		// available() on a FileInputStream over a freshly opened regular file gives the whole file
		// size. A missing file is created empty and 0 is returned.
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			try {
				size = fis.available();
			} finally {
				fis.close();
			}
		} else {
			file.createNewFile();
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}
	/**
	 * 获取图片后缀
	 */
	@SuppressLint("DefaultLocale")
	private String getPictureType(String path) {
		// "a/b/pic.jpg" gives "JPG"; with no dot, lastIndexOf returns -1, so the whole path is
		// uppercased.
		return path.substring(path.lastIndexOf(".") + 1).toUpperCase();
	}
	
	/**
	 * 调取选择图片界面
	 * 
	 * @return void
	 */
	private void pictureSelectActivity() {

		Intent intent = new Intent(IMPersonalInfoActivity.this,
				PictureSelectActivity.class);
		// Request code 10; the picker's answer is handled in onActivityResult through its result
		// code, not this request code.
		startActivityForResult(intent, 10);
		AnimTools.rightToLeft(this);
	}

	/**
	 * 调取个人二维码界面
	 * 
	 * @return void
	 */
	private void MyQrCodeCardActivity() {
		// Opens the user's QR code card screen with the same slide-in transition as the other
		// screens.
		Intent intent = new Intent();
		intent.setClass(IMPersonalInfoActivity.this, MyQrCodeCardActivity.class);
		this.startActivity(intent);
		AnimTools.rightToLeft(this);
	}
}
