/*
 * Lets the user reset or replace the chat background of one session, whose id arrives as the
 * "sessionId" extra. Resetting asks for confirmation and deletes the session's background file on
 * a worker thread. It then dismisses the progress dialog on the UI thread, which posts
 * FINISH_ACTIVITY. Replacing opens PictureSelectActivity, whose result code picks between saving a
 * gallery path at once and capturing a camera image into the temp file, then saving that. Each
 * success path ends with a FINISH_ACTIVITY message, which the handler turns into setResult and
 * finish on the main thread.
 */
package com.jalrobex.view.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.view.PictureSelectActivity;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.File;

/**
 * 选择会话背景的Activity
 * 
 * 可以恢复默认背景，或者拍照、从相册选取图片保存为聊天背景
 */
@SuppressLint("HandlerLeak")
public class ChatBackgroundSelectActivity extends Activity implements View.OnClickListener {

	private ImageView imageViewReturn;
	private RelativeLayout relativeLayoutDefault;
	private RelativeLayout relavivelayoutSelect;
	private String sessionId;
	/**
	 * Starts as this session's temp path; a gallery pick overwrites it, and the camera writes into
	 * whatever it holds at that moment.
	 */
	private String backgroundTmpPath;
	/**
	 * Non-null only while the reset progress dialog is up; it is nulled on dismissal so later
	 * calls return early.
	 */
	private ECProgressDialog mPostingdialog;
	private Context mContext;

	private TextView tvTitle;
	/**
	 * Used both as the handler message code and as the result code handed back to the caller.
	 */
	public static final int FINISH_ACTIVITY = 1012;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_background_select);
		init();
		sessionId = getIntent().getStringExtra("sessionId");
		// Needs sessionId, so it must come after the extra is read.
		backgroundTmpPath = FilesUtils.getChatBackgroundTmpPath(sessionId, this);
	}

	private void init() {
		mContext = this;
		imageViewReturn = (ImageView)findViewById(R.id.iv_back);
		tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText(R.string.chat_bg_settings);
		relativeLayoutDefault = (RelativeLayout)findViewById(R.id.relativelayout_default);
		relavivelayoutSelect = (RelativeLayout)findViewById(R.id.relativelayout_select);
		imageViewReturn.setOnClickListener(this);
		relativeLayoutDefault.setOnClickListener(this);
		relavivelayoutSelect.setOnClickListener(this);
	}

	/**
	 * 进度条消失
	 */
	private void dismissPostingDialog() {
		// Because of this guard, no FINISH_ACTIVITY is sent when the dialog is not showing, and
		// the activity then stays open.
		if (mPostingdialog == null || !mPostingdialog.isShowing()) {
			return;
		}
		mPostingdialog.dismiss();
		mPostingdialog = null;
		handler.sendEmptyMessage(FINISH_ACTIVITY);
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there even when worker
	 * threads send the message.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FINISH_ACTIVITY:
				setResult(ChatBackgroundSelectActivity.FINISH_ACTIVITY);
				ChatBackgroundSelectActivity.this.finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 设置为默认聊天背景
	 */
	private void setDefaultChatBackground(){

		ECAlertDialog buildAlert = ECAlertDialog.buildAlert(ChatBackgroundSelectActivity.this,
				R.string.chat_default_set_content, null, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mPostingdialog = new ECProgressDialog(ChatBackgroundSelectActivity.this, R.string.chat_bg_default);
						mPostingdialog.show();
						ECHandlerHelper handlerHelper = new ECHandlerHelper();
						// File deletion runs off the UI thread; the dialog is touched again only
						// through runOnUiThread below.
						handlerHelper.postRunnOnThead(new Runnable() {
							public void run() {
								String filePath = FilesUtils.getChatBackgroundPath(sessionId, ChatBackgroundSelectActivity.this);
								File filePat = new File(filePath);
								// A missing file counts as already default, and the success toast
								// follows either way.
								if(filePat.exists()){
									filePat.delete();
								}
								ToastUtil.showMessage(R.string.settings_success);
								runOnUiThread(new Runnable() {
									public void run() {
										dismissPostingDialog();
									}
								});
							}
						});
					}
				});
		buildAlert.setTitle(R.string.app_tip);
		buildAlert.show();
	}

	/**
	 * 启动选择聊天背景的Activity
	 */
	private void startChatBgSelectActivity(){
		//启动自己能标识是否选择了相片的相册
		Intent intent = new Intent(this, PictureSelectActivity.class);
		// Request code 10 is not checked on return; onActivityResult dispatches on the result code
		// first.
		startActivityForResult(intent, 10);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;

		case R.id.relativelayout_default:
			setDefaultChatBackground();
			break;

		case R.id.relativelayout_select:
			startChatBgSelectActivity();
			AnimTools.rightToLeft(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// PictureSelectActivity reports the user's choice through its own result codes, so these
		// two branches fire whatever the request code.
		if(resultCode==PictureSelectActivity.PICTURE_SELECT){
			// data must be non-null here and must carry the chosen image path under "path".
			backgroundTmpPath=data.getStringExtra("path");
			//保存图片
			Thread saveFile = new Thread(){
				public void run() {
					FilesUtils.saveChatBackground(sessionId, backgroundTmpPath,mContext);
					ToastUtil.showMessage(R.string.settings_success);
					handler.sendEmptyMessage(FINISH_ACTIVITY);
					super.run();
				};
			};
			// Saving runs on its own thread, and the handler message brings the finish back to the
			// main thread.
			saveFile.start();

		}else if(resultCode==PictureSelectActivity.PICTURE_CAMERA){
			//调用照相机软件
			Intent intent =  new Intent(MediaStore.ACTION_IMAGE_CAPTURE,null);
			// With EXTRA_OUTPUT the camera writes into this file and returns no path, so the
			// request-13 branch saves from backgroundTmpPath.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(backgroundTmpPath)));
			startActivityForResult(intent, 13);
		}else if (requestCode == 13 && resultCode == RESULT_OK) {
			Thread saveRecord = new Thread(){
				@Override
				public void run() {
					FilesUtils.saveChatBackground(sessionId, backgroundTmpPath,mContext);
					ToastUtil.showMessage(R.string.settings_success);
					handler.sendEmptyMessage(FINISH_ACTIVITY);
					super.run();
				}
			};
			saveRecord.start();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
