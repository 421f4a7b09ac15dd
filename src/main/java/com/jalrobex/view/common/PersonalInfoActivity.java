/*
 * Shows the signed-in user's card (nickname, gender, work phone, email and mobile), lets the user
 * edit the work phone and email, and changes the user's icon. Editing is driven by messages to one
 * Handler: Edit shows the edit rows and fills them from the stored card, Save checks the input and
 * posts the changes as JSON, and Cancel or a successful save hides the rows again. A new icon
 * comes from picking or taking a picture, then cropping it, then uploading it; on success the
 * cropped bytes are stored as the local icon file and a broadcast is sent. The whole screen is
 * redrawn from the stored card when MyVcarUtils reports that a fresh card was fetched.
 */
package com.jalrobex.view.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import com.jalrobex.entity.VCard;
import com.jalrobex.icontest.CropImageUI;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.MyVcarUtils;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.UserInfoUtils;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.jalrobex.util.image.ImageLoader;
import com.jalrobex.util.image.UserIconUtils;
import com.jalrobex.util.qr.code.QrCodeUtils;
import com.jalrobex.util.vcard.VCardUtils;
import com.jalrobex.view.PictureSelectActivity;
import com.jalrobex.view.UserBigIconActivity;
import com.jalrobex.view.qrcode.MyQrCodeCardActivity;
import com.loopj.android.http.RequestParams;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class PersonalInfoActivity extends Activity implements View.OnClickListener,
		MyVcarUtils.VcardGetListener {

	private RelativeLayout relativeLayoutIcon;
	private TextView textViewEdit;
	private TextView textViewSave;
	private TextView textViewNickName;
	private TextView textViewPhoneWork;
	private EditText editTextPhoneWork;
	private TextView textViewEmailWork;
	private EditText editTextEmailWork;
	private TextView textViewSex;
	private TextView textViewCancel;
	private LinearLayout linearLayoutButtons;
	private RelativeLayout relativeLayoutWorkPhone;
	private RelativeLayout relativeLayoutEmail;
	private ImageView imageViewWorkPhoneStatus;
	private ImageView imageViewEmailStatus;

	private ImageView imageViewQrCode;
	private RelativeLayout relativeLayoutMyQrCode;
	private ImageView imageViewIcon;
	private ImageView imageViewReturn; // 返回
	private TextView tvTitle; // 标题
	private TextView textViewMobile; // 手机号

	VCard myVCard;

	/**
	 * Message codes for the handler, not View visibility constants. VISIBLE enters edit mode, GONE
	 * leaves it, and NOTIFY_DATA_CHANGE redraws from the stored card.
	 */
	private final int VISIBLE = 1;
	private final int GONE = 2;
	private final int NOTIFY_DATA_CHANGE = 5;

	private final String LOG_TAG = PersonalInfoActivity.class.getName();

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the thread that builds
	 * the activity. UI changes requested through it run on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Entering edit mode makes the rows visible first and then copies the stored phone and
			// email into the two EditTexts.
			case VISIBLE:
				visibleView();
				setEditDate();
				break;
			case GONE:
				dismisView();
				break;
			// Reloads the card from storage before redrawing, so the labels show the data that was
			// just fetched.
			case NOTIFY_DATA_CHANGE:
				initData();
				setPersonInfos();
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}

	};

	/** 人像图片路径 **/
	private String pictureXPath;
	/** 拍照图片路径 */
	private String photoXPath;
	private MyVcarUtils myVcarUtils;
	public static final String ACTION_USER_ICON = "usericon";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		try {
			// Fixed file names inside the two app directories. The camera writes its output to
			// photoXPath, and a picked image's path replaces pictureXPath in onActivityResult.
			pictureXPath = FilesUtils.getPictureXDirect(this) + "pictureX.jpg";
			photoXPath = FilesUtils.getPhotoXDirect(this) + "photoX.jpg";

			// Views must exist before setPersonInfos writes into them, and initData must set
			// myVCard before it is read.
			initView();
			initData();
			setPersonInfos();

			// Registers this activity as the listener, so getVcardSuccess is called when
			// MyVcarUtils reports a fetched card.
			myVcarUtils = new MyVcarUtils(this);
			myVcarUtils.setVcardGetListener(this);

			UserIconUtils.loadUserIcon(imageViewIcon, myVCard.getId(), this);
		} catch (Exception e) {
			Log.e(LOG_TAG, "init error!", e);
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		textViewEdit = (TextView) findViewById(R.id.textview_edit);
		textViewSave = (TextView) findViewById(R.id.textview_save);
		textViewNickName = (TextView) findViewById(R.id.textview_nick_name);
		textViewPhoneWork = (TextView) findViewById(R.id.textview_phone_work);
		editTextPhoneWork = (EditText) findViewById(R.id.edittext_phone_work);
		textViewEmailWork = (TextView) findViewById(R.id.textview_email_wprk);
		editTextEmailWork = (EditText) findViewById(R.id.edittext_email_work);
		textViewSex = (TextView) findViewById(R.id.textview_sex);
		textViewCancel = (TextView) findViewById(R.id.textview_cancel);
		linearLayoutButtons = (LinearLayout) findViewById(R.id.linearlayout_buttons);
		imageViewIcon = (ImageView) findViewById(R.id.imageview_icon);
		relativeLayoutMyQrCode = (RelativeLayout) findViewById(R.id.relativelayout_qr_code);
		imageViewQrCode = (ImageView) findViewById(R.id.imageview_qr_code);
		imageViewReturn = (ImageView) findViewById(R.id.iv_back); // 返回
		tvTitle = (TextView) findViewById(R.id.tv_title); // 标题
		tvTitle.setText(R.string.person_info);
		relativeLayoutIcon = (RelativeLayout) findViewById(R.id.personal_ll_user);

		textViewMobile = (TextView) findViewById(R.id.textview_mobile_work);
		imageViewWorkPhoneStatus = (ImageView) findViewById(R.id.imageview_work_phone_status);
		imageViewEmailStatus = (ImageView) findViewById(R.id.imageview_email_status);
		relativeLayoutWorkPhone = (RelativeLayout) findViewById(R.id.relativelayout_work);
		relativeLayoutEmail = (RelativeLayout) findViewById(R.id.relativelayout_email);

		textViewEdit.setOnClickListener(this);
		textViewSave.setOnClickListener(this);
		textViewCancel.setOnClickListener(this);
		relativeLayoutMyQrCode.setOnClickListener(this);
		imageViewReturn.setOnClickListener(this);
		relativeLayoutIcon.setOnClickListener(this);
		imageViewIcon.setOnClickListener(this);

		// The QR image is built once here and is not rebuilt when the card changes.
		imageViewQrCode.setImageBitmap(QrCodeUtils
				.createMyQrCode(PersonalInfoActivity.this));

		// Both dialogs are created once and shown or dismissed by the save and upload callbacks.
		// onDestroy also dismisses them.
		ecProgressDialogIcon = new ECProgressDialog(PersonalInfoActivity.this,
				R.string.uploading);
		ecProgressDialogInfo = new ECProgressDialog(PersonalInfoActivity.this,
				R.string.updating);

		editTextPhoneWork.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String phoneNumber = s.toString();
				// An empty field or a valid number shows ic_point_no_pass, and anything else shows
				// the cross. For example, "abc" gives the cross and "" does not.
				if (TextUtils.isEmpty(phoneNumber)
						|| chechIsPhoneNumber(phoneNumber)) {
					imageViewWorkPhoneStatus
							.setImageResource(R.drawable.ic_point_no_pass);
				} else {
					imageViewWorkPhoneStatus
							.setImageResource(R.drawable.ic_cross);
				}
			}

		});

		editTextEmailWork.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String email = s.toString();
				// Same rule as the phone field: an empty field or a valid address shows
				// ic_point_no_pass, and anything else shows the cross.
				if (TextUtils.isEmpty(email) || checkIsEmail(email)) {
					imageViewEmailStatus
							.setImageResource(R.drawable.ic_point_no_pass);
				} else {
					imageViewEmailStatus.setImageResource(R.drawable.ic_cross);
				}
			}

		});

	}

	private void initData() {
		// Reads the stored card for the signed-in user. myUserId is updated only when a card
		// exists and otherwise keeps its previous value.
		myVCard = MyVcarUtils.getLoginVCard(this);
		if (null != myVCard) {
			myUserId = myVCard.getId();
		}
	}

	private ECProgressDialog ecProgressDialogIcon;
	private ECProgressDialog ecProgressDialogInfo;

	/**
	 * 设置个人信息
	 */
	private void setPersonInfos() {
		// Does nothing when no card is stored. Null fields and the literal text "null" are shown
		// as empty.
		if (myVCard != null) {
			textViewNickName.setText(checkString(myVCard.getFirstName()));
			// The stored gender value is turned into display text by VCardUtils before it is
			// shown.
			textViewSex.setText(checkString(VCardUtils.getGender(this,
					myVCard.getGender())));
			Log.i("xb", myVCard.getGender() + "");
			textViewPhoneWork.setText(checkString(myVCard.getPhone()));
			textViewEmailWork.setText(checkString(myVCard.getEmail()));
			textViewMobile.setText(checkString(myVCard.getMobile()));
		}
	}

	String myUserId;

	/**
	 * 设置修改数据
	 */

	private void setEditDate() {
		// Like setPersonInfos, this does nothing when no card is stored.
		myVCard = MyVcarUtils.getLoginVCard(this);
		if (myVCard == null) {
			return;
		}

		String phone = myVCard.getPhone();
		phone = checkString(phone);

		// Each field is filled with the stored value, and the cursor is placed at its end.
		// checkString makes length() safe here.
		editTextPhoneWork.setText(phone);
		editTextPhoneWork.setSelection(phone.length());
		String email = myVCard.getEmail();
		email = checkString(email);
		editTextEmailWork.setText(email);
		editTextEmailWork.setSelection(email.length());

		String mobile = myVCard.getMobile();
		mobile = checkString(mobile);

	}

	/**
	 * 设置控件可见
	 */
	private void visibleView() {
		linearLayoutButtons.setVisibility(View.VISIBLE);
		relativeLayoutWorkPhone.setVisibility(View.VISIBLE);
		relativeLayoutEmail.setVisibility(View.VISIBLE);
		textViewEdit.setVisibility(View.GONE);
	}

	/**
	 * 设置控件隐藏
	 */
	private void dismisView() {
		linearLayoutButtons.setVisibility(View.GONE);
		relativeLayoutWorkPhone.setVisibility(View.GONE);
		relativeLayoutEmail.setVisibility(View.GONE);
		textViewEdit.setVisibility(View.VISIBLE);
	}

	/**
	 * Turns both null and the four-letter string "null" into "", so stored values that arrive as
	 * the text null are shown blank.
	 */
	private String checkString(String value) {
		if (value == null || value.equals("null")) {
			value = "";
		}
		return value;
	}

	/**
	 * 判断是否是手机号
	 * 
	 * @param phoneNumber
	 */
	private boolean chechIsPhoneNumber(String phoneNumber) {
		// A value counts as a phone number if it passes either the fixed-line check or the mobile
		// check.
		boolean isPhoneNumber = com.jalrobex.util.TextUtils.isPhoneNumberValid(phoneNumber);
		boolean isMobileNumber = com.jalrobex.util.TextUtils.isMobileNumber(phoneNumber);
		return isPhoneNumber || isMobileNumber;
	}

	/**
	 * 判断是否是邮箱地址
	 * 
	 * @param email
	 */
	private boolean checkIsEmail(String email) {
		return com.jalrobex.util.TextUtils.isEmail(email);
	}

	/**
	 * 保存用户信息到服务器
	 */
	private void savePersonInfo() {
		// Validates, detects changes, then posts the update. Returns with a toast on bad input or
		// when nothing changed, and does nothing when no card is loaded.
		try {
			if (myVCard != null) {
				String phoneWork = editTextPhoneWork.getText().toString();
				String emailWork = editTextEmailWork.getText().toString();

				// Empty values are allowed and skip validation, so clearing a field is a valid
				// edit.
				if (!TextUtils.isEmpty(phoneWork)
						&& !chechIsPhoneNumber(phoneWork)) {
					ToastUtil.showMessage("手机格式不对");
					return;
				}

				if (!TextUtils.isEmpty(emailWork) && !checkIsEmail(emailWork)) {
					ToastUtil.showMessage("邮箱格式不对");
					return;
				}

				// Compares the raw field text with the stored values. For example, if the stored
				// phone is null, the field shows "" but "".equals(null) is false, so a request is
				// still sent.
				if (!phoneWork.equals(myVCard.getPhone())
						|| !emailWork.equals(myVCard.getEmail())) {
					ecProgressDialogInfo.show();
					String accessToken = SharedPreferencesUtils
							.getInstances(this).getString("access_token");
					String url = "https://apps.server.example/AppServer/rest/oauth/im/vcard/update?token="
							+ accessToken;
					int userType = myVCard.getUserType();
					JSONObject jsonObject = new JSONObject();
					JSONObject userJson = new JSONObject();
					userJson.put("email", emailWork);
					userJson.put("phone", phoneWork);
					String userId = myVCard.getId();
					// Only the student type uses a "student" object with "sid". Every other user
					// type uses a "teacher" object with "tid". The id is also repeated at the top
					// level.
					if (userType == UserInfoUtils.TYPE_STUDENT) {// 学生用户
						userJson.put("sid", userId);
						jsonObject.put("student", userJson);
					} else {
						userJson.put("tid", userId);
						jsonObject.put("teacher", userJson);
					}
					jsonObject.put("id", myVCard.getId());

					StringEntity stringEntity = null;
					stringEntity = new StringEntity(jsonObject.toString());

					Log.i(LOG_TAG, "update vcard " + jsonObject.toString());
					// The body is sent as application/json, and the access token travels as a URL
					// query parameter.
					AsyncHttp.ClientPost(this, url, stringEntity,
							"application/json", new NetForJsonDataCallBack(
									"updateVcard", new HttpRequestCallBack() {
										@Override
										public void onHttpSuccess(String tag,
												JSONObject response) {
											try {
												ecProgressDialogInfo.dismiss();
												boolean success = response
														.getBoolean("success");
												// Only a true "success" field counts as saved. A
												// missing field throws and ends up at the failure
												// toast below.
												if (success) {
													Log.i("updat",response.toString()
															+ "---"
															+ Thread.currentThread()
																	.getName());
													// Asks MyVcarUtils to fetch the card again, then
													// leaves edit mode and copies the trimmed edit text
													// straight into the labels so they update at once.
													myVcarUtils
															.getMyVcardInfo();
													handler.sendEmptyMessage(GONE);
													textViewPhoneWork
															.setText(editTextPhoneWork
																	.getText()
																	.toString()
																	.trim());
													textViewEmailWork
															.setText(editTextEmailWork
																	.getText()
																	.toString()
																	.trim());
													ToastUtil
															.showMessage(R.string.update_success);
													return;
												} else {
													String msg = response
															.getString("msg");
													ToastUtil
															.showMessage(R.string.update_failed);
													Log.e(LOG_TAG,
															"update vcard failed, msg["
																	+ msg + "]");
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											// Reached when "success" is false or when reading the
											// response throws. The success branch returns before
											// this line.
											ToastUtil
													.showMessage(R.string.update_failed);
										}

										@Override
										public void onHttpSuccess(String tag,
												JSONArray response) {

										}

										@Override
										public void onHttpFailure(String tag,
												Throwable throwable) {
											// Network failure dismisses the dialog and leaves edit
											// mode open, so the user can retry.
											ecProgressDialogInfo.dismiss();
											ToastUtil
													.showMessage(R.string.update_failed);
											Log.e(LOG_TAG,
													"update vcard failed",
													throwable);
										}
									}));
				} else {
					ToastUtil.showMessage(R.string.input_not_change_msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示大头像
	 */
	private void displayUserBigIcon() {
		// The user id for the large icon comes from the stored "account" preference, not from the
		// card.
		Intent intent = new Intent(this, UserBigIconActivity.class);
		String userId = SharedPreferencesUtils.getInstances(this).getString(
				"account");
		intent.putExtra("userId", userId);
		startActivity(intent);
		AnimTools.rightToLeft(this);
	}

	@Override
	public void onClick(View view) {
		// Edit and Cancel go through the handler instead of calling visibleView or dismisView
		// directly.
		switch (view.getId()) {
		case R.id.iv_back: // 返回
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.imageview_icon:
			// 显示大头像
			displayUserBigIcon();
			break;
		case R.id.personal_ll_user:// 换头像
			pictureSelectActivity();
			break;
		case R.id.relativelayout_qr_code:// 我的二维码名片
			MyQrCodeCardActivity();
			break;

		case R.id.textview_edit:
			handler.sendEmptyMessage(VISIBLE);
			break;
		case R.id.textview_save:
			savePersonInfo();
			break;
		case R.id.textview_cancel:
			handler.sendEmptyMessage(GONE);
			break;
		default:
			break;
		}
	}

	/** 裁剪头像 */
	private static final int CROP = 10;
	/** 拍照返回 */
	private static final int CAMERA_RESULT = 13;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// PictureSelectActivity's custom result codes are checked before requestCode. A pick leads
		// to cropping, and a camera choice launches the camera with request CAMERA_RESULT. Any
		// other RESULT_OK, such as one from the crop screen, leads to upload.
		if (resultCode == PictureSelectActivity.PICTURE_SELECT) {
			pictureXPath = data.getStringExtra("path");
			startPhotoZoom(pictureXPath);
		} else if (resultCode == PictureSelectActivity.PICTURE_CAMERA) {
			// The camera writes the full image to photoXPath through EXTRA_OUTPUT, so its result
			// intent is not read.
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE", null);
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(photoXPath)));
			startActivityForResult(getImageByCamera, CAMERA_RESULT);
		} else if (requestCode == CAMERA_RESULT) {
			if (resultCode == Activity.RESULT_OK) {
				startPhotoZoom(photoXPath);
			}
		} else {
			// This branch expects the crop screen's "cropImagePath" extra and uploads that file.
			if (resultCode == Activity.RESULT_OK) {
				String cropImagePath = data.getStringExtra("cropImagePath");
				doUploadImage(cropImagePath);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * 调用裁剪界面
	 */
	private void startPhotoZoom(String path) {
		Uri.fromFile(new File(path));
		File file = new File(path);
		// The crop screen opens only when the file exists; otherwise nothing happens.
		if (file.exists()) {
			Intent intent = new Intent(PersonalInfoActivity.this,
					CropImageUI.class);
			intent.putExtra("path", path);
			startActivityForResult(intent, PictureSelectActivity.CROP_REQ);
		}

	}

	/**
	 * 上传头像到服务器
	 */
	private void doUploadImage(String uerIconPath) {
		// Uploads the cropped file as multipart field "iconfile". On success the same bytes become
		// the local icon. The cropped file is deleted after a reported success and after a network
		// failure.
		try {
			Log.i("Sxz","上传路径:"+uerIconPath);
			ecProgressDialogIcon.show();
			final File file = new File(uerIconPath);
			RequestParams rp = new RequestParams();

			rp.put("iconfile", file, "application/octet-stream");
			String accessToken = SharedPreferencesUtils.getInstances(this)
					.getString("access_token");
			String url = "https://apps.server.example/AppServer/rest/oauth/im/userIcon?token="
					+ accessToken;
			// Captured before the request, so the callbacks use the id of the card that was loaded
			// when the upload began.
			final String userId = myVCard.getId();
			AsyncHttp.ClientPost(url, rp, new NetForJsonDataCallBack(
					"doUploadImage", new HttpRequestCallBack() {
						@Override
						public void onHttpSuccess(String tag, JSONObject response) {
							try {
								ecProgressDialogIcon.dismiss();
								boolean success = response
										.getBoolean("success");
								if (success) {
									// The buffer size comes from file.length() cast to int, and a
									// single read fills it before the bytes are written to the
									// user's PNG icon path.
									byte[] buffer = new byte[(int) file
											.length()];
									FileInputStream fr = new FileInputStream(
											file);
									fr.read(buffer);
									String filePath = FilesUtils
											.getUserIconPngPath(userId,
													getBaseContext());
									boolean result = FilesUtils.saveFile(
											filePath, buffer); // 将上传的图片保存为头像文件
									if (result) {
										// The new path is saved in the database, and the cached
										// image for that path is removed, so the next load reads
										// the new file.
										VCardSqlManager.getInstance()
												.updateIconPath(userId,
														filePath);
										ImageLoader.getInstance()
												.removeImage(filePath);
										UserIconUtils.getUserIcon(
												imageViewIcon, filePath);
										ToastUtil
												.showMessage(R.string.upload_success);
										Intent intent = new Intent();
										intent.setAction(ACTION_USER_ICON);
										// Broadcasts ACTION_USER_ICON so other screens that listen
										// for it can reload the icon.
										sendBroadcast(intent);
									}
									fr.close();

									// The cropped file is deleted even when saving the local copy
									// failed, and the method returns without the failure toast.
									if (file.exists()) {
										file.delete();
									}

									return;
								} else {
									String msg = response.getString("msg");
									Log.e(LOG_TAG,
											"upload user icon to server failed, msg["
													+ msg + "]");
									Log.i(LOG_TAG,
											"upload user icon to server, "
													+ response.toString());
								}

							} catch (JSONException e) {
								e.printStackTrace();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							ToastUtil.showMessage(R.string.upload_failed);
						}

						@Override
						public void onHttpSuccess(String tag,
								JSONArray response) {

						}

						@Override
						public void onHttpFailure(String tag, Throwable throwable) {
							ecProgressDialogIcon.dismiss();
							ToastUtil.showMessage(R.string.upload_failed);
							Log.e(LOG_TAG, "upload user icon to server failed",
									throwable);
							// On network failure the cropped file is also removed, so a retry
							// needs a new pick and crop.
							if (file.exists()) {
								file.delete();
							}
						}
					}));

		} catch (Exception e) {
			Log.e(LOG_TAG, "upload user icon to server error.", e);
		}
	}

	/**
	 * 跳转到图片选择界面
	 */
	private void pictureSelectActivity() {
		// Started with request code CROP. The picker's answer is matched by its result code in
		// onActivityResult.
		Intent intent = new Intent(this, PictureSelectActivity.class);
		startActivityForResult(intent, CROP);
		AnimTools.rightToLeft(this);
	}

	/**
	 * 跳转到我的二维码名片
	 */
	private void MyQrCodeCardActivity() {
		Intent intent = new Intent();
		intent.setClass(this, MyQrCodeCardActivity.class);
		startActivity(intent);
		AnimTools.rightToLeft(this);
	}

	@Override
	public void getVcardSuccess() {
		// The redraw is posted through the handler, so it runs on the handler's thread.
		handler.sendEmptyMessage(NOTIFY_DATA_CHANGE);
	}

	@Override
	protected void onDestroy() {
		// Null checks let destruction proceed even if onCreate stopped before the dialogs were
		// created.
		if (null != ecProgressDialogIcon) {
			ecProgressDialogIcon.dismiss();
		}
		if (null != ecProgressDialogInfo) {
			ecProgressDialogInfo.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The exit animation is applied after the activity has been asked to finish, as in the
		// back button case of onClick.
		AnimTools.exitToRight(this);
	}

}
