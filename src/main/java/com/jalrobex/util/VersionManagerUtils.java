/*
 * Checks the server for the newest Android app version and drives the update flow. updateVersion
 * and Version both GET the version endpoint through AsyncHttp, copy obj.url, description and
 * version into a VersionEntity, and report QUERY_SUCCESS or QUERY_FAILED to the handler. Both then
 * compare the installed versionName with the server's. When the server's is newer,
 * showUpdateDialog offers the update; its OK button runs downLoadApk, which fetches the APK on a
 * background thread and passes it to installApk to launch the installer. Version shows the
 * current-version dialog otherwise.
 */
package com.jalrobex.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.VersionEntity;
import com.jalrobex.globalvariable.VersionVariable;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 版本更新管理工具类：
 * 
 */
public class VersionManagerUtils {

	
	private static final String LOG_TAG = VersionManagerUtils.class.getName();
	/**
	 * Used to look up package info, build dialogs and start the installer.
	 */
	private Context context;
	/**
	 * Left null by the one-argument constructor, yet the query callbacks and the download failure
	 * path send messages to it.
	 */
	private Handler handler;

	public VersionManagerUtils(Context context) {
		this.context = context;
	}

	/**
	 * 传递主线程，用于在子线程中更新UI
	 * @param context
	 * @param handler
	 */
	public VersionManagerUtils(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 得到当前程序的版本号
	 * 
	 * @return
	 */
	public String getVersionName() {
		// getPackageInfo returns null when the lookup fails, and this line then throws
		// NullPointerException.
		return getPackageInfo().versionName;
	}

	public int getVersionCode() {
		return getPackageInfo().versionCode;
	}

	/**
	 * 获取PackageInfo对象
	 * 
	 * @return
	 */
	public PackageInfo getPackageInfo() {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}

	/**
	 * 查询比较版本：有新版本，提示更新
	 */
	public void updateVersion() {
		// 查询服务器上的版本信息：
		StringBuilder url = new StringBuilder();
		// The expected reply is {success, obj: {url, description, version}} on success, or
		// {success: false, msg} otherwise.
		url.append("https://apps.app-server.example/AppServer/rest/appversion/android");
		Log.i("updateurl", url.toString() + "");
		AsyncHttp.ClientGet(url.toString(),
				new NetForJsonDataCallBack("updateVersion",
						new HttpRequestCallBack() {

							@Override
							public void onHttpSuccess(String tag,
									JSONArray array) {

							}

							@Override
							public void onHttpSuccess(String tag,
									JSONObject object) {
								Log.i(tag, object.toString() + "");
								if (object != null) {
									try {
										boolean success = object
												.getBoolean("success");
										if (success) {
											// 判断是否需要更新：

											JSONObject obj = object
													.getJSONObject("obj");
											VersionEntity versionEntity = new VersionEntity();
											String url = obj.getString("url");
											String description = obj
													.getString("description");
											String version = obj
													.getString("version");
											versionEntity.setApkUrl(url);
											versionEntity
													.setDescription(description);
											versionEntity.setVersion(version);
											// 关闭加载数据的提示：
											handler.sendEmptyMessage(VersionVariable.QUERY_SUCCESS);
											
											// A negative compareVersion result means the server's
											// version is newer; for example, installed "1.2"
											// against "1.10" compares 2 with 10 and opens the
											// update dialog.
											String loaclVersion=getVersionName();
											if(compareVersion(loaclVersion, versionEntity.getVersion())<0){
												//开启提示
												showUpdateDialog(versionEntity);
											}
											// Returning here keeps the QUERY_FAILED message below
											// from following a handled success.
											return;
										} else {
											String msg = object.getString("msg");
											Log.i(LOG_TAG, "query version failed, success["+success+"] msg["+msg+"]");
										}
									} catch (Exception e) {
										// A missing key ends up here. A non-numeric version part
										// does too, but only after QUERY_SUCCESS was sent, so the
										// handler then also receives QUERY_FAILED.
										Log.e(LOG_TAG, "handle query version respone error");
									}
									
									handler.sendEmptyMessage(VersionVariable.QUERY_FAILED);
								}
							}

							@Override
							public void onHttpFailure(String tag,
									Throwable error) {
								// Network errors also report QUERY_FAILED.
								handler.sendEmptyMessage(VersionVariable.QUERY_FAILED);
							}
						}));
	}

	protected void showUpdateDialog(final VersionEntity versionEntity) {
		try {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();

			final AlertDialog dialog = new AlertDialog.Builder(context)
					.create();
			dialog.show();
			// 注意此处要放在show之后
			dialog.getWindow().setContentView(R.layout.dialog_update_version);
			// The dialog is sized to four fifths of the screen width, for example 864 px on a 1080
			// px display.
			dialog.getWindow().setLayout(width * 4 / 5,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			TextView msg = (TextView) dialog.getWindow().findViewById(
					R.id.message);
			msg.setText(versionEntity.getDescription());

			// Cancel only closes the dialog; nothing is downloaded.
			dialog.getWindow().findViewById(R.id.cancel)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});

			// OK closes the dialog first, then starts the download, which runs on its own thread.
			dialog.getWindow().findViewById(R.id.ok)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 下载安装包，并安装：
							try {
								// 隐藏：
								dialog.cancel();

								// 下载安装包：
								String apkUrl = versionEntity.getApkUrl();
								downLoadApk(apkUrl);

							} catch (Exception e) {
								Log.e(LOG_TAG, "版本更新失败!", e);
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询版本：有新版本提示更新，否则显示当前版本信息
	 */
	public void Version(){
		// 查询服务器上的版本信息：
				StringBuilder url = new StringBuilder();
				// Sends the same request and handles the reply as updateVersion does, except that
				// when the server's version is not newer it opens showDialog instead of doing
				// nothing.
				url.append("https://apps.app-server.example/AppServer/rest/appversion/android");
				Log.i("updateurl", url.toString() + "");
				AsyncHttp.ClientGet(url.toString(),
						new NetForJsonDataCallBack("updateVersion",
								new HttpRequestCallBack() {

									@Override
									public void onHttpSuccess(String tag,
											JSONArray array) {

									}

									@Override
									public void onHttpSuccess(String tag,
											JSONObject object) {
										Log.i(tag, object.toString() + "");
										if (object != null) {
											try {
												boolean success = object
														.getBoolean("success");
												if (success) {
													// 判断是否需要更新：

													JSONObject obj = object
															.getJSONObject("obj");
													VersionEntity versionEntity = new VersionEntity();
													String url = obj.getString("url");
													String description = obj
															.getString("description");
													String version = obj
															.getString("version");
													versionEntity.setApkUrl(url);
													versionEntity
															.setDescription(description);
													versionEntity.setVersion(version);
													// 关闭加载数据的提示：
													handler.sendEmptyMessage(VersionVariable.QUERY_SUCCESS);
													
													String loaclVersion=getVersionName();
													if(compareVersion(loaclVersion, versionEntity.getVersion())<0){
														//开启提示
														showUpdateDialog(versionEntity);
													}else{
														// Shown when the versions are equal or the installed
														// one is newer; it displays the server's version
														// string.
														showDialog(versionEntity);
													}
													return;
												} else {
													String msg = object.getString("msg");
													Log.i(LOG_TAG, "query version failed, success["+success+"] msg["+msg+"]");
												}
											} catch (Exception e) {
												Log.e(LOG_TAG, "handle query version respone error");
											}
											
											handler.sendEmptyMessage(VersionVariable.QUERY_FAILED);
										}
									}

									@Override
									public void onHttpFailure(String tag,
											Throwable error) {
										handler.sendEmptyMessage(VersionVariable.QUERY_FAILED);
									}
								}));
	}



	
	protected void showDialog(VersionEntity versionEntity) {
		try {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();

			final AlertDialog dialog = new AlertDialog.Builder(context)
					.create();
			dialog.show();
			// 注意此处要放在show之后
			dialog.getWindow().setContentView(R.layout.dialog_version);
			dialog.getWindow().setLayout(width * 4 / 5,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			TextView newVersion = (TextView) dialog.getWindow().findViewById(
					R.id.tv_new_version);
			newVersion.setText(versionEntity.getVersion());

			// The single button only dismisses the dialog.
			dialog.getWindow().findViewById(R.id.ok)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 隐藏：
							dialog.cancel();
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	
	/**
	 * 下载安装包
	 */
	protected void downLoadApk(final String apkUrl) {
		// 开启下载对话框：
		final ProgressDialog pd; // 进度条对话框
		// This progress dialog is passed to the file download and later dismissed either by
		// installApk or by the failure path below.
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage(context.getString(R.string.downloading));
		pd.setCanceledOnTouchOutside(false);
		pd.incrementProgressBy(10);
		pd.incrementSecondaryProgressBy(50);
		pd.show();
		// Android forbids network access on the main thread, so the download and the install run
		// on a new thread.
		new Thread() {
			@Override
			public void run() {
				try {
					// 下载安装包：
					File file = FilesUtils.getFileFromServer(apkUrl, pd);
					// Waits three seconds after the download returns before starting the install.
					sleep(3000);
					// 安装文件
					installApk(file, pd);

				} catch (Exception e) {
					// An exception from the download or the wait closes the progress dialog and
					// reports DOWNLOAD_FAILED.
					pd.dismiss(); // 结束掉进度条对话框
					// 关闭下载的提示：
					handler.sendEmptyMessage(VersionVariable.DOWNLOAD_FAILED);
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * 安装应用
	 */
	protected void installApk(File file, ProgressDialog pd) {
		try {
			// A VIEW intent with the APK MIME type hands the downloaded file to the system package
			// installer. A null or missing file reports DOWNLOAD_FAILED instead, and the progress
			// dialog is closed on every path.
			if (file != null && file.exists()) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				context.startActivity(intent);
				pd.dismiss();
			} else {
				pd.dismiss();
				handler.sendEmptyMessage(VersionVariable.DOWNLOAD_FAILED);
			}
		} catch (Exception e) {
			pd.dismiss();
			handler.sendEmptyMessage(VersionVariable.DOWNLOAD_FAILED);
			e.printStackTrace();
		}

	}

	/**
	 * Compares dotted versions part by part as integers, treating missing parts as 0: "1.2"
	 * against "1.2.0" gives 0, and "1.2.3" against "1.3" gives -1. A part that is not a number,
	 * such as "0-beta", throws NumberFormatException.
	 */
	private static int compareVersion(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
			int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

}
