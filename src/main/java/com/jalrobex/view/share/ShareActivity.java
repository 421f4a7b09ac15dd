/*
 * Receives a file or image shared from another app, lets the logged-in user pick contacts and
 * groups, and sends the file to each of them. onCreate builds the views, then getIntentData turns
 * the shared uri into a local path in the static shareFilePath and enables the share button only
 * when that works. When no login is recorded, the welcome screen opens instead of the friend list
 * loading. Selections live in static maps of the two list adapters; comfirmShare copies them
 * before sending on a background thread, and a handler message then closes the screen. onDestroy
 * clears the maps and statics and resets the sharing flag.
 */
package com.jalrobex.view.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.ShareContactsListAdapter;
import com.jalrobex.adapter.ShareGroupListAdapter;
import com.jalrobex.entity.VCard;
import com.jalrobex.storage.FriendSqlManager;
import com.jalrobex.ui.QuickAlphabeticBar;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.chat.ChatUtils;
import com.jalrobex.view.common.WelcomeActivity;
import com.yuntongxun.kitsdk.core.CCPAppManager;
import com.yuntongxun.kitsdk.utils.FileAccessor;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 分享操作界面
 * 
 * 
 */
@SuppressLint("HandlerLeak")
public class ShareActivity extends Activity implements View.OnClickListener {

	/**
	 * Debugging
	 */
	private static final String LOG_TAG = ShareActivity.class.getName();

	/**
	 * 分享文件类型
	 */
	public static String shareType;
	/**
	 * Prefix matched against the MIME type: image/png starts with it and is sent as an image,
	 * while anything else goes out as a file attachment.
	 */
	private final String SHARE_IMAGE_TYPE = "image";

	/**
	 * Static so it outlives a single method call; emptied on a failed read and nulled in
	 * onDestroy.
	 */
	public static String shareFilePath;

	private ShareContactsListAdapter shareContactsListAdapter;

	private ListView listViewContacts;

	private QuickAlphabeticBar quickAlphabeticBar;

	private ECProgressDialog ecProgressDialog;
	
	private ImageView imageViewReturn;
	private TextView tvTitle;
	private Button buttonConfirmShare;

	/**
	 * Any message closes the progress dialog and finishes; the send thread posts one after it has
	 * walked all recipients.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (ecProgressDialog != null) {
				ecProgressDialog.cancel();
			}
			finish();
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);

		// init must run before getIntentData, which enables the button init creates.
		init();
		getIntentData();
		if (checkLogin()) {
			queryContacts();
		}
	}

	private void init() {
		CCPAppManager.setContext(getApplicationContext());
		imageViewReturn = (ImageView) findViewById(R.id.iv_back); 
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("联系人");
		listViewContacts = (ListView) findViewById(R.id.contact_listview);
		quickAlphabeticBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		buttonConfirmShare = (Button) findViewById(R.id.btn_do_something);
		buttonConfirmShare.setText(R.string.share);
		shareContactsListAdapter = new ShareContactsListAdapter(this, quickAlphabeticBar);
		listViewContacts.setAdapter(shareContactsListAdapter);
		
		imageViewReturn.setOnClickListener(this);
		buttonConfirmShare.setOnClickListener(this);
		// Stays disabled until getIntentData produces a usable path.
		buttonConfirmShare.setEnabled(false);
		
		quickAlphabeticBar.init(this);
		quickAlphabeticBar.setListView(listViewContacts);
		// Before the first layout the height is zero, so the listener below sets it again once the
		// bar is measured.
		quickAlphabeticBar.setHight(quickAlphabeticBar.getHeight());
		quickAlphabeticBar.setVisibility(View.VISIBLE);

		// 监听字母导航条布局加载完成事件
		ViewTreeObserver vto = quickAlphabeticBar.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed at once so the height is taken on the first layout pass only.
				quickAlphabeticBar.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				// 获取到字母导航条的高度
				quickAlphabeticBar.setHight(quickAlphabeticBar.getHeight());
			}
		});
		// The flag stays true while this screen exists and is set back to false in onDestroy.
		SharedPreferencesUtils.getInstances(getBaseContext()).putBoolean("sharing", true);
	}

	/**
	 * 查询联系人数据
	 */
	private void queryContacts() {
		try {
			String loginUserId = SharedPreferencesUtils.getInstances(this).getString("account");
			// Friends are loaded for the account stored in preferences; on any exception the
			// adapter keeps its previous list.
			List<VCard> vcards = FriendSqlManager.getInstance().getAllFriends(loginUserId);
			shareContactsListAdapter.setvCards(vcards);
		} catch (Exception e) {e.printStackTrace(); } 
	}

	/**
	 * 检测是否登录成功
	 * 
	 * @return
	 */
	private boolean checkLogin() {
		// Without the login flag the welcome screen starts as a new task and onCreate skips the
		// contact query, while this screen itself stays open.
		if (!SharedPreferencesUtils.getInstances(getBaseContext()).getBoolean("is_success_login_key")) {
			Intent intent = new Intent();
			intent.setClass(getBaseContext(),
					WelcomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return false;
		}
		return true;
	}

	/**
	 * 获取分享文件路径数据
	 */
	private void getIntentData() {
		try {
			// With no MIME type nothing is read and the share button stays disabled.
			shareType = getIntent().getType();
			Log.i(LOG_TAG, "share data type[" + shareType + "]");
			if (!TextUtils.isEmpty(shareType)) {
				Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
				if (uri == null) {
					ToastUtil.showMessage(R.string.file_no_exits);
					return;
				}
				// Image types are decoded to a bitmap and written again as a JPEG at quality 90 in
				// the image folder, whatever their original format.
				if (shareType.startsWith(SHARE_IMAGE_TYPE)) {
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(
							getContentResolver(), uri);
					if (bitmap == null) {
						ToastUtil.showMessage(R.string.file_no_exits);
						return;
					}

					shareFilePath = FileAccessor.getImagePath();
					// The name carries the current time in milliseconds; an existing file of that
					// name is deleted and recreated empty before writing.
					File file = new File(shareFilePath, System.currentTimeMillis() + "-share.jpg");
					if (file.exists()) {
						file.delete();
						file.createNewFile();
					}

					FileOutputStream out = new FileOutputStream(file);
					try {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
						out.flush();
					} finally {
						out.close();
					}
					// Recycled once the JPEG is written, since only the file is used from here on.
					bitmap.recycle();
					System.gc();
					shareFilePath = file.getAbsolutePath();
				} else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
					// A content uri names no file: its stream is copied into the file folder under the
					// name its provider gives, kept inside that folder. Sending then uses this copy.
					String name = uri.getLastPathSegment();
					// The provider's display name replaces the uri's last path segment when the
					// query returns one.
					Cursor cursor = getContentResolver().query(uri,
							new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
					if (cursor != null) {
						if (cursor.moveToFirst() && cursor.getString(0) != null) {
							name = cursor.getString(0);
						}
						cursor.close();
					}
					// getName keeps only the part after the last separator, so a name of
					// docs/report.pdf is stored as report.pdf.
					File file = new File(FileAccessor.getFilePathName(), new File(name).getName());
					InputStream in = getContentResolver().openInputStream(uri);
					FileOutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						// Copies in 8 KB chunks until read reports no more bytes.
						for (int count; (count = in.read(buffer)) > 0;) {
							out.write(buffer, 0, count);
						}
					} finally {
						in.close();
						out.close();
					}
					shareFilePath = file.getAbsolutePath();
				} else {
					// Decoded, so that a name such as "校历.pdf" is not left as %-escapes.
					shareFilePath = Uri.decode(getIntent().getParcelableExtra(
							Intent.EXTRA_STREAM).toString());
					if (TextUtils.isEmpty(shareFilePath)) {
						ToastUtil.showMessage(R.string.file_no_exits);
						return;
					}
					if (shareFilePath.startsWith("file://")) {
						int start = shareFilePath.indexOf("file://");
						shareFilePath = shareFilePath.substring(start
								+ "file://".length());
					}

					File file = new File(shareFilePath);
					if (!file.exists()) {
						ToastUtil.showMessage(R.string.file_no_exits);
						return;
					}
					// Paths that resolve into this app's own data directory are refused and the
					// path cleared, so sharing cannot send the app's private files.
					if (isInAppDataDir(file)) {
						shareFilePath = "";
						ToastUtil.showMessage(R.string.file_no_exits);
						return;
					}
				}
				// Reached only when one of the three branches produced a path.
				buttonConfirmShare.setEnabled(true);
			}
		} catch (Exception e) {
			// Any exception clears the path, so comfirmShare later returns early.
			shareFilePath = "";
			Log.e(LOG_TAG, "get intent data error", e);
		}
	}

	/**
	 * 判断文件是否位于应用私有数据目录内
	 */
	private boolean isInAppDataDir(File file) throws IOException {
		// Canonical paths resolve .. and symbolic links before comparing; the separator check
		// keeps a sibling directory whose name merely begins with dataDir from counting as inside.
		String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
	}

	@Override
	protected void onResume() {
		// Reloads friends each time the screen comes back, but only once a login is recorded.
		if (SharedPreferencesUtils.getInstances(this).getBoolean("is_success_login_key")) {
			queryContacts();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The selection maps are static, so without clearing here they would carry into the next
		// share.
		clearSelectContacts();
		shareFilePath = null;
		shareType = null;
		SharedPreferencesUtils.getInstances(getBaseContext()).putBoolean("sharing", false);
		super.onDestroy();
	}

	/**
	 * 确认取消分享
	 */
	private void comfirmCancelShare() {

		ECAlertDialog buildAlert = ECAlertDialog.buildAlert(this,
				R.string.confirm_cancel_share, null,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		buildAlert.setTitle(R.string.cancel_share);
		buildAlert.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			comfirmCancelShare();
			break;
		case R.id.btn_do_something:
			comfirmShare();
			break;
		default:
			break;
		}

	}

	/**
	 * The back key asks for confirmation instead of closing at once.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			comfirmCancelShare();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 消除历史选择
	 */
	private void clearSelectContacts() {
		if (ShareGroupListAdapter.groupSelectHashMap != null) {
			ShareGroupListAdapter.groupSelectHashMap.clear();
		}

		if (ShareContactsListAdapter.selectContactsAccountHashMap != null) {
			ShareContactsListAdapter.selectContactsAccountHashMap.clear();
		}
	}

	/**
	 * 确认文件分享
	 */
	private void comfirmShare() {
		// Returns without a dialog when no path was prepared or the file no longer exists.
		if (TextUtils.isEmpty(shareFilePath)) {
			return;
		}
		File file = new File(shareFilePath);
		if (!file.exists()) {
			return;
		}
		ecProgressDialog = new ECProgressDialog(this,
				R.string.sharing);
		ecProgressDialog.show();
		try {
			// Type, path and both maps are captured now, so the thread works from this snapshot
			// even if onDestroy clears the statics while it runs.
			final String type = shareType;
			final String path = shareFilePath;
			final HashMap<String, String> groups = ShareGroupListAdapter.groupSelectHashMap == null
					? null : new HashMap<String, String>(ShareGroupListAdapter.groupSelectHashMap);
			final HashMap<String, String> contacts = ShareContactsListAdapter.selectContactsAccountHashMap == null
					? null : new HashMap<String, String>(ShareContactsListAdapter.selectContactsAccountHashMap);
			new Thread() {
				public void run() {
					// 发送到多个群组
					HashMap<String, String> groupSelectHashMap = groups;
					// Groups are sent first, then contacts; each map key is a recipient id passed
					// to the send call.
					if (groupSelectHashMap != null
							&& groupSelectHashMap.size() > 0) {
						Set<String> keySet = groupSelectHashMap.keySet();
						if (keySet != null && keySet.size() > 0) {
							Iterator<String> iterator = keySet.iterator();
							while (iterator.hasNext()) {
								String groupId = iterator.next();
								if (type.startsWith(SHARE_IMAGE_TYPE)) {
									ChatUtils.sendImage(path, groupId,
											getBaseContext());
								} else {
									ChatUtils.handleSendFileAttachMessage(
											groupId, path);
								}
							}
						}
					}

					// 发送到多个会话
					HashMap<String, String> selectContacts = contacts;
					if (selectContacts != null && selectContacts.size() > 0) {
						Set<String> keySet = selectContacts.keySet();
						if (keySet != null && keySet.size() > 0) {
							Iterator<String> iterator = keySet.iterator();
							while (iterator.hasNext()) {
								String groupId = iterator.next();
								if (type.startsWith(SHARE_IMAGE_TYPE)) {
									ChatUtils.sendImage(path, groupId,
											getBaseContext());
								} else {
									ChatUtils.handleSendFileAttachMessage(
											groupId, path);
								}
							}
						}
					}

					// Posted after both loops so the dialog closes and the screen finishes on the
					// main thread.
					handler.sendEmptyMessage(0);
					super.run();
				}

			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
