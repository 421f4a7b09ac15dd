/*
 * Shows the discovery page: a grid of feature tiles built from resource arrays, and under it a
 * WebView that loads the portal page with the stored login details posted in the request body.
 * Page navigation updates the host activity's title bar and back arrow. A no-network panel
 * replaces the WebView when a title arrives while offline or when the title contains "error". The
 * fragment registers itself as the page's "android" object, so the page can open the picture
 * picker or QR scanner, download and open a PDF, step back in history, or force a return to login.
 * Picked or captured images come back through onActivityResult and uiHandler and reach the page
 * Base64-encoded through its androidDidSelectfile function.
 */
package com.jalrobex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.jalrobex.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrobex.entity.MenuBean;
import com.jalrobex.entity.TwoOrBarCodeBean;
import com.jalrobex.entity.VCard;
import com.jalrobex.notification.ChatNotification;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.Base64Utils;
import com.jalrobex.util.ECAuthenUtils;
import com.jalrobex.util.MyVcarUtils;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.VersionManagerUtils;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.net.NetUtils;
import com.jalrobex.util.qr.code.QrCodeScanResultUtils;
import com.jalrobex.view.PictureSelectActivity;
import com.jalrobex.view.common.LoginActivity;
import com.jalrobex.view.qrcode.QrCodeScanningActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 发现页面
 */
@SuppressLint("Recycle")
public class DiscoverFragment extends Fragment {

	/**
	 * Shared by every callback and JavaScript bridge method below; it is only assigned inside
	 * onCreateView.
	 */
	private WebView webview;
	private  static boolean netWarn=true;
	private ImageView iv_back, iv_nonet;
	private GridView gridView;
	private VCard vCard;

	private LinearLayout layoutnet;
	private TextView text;

	private List<Map<String, Object>> data_list;
	private SimpleAdapter adapter;
	private ECProgressDialog mPostingdialog;
	private TextView tv_title;
	/**
	 * Static, so every instance of this fragment shares one value. It is written from each
	 * received page title and reset to "微门户" whenever the history runs out.
	 */
	public static String toptitle="微门户";
	private File tempfile;
	/**
	 * Passed to image2Base64 as the fallback image, which is used only when no path is given.
	 */
	private Bitmap bitmap;
	/**
	 * Set from the picker result in onActivityResult and read by uiHandler message 1; photoXPath
	 * plays the same role for the camera and message 2.
	 */
	private String pictureXPath;
	private String photoXPath;
	/**
	 * Mirrors setUserVisibleHint. It gates the progress dialog, title updates, back handling and
	 * checkToken, so a hidden tab does not touch the shared title bar.
	 */
	protected boolean isVisible;
	public final static int FILECHOOSER_RESULTCODE = 2;
	private ValueCallback<Uri> mUploadMessage;
	private String cookies="";
	/**
	 * Returns the image as single-line Base64 of a quality-60 JPEG, or null when no image can be
	 * read or compression fails. A non-empty path is decoded through readBitmap and replaces the
	 * bitmap argument. Before returning, it also writes the same JPEG to a fixed file under
	 * external storage.
	 */
	public String image2Base64(String imgPath,Bitmap bitmap,final Context context){
		ByteArrayOutputStream bos =null;
		// A null or empty path keeps the caller's bitmap.
		if(imgPath!=null&&imgPath.length()>0){
			bitmap=readBitmap(imgPath,context);
		}
		// Returning here, before the try, keeps bos from being used while still null in the
		// finally block.
		if(bitmap==null){
			Toast.makeText(context,"图片没有找到！", Toast.LENGTH_SHORT).show();
			Log.d("bitmapp", "bimap为空的");
			return null;
		}
		try{
			bos = new ByteArrayOutputStream();//新建一个字节数组输出流
			//压缩文件
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);//把bitmap写入字节数组输出流中
			bos.flush();
			bos.close();
			//将bos转换成数组字节后 再进行Base64编码
			byte[] bb=bos.toByteArray();
			// mkdir creates only the last folder, which is enough because the storage root already
			// exists when getSDPath returns a path.
			String path = getSDPath() + "/revoeye/";
			File file = new File(path);
			if(!file.exists()){
				file.mkdir();
			}
			//写入文件失败时仍继续编码
			try {
				// The name is fixed, so each call overwrites the previous copy and only the latest
				// image is kept.
				File f1 = new File(path + "xxx.png");
				BufferedOutputStream fileOut = new BufferedOutputStream(new FileOutputStream(f1));
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOut);
					fileOut.flush();
				} finally {
					fileOut.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 不换行：结果要放进 JavaScript 字符串
			return Base64.encodeToString(bb,Base64.NO_WRAP);
		}catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing a ByteArrayOutputStream has no effect, so repeating the earlier flush and
			// close does not change the result.
			try {
				bos.flush();
				bos.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns the external storage root as a string only while the state is MEDIA_MOUNTED;
	 * otherwise it returns null.
	 */
	public static String getSDPath(){
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED); //判断sd卡是否存在
		if(sdCardExist){
			sdDir = Environment.getExternalStorageDirectory();//获取根目录
		}
		return sdDir == null ? null : sdDir.toString();
	}

	/**
	 * Decodes in two passes: the first reads only the size, and the second decodes with a sample
	 * size of the shorter side divided by 100, or 2 when that side is 100 or less. On any
	 * exception it falls back to a full-size decode.
	 */
	private Bitmap readBitmap(String imgPath,Context context) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			//这里定义 bitmap不为空  但是不分配内容
			options.inJustDecodeBounds = true;
			//根据imgPath中的路径获取图片的位图信息 但是 没有分配内容
			BitmapFactory.decodeFile(imgPath, options);
			int h = options.outHeight;
			int w = options.outWidth;
			//定义 缩小的比例
			int be = 2;
			// Worked case: for 3000x4000 the shorter side is 3000, so be = 30. The decoder rounds
			// this down to a power of two, 16, and gives about 187x250. For 120x150, be = (int)1.2
			// = 1, which means full size.
			int min = Math.min(w, h);
			if(min>100){
				float f = min / 100f;
				be = (int)f;
			}
			//设置缩小比例
			options.inJustDecodeBounds = false;
			options.inSampleSize = be;
			bitmap = BitmapFactory.decodeFile(imgPath, options);
		} catch (Exception e) {
			// The fallback decode ignores the sample size, so a very large image is loaded at full
			// resolution here.
			Toast.makeText(context,"图片读取失败！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			bitmap = BitmapFactory.decodeFile(imgPath);
		}
		return bitmap;
	}

	/**
	 * Returns the text between the last '/' and the last '.', so "/sdcard/pics/IMG_1.jpg" gives
	 * "IMG_1". It returns null when either character is missing.
	 */
	public String getFileName(String pathandname){

		int start=pathandname.lastIndexOf("/");
		int end=pathandname.lastIndexOf(".");
		if(start!=-1 && end!=-1){
			return pathandname.substring(start+1,end);
		}else{
			return null;
		}

	}

	/**
	 * Called by the pager when the tab is shown or hidden. Only the boolean is kept.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			isVisible = true;
		} else {
			isVisible = false;
		}
	}

	/**
	 * Does nothing while the WebView is missing or the tab is hidden. With history, it steps back
	 * once, and if that empties the history it resets the title and hides the arrow. Without
	 * history, it resolves the default home-screen activity and launches it, sending the user to
	 * the launcher instead of closing the app.
	 */
	public void handleBackPress() {
		if (webview == null || !isVisible){
		}else {
			if (webview.canGoBack()) {
				webview.goBack();
				if (!webview.canGoBack()) {
					tv_title.setText("微门户");
					toptitle = "微门户";
					iv_back.setVisibility(View.INVISIBLE);
				}
			} else{
				PackageManager pm = getActivity().getPackageManager();
				ResolveInfo homeInfo = pm.resolveActivity(
						new Intent(Intent.ACTION_MAIN)
								.addCategory(Intent.CATEGORY_HOME), 0);
				ActivityInfo ai = homeInfo.activityInfo;
				Intent startIntent = new Intent(Intent.ACTION_MAIN);
				startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				startIntent.setComponent(new ComponentName(ai.packageName, ai.name));
				startActivitySafely(startIntent);
			}
		}
	}
	/**
	 * Everything runs inside one try, so any failure is only logged. The returned view may then be
	 * partly wired, or null if inflation itself failed.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		try {
			view = View.inflate(getActivity(), R.layout.general_gridview, null);

			// The title, back arrow and tv_refresh are looked up in the host activity's layout,
			// not in this fragment's view, so the activity must provide them before this runs.
			tv_title = (TextView) getActivity().findViewById(R.id.title);
			iv_back = (ImageView) getActivity().findViewById(R.id.wv_back);
			mPostingdialog = new ECProgressDialog(getActivity(), "亲，请稍候！");
			// The same progress dialog is handed to the ECAuthenUtils singleton, so both show and
			// dismiss one shared dialog.
			ECAuthenUtils.getInstances().setEcdiaolog(mPostingdialog);
			layoutnet = (LinearLayout) view.findViewById(R.id.layoutnet);
			iv_nonet = (ImageView) view.findViewById(R.id.iv_nonet);
			text = (TextView) view.findViewById(R.id.textxs);
			webview = (WebView) view.findViewById(R.id.webview1);
			gridView = (GridView) view.findViewById(R.id.gridview);
			// A tile at position i opens the activity whose class name sits at index i of
			// discover_menu_class_array. That array must therefore follow the order of
			// discover_menu_array.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// 格子按位置对应 discover_menu_class_array 里的界面；下级菜单按名称取自菜单数据
					String title = (String) data_list.get(position).get("text");
					Intent intent = new Intent();
					intent.setClassName(getActivity(), getResources().getStringArray(R.array.discover_menu_class_array)[position]);
					intent.putExtra("title", title);
					// Reads and parses the raw menu file again on every click; a null result means
					// the target activity gets only the title.
					String menuJson = getMenuJson(title);
					if (menuJson != null) {
						// 格子菜单读 MENU_LIST（Json），列表菜单读 data 里的 data（MenuBean 列表）
						intent.putExtra("MENU_LIST", menuJson);
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", (Serializable) new Gson().fromJson(menuJson, new TypeToken<List<MenuBean>>() {
						}.getType()));
						intent.putExtra("data", bundle);
					}
					startActivity(intent);
					AnimTools.rightToLeft(getActivity());
				}
			});
			// With no cached card, getData adds nothing and the grid starts empty. The card fetch
			// then calls showMenu again to fill it.
			showMenu();
			if (vCard == null) {
				// 首次登录时本机还没有登录人的名片：取到后再显示菜单
				MyVcarUtils myVcarUtils = new MyVcarUtils(getActivity());
				myVcarUtils.setVcardGetListener(new MyVcarUtils.VcardGetListener() {

					@Override
					public void getVcardSuccess() {
						showMenu();
					}
				});
				myVcarUtils.getMyVcardInfo();
			}
			// The login values come from shared preferences; the password is stored Base64-encoded
			// under "password".
			String accessToken = SharedPreferencesUtils.getInstances(getActivity()).getString("access_token");
			String uid=SharedPreferencesUtils.getInstances(getActivity()).getString("account");
			int type=SharedPreferencesUtils.getInstances(getActivity()).getInt("user_type");
			String miwen= SharedPreferencesUtils.getInstances(getActivity()).getString("password");
			String password=new String(Base64Utils.decryptBASE64(miwen));
			// Math.random()*9000 truncates to 0–8999, so a is a four-digit number from 1000 to
			// 9999. For a = 4821 and password "abc", the string encoded is "4821abc".
			int a=((int)(Math.random()*9000)+1000);
			String Pwd=a+password;
			// Base64 output can contain '+', '/' and '=', which is why it goes through Uri.encode
			// before being placed in the form body posted at the end.
			String jiaPwd = Base64Utils.encryptBASE64(Pwd.getBytes());  

			Log.i("type", type+"");
			Log.i("a", a+"");
			int identify=1;
			String system="android";
			String url="";
			// User type 1 gets the first portal page and every other type gets the second. Both
			// carry uid, token, type, identify=1, system and the app's version name in the query.
			if(type==1){
				url="https://apps.portal.example/MobileApp/index1.jsp?uid="+uid+"&token="+accessToken+"&type="+type+"&identify="+identify+"&system="+system
						  +"&version="+new VersionManagerUtils(getActivity()).getVersionName();
			}else{
				url="https://apps.portal.example/MobileApp/index2.jsp?uid="+uid+"&token="+accessToken+"&type="+type+"&identify="+identify+"&system="+system
						  +"&version="+new VersionManagerUtils(getActivity()).getVersionName();
			}

			WebSettings webSetting = webview.getSettings();
			//js跟web交互，支持js
			webSetting.setJavaScriptEnabled(true);
			//js可以打开窗口
			webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
			//设置访问文件权限（包括file：// URL）
			webSetting.setAllowFileAccess(true);
			//设置算法（不）重新编排页面
			webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			//支持缩放
			webSetting.setSupportZoom(true);
			//设置网页缩放控件（不）显示
			webSetting.setBuiltInZoomControls(false);
			//支持viewport，适合mobile_first的网页
			webSetting.setUseWideViewPort(true);
			//设置超出父窗口的顶级窗口支持
			webSetting.setSupportMultipleWindows(true);
			//设置web视图放大工具（适合不支持viewport的网页）
			webSetting.setLoadWithOverviewMode(true);
			//开启H5(APPCache)缓存功能
			webSetting.setAppCacheEnabled(true);

			//开启数据库存储
			webSetting.setDatabaseEnabled(true);
			//开启定位
			webSetting.setGeolocationEnabled(true);
            // Long.MAX_VALUE removes any app-cache size limit set from this side.
            webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
			//按需启用插件
			webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);//支持解析某种格式的插件
			//提高渲染优先级
			webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
			//开启DOM  Storage本地存储
			webSetting.setDomStorageEnabled(true);
			webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

			// The web database and app cache go in the app's private "database" and "cache"
			// folders.
			String databasePath = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
			webSetting.setDatabasePath(databasePath);

			String appCaceDir = getActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
			webSetting.setAppCachePath(appCaceDir);

			webview.setWebViewClient(new WebViewClient() {

				// Before choosing, it stores the cookies for every navigated URL in preferences
				// under "cook". tel: links go to a dialer, and links to any host other than the
				// portal leave the app. Host-less URLs and portal URLs fall through to the
				// default, which lets the WebView load them itself.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					boolean flag=false;
					CookieManager cm = CookieManager.getInstance();
					String cookies=cm.getCookie(url);
					SharedPreferencesUtils.getInstances(getActivity()).putString("cook", cookies);
					String host = Uri.parse(url).getHost();
					if (url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						flag = true;
					} else if (host != null && !"apps.portal.example".equals(host)) {
						// Other sites open in the browser, so only the portal's pages reach the bridge.
						startActivitySafely(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						flag = true;
					}else{
						flag=super.shouldOverrideUrlLoading(view, url);
					}
					return flag;
				}
				// Shows the dialog only while the tab is visible; onPageFinished dismisses it
				// under the same condition.
				@Override
				public void onPageStarted(WebView view, String url,
										  Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					if(isVisible){
						mPostingdialog.show();

					}
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if(isVisible){

						// The title bar is updated only for titles with at least one Chinese
						// character. A title like "Error 404" counts 0 and leaves the bar as it
						// was.
						if (getHanziAmount(webview.getTitle())>0) {
							tv_title.setText(webview.getTitle());
							if ("微门户".equals(webview.getTitle())||"找不到网页".equals(webview.getTitle())||
									"".equals(webview.getTitle())||"网页无法打开".equals(webview.getTitle())
									||webview.getTitle().toLowerCase().contains("error")) {
								iv_back.setVisibility(View.GONE);
							} else {
								iv_back.setVisibility(View.VISIBLE);
							}
						}
						mPostingdialog.dismiss();
					}
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
				}
			});
			// Consumes every long press, so the WebView's own long-press handling never runs.
			webview.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});
			webview.setWebChromeClient(new WebChromeClient() {



				// Grants double the estimated size; for example, an estimate of 5 MB gets a 10 MB
				// quota. onReachedMaxAppCacheSize doubles the needed space in the same way.
				@Override
				public void onExceededDatabaseQuota(String url,
													String databaseIdentifier, long currentQuota,
													long estimatedSize, long totalUsedQuota,
													WebStorage.QuotaUpdater quotaUpdater) {
					quotaUpdater.updateQuota(estimatedSize * 2);
				}
				@Override
				public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
													 WebStorage.QuotaUpdater quotaUpdater)
				{
					quotaUpdater.updateQuota(spaceNeeded * 2);
				}

				@Override
				public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
					return super.onJsAlert(view, url, message, result);
				}

				@Override
				public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
					return super.onJsConfirm(view, url, message, result);
				}

				// Switches between the WebView and the no-network panel. Being offline or getting
				// a title containing "error" sets isInErrorState and shows the panel. The flag is
				// cleared only by tapping the panel, which also reloads. Until then, later titles
				// keep the panel shown even if the network returns.
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					if(isVisible){
						// Hides the refresh button while offline, so the panel tap is the only way
						// to reload.
						if (!NetUtils.isNetworkAvailable(getActivity())) {
							isInErrorState = true;
							getActivity().findViewById(R.id.tv_refresh).setVisibility(View.INVISIBLE);
							setRandomNoNetImage();
							layoutnet.setVisibility(View.VISIBLE);
							webview.setVisibility(View.GONE);
							text.setText("网络连接失败,请开启网络连接");
							layoutnet.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									isInErrorState = false;
									webview.reload();
								}
							});

						}
						// Unlike onPageFinished, every title is written here, including ones
						// without Chinese characters.
						tv_title.setText(title);
						toptitle=title;
						if ("微门户".equals(title)||"找不到网页".equals(title)||
								"".equals(title)||"网页无法打开".equals(title)
								||title.toLowerCase().contains("error")) {
							iv_back.setVisibility(View.GONE);
						} else {
							iv_back.setVisibility(View.VISIBLE);
						}
						// The flag, not the network check, decides which view stays visible.
						if(!isInErrorState){
							layoutnet.setVisibility(View.GONE);
							webview.setVisibility(View.VISIBLE);
							getActivity().findViewById(R.id.tv_refresh).setVisibility(View.VISIBLE);
						}else {
							setRandomNoNetImage();
							layoutnet.setVisibility(View.VISIBLE);
							webview.setVisibility(View.GONE);
							getActivity().findViewById(R.id.tv_refresh).setVisibility(View.INVISIBLE);
						}
						// Runs after the branch above, so an error title overrides a page that was
						// just made visible.
						if (title.toLowerCase().contains("error")) {
							webview.setVisibility(View.GONE);
							isInErrorState=true;
							if(isInErrorState){
								getActivity().findViewById(R.id.tv_refresh).setVisibility(View.INVISIBLE);
								setRandomNoNetImage();
								layoutnet.setVisibility(View.VISIBLE);
								webview.setVisibility(View.GONE);
								layoutnet.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										isInErrorState = false;
										webview.reload();
									}
								});
							}else{
								layoutnet.setVisibility(View.GONE);
								webview.setVisibility(View.VISIBLE);
								getActivity().findViewById(R.id.tv_refresh).setVisibility(View.VISIBLE);
							}
						}
					}
				}
			});
			// Steps back once; when no history is left, the title returns to "微门户" and the arrow
			// is hidden.
			iv_back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					webview.goBack();
					if (!webview.canGoBack()) {
						tv_title.setText("微门户");
						toptitle="微门户";
						iv_back.setVisibility(View.INVISIBLE);
					}
				}
			});
			getActivity().findViewById(R.id.tv_refresh).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// loadUrl re-requests the current URL with a plain GET, so the password body
					// sent by postUrl is not sent again.
					webview.loadUrl(webview.getUrl());
				}
			});
			// Exposes only the @JavascriptInterface methods of this fragment to the page, as
			// window.android. The page calls them on a WebView thread, not the main thread.
			webview.addJavascriptInterface(this, "android");
			// Consumes the back key only when the tab is visible and there is history. Returning
			// false otherwise lets the activity handle it.
			webview.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (isVisible&&event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
							Log.i("webview", "webview");
							webview.goBack();
							if (!webview.canGoBack()) {
								tv_title.setText("微门户");
								toptitle = "微门户";
								iv_back.setVisibility(View.INVISIBLE);
							}
							return true;
						}
					}
					return false;
				}
			});
			// The password goes in the form body, not the query string, so no URL carries it.
			webview.postUrl(url, ("password=" + Uri.encode(jiaPwd)).getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}
	/**
	 * Set when the panel replaces the WebView and cleared only by the panel's click listener.
	 */
	boolean isInErrorState=false;

	/**
	 * Tests each character alone against the U+4E00–U+9FA5 range and counts matches. "微门户" gives
	 * 3, an empty string gives 0, and null throws.
	 */
	public static int getHanziAmount(String str){
		int cnt=0;
		for(int i=0;i<str.length();i++){
			final String a = "^[\u4e00-\u9fa5]{0,}$";
			final String b = ""+str.charAt(i);
			boolean bool = Pattern.matches(a, b);
			if(bool){
				cnt++;
			}
		}
		return cnt;
	}

	/**
	 * nextInt(2) returns only 0 or 1, so one of the two error images is chosen each time.
	 */
	protected void setRandomNoNetImage() {
		int randNum = new Random().nextInt(2);
		switch (randNum) {
			case 0:
				iv_nonet.setImageResource(R.drawable.neterror);
				break;
			case 1:
				iv_nonet.setImageResource(R.drawable.neterror1);
				break;
			default:
				break;
		}
	}

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK and only logs a missing handler or a refused launch, so neither
	 * of these stops the fragment.
	 */
	private void startActivitySafely(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Called by the page. It opens the picker with request 10, and the choice returns in
	 * onActivityResult, which matches it by result code.
	 */
	@JavascriptInterface
	public void selectfile(){
		Intent intent2 = new Intent(getActivity(),
				PictureSelectActivity.class);
		startActivityForResult(intent2, 10);
		AnimTools.rightToLeft(getActivity());
	}

	/**
	 * createInstance must come before CookieSyncManager.getInstance, which requires an instance to
	 * exist. It writes the cookies field for the given URL.
	 */
	public void synCookies(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, cookies);
		CookieSyncManager.getInstance().sync();
	}
	/**
	 * Called by the page. It opens the QR scanner with request 1, and onActivityResult hands a
	 * successful scan to QrCodeScanResultUtils.
	 */
	@JavascriptInterface
	public void checkAsset(){
		Intent intent = new Intent();
		intent.setClass(getActivity(), QrCodeScanningActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 1);
		AnimTools.rightToLeft(getActivity());
	}

	/**
	 * Picture results are recognised by result code alone, whatever the request code. A camera
	 * request starts the system camera with request 13, and only a RESULT_OK for 13 sends message
	 * 2. The scan result is checked separately, after this chain.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == PictureSelectActivity.PICTURE_SELECT) {
			pictureXPath = data.getStringExtra("path");
			Log.i("baoxiu", pictureXPath+"");
			Message msg = new Message();
			msg.what = 1;
			uiHandler.sendMessage(msg);
		}else if (resultCode == PictureSelectActivity.PICTURE_CAMERA) {
			// 拍摄照片
			// 调用android自带的照相机拍摄图片
			Intent intentImage = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE, null);
			// The timestamp prefix gives each capture its own file, for example "<photo
			// dir>1234567photoX.jpg".
			photoXPath = FilesUtils.getPhotoXDirect(getActivity())
					+ System.currentTimeMillis() + "photoX.jpg";
			intentImage.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(photoXPath)));
			startActivityForResult(intentImage, 13);

		} else if (requestCode == 13) {
			if (resultCode == Activity.RESULT_OK) {
				Message msg = new Message();
				msg.what = 2;
				uiHandler.sendMessage(msg);
			}
		}
		if (requestCode == 1) {
			if(resultCode == Activity.RESULT_OK) {
				TwoOrBarCodeBean bean = (TwoOrBarCodeBean) data.getExtras().getSerializable("result");
				QrCodeScanResultUtils.getInstance(getActivity()).handleQrCodeScanResult(bean, getActivity());
			}
		}
	}

	/**
	 * Created with no looper argument, so it runs messages on the looper of the thread that
	 * creates the fragment. Messages 1 and 2 differ only in which path they read.
	 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// 发送图片
					String fName=getFileName(pictureXPath);
					// Takes everything after the last '.', so "/x/IMG_1.jpg" gives name "IMG_1"
					// and type "jpg".
					String fType=pictureXPath.substring(pictureXPath.lastIndexOf(".")+1);
					String fBase64=image2Base64(pictureXPath,bitmap,getActivity());
					// The values go inside single-quoted JavaScript strings. Base64 uses no
					// quotes, but a null result becomes the text 'null'.
					webview.loadUrl("JavaScript:androidDidSelectfile('"+fName+"','"+fType+"','"+fBase64+"')");
					break;
				case 2:
					String fNamePZ=getFileName(photoXPath);
					String fTypePZ=photoXPath.substring(photoXPath.lastIndexOf(".")+1);
					String fBase64PZ=image2Base64(photoXPath,bitmap,getActivity());
					webview.loadUrl("JavaScript:androidDidSelectfile('"+fNamePZ+"','"+fTypePZ+"','"+fBase64PZ+"')");
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Called by the page to open a URL in whichever app handles ACTION_VIEW for it.
	 */
	@JavascriptInterface
	public void openExplorer(String url){
		Intent intent =new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		getActivity().startActivity(intent);
	}
	/**
	 * Expects a negative step count, as in history.go. For "-2", num = -2 and the loop calls
	 * goBack twice. Zero or positive values do nothing, and non-numbers are only logged.
	 */
	@JavascriptInterface
	public void htmlGoback(String index) {
		Log.i("index",index+"");
		try {
			final int num = Integer.parseInt(index);
			// 由网页的 JavaScript 线程调用，WebView 只能在主线程操作
			webview.post(new Runnable() {
				@Override
				public void run() {
					for(int i=0;i<-num;i++){
						webview.goBack();

					}
				}
			});
		} catch(NumberFormatException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Called by the page when its token is rejected; it does nothing while the tab is hidden. It
	 * clears the login flag and token, cancels notifications, stops push, opens LoginActivity and
	 * finishes the host activity.
	 */
	@JavascriptInterface
	public void checkToken() {
		if(isVisible){
			Log.i("checktoken","checktoken");
			SharedPreferencesUtils.getInstances(getActivity()).putBoolean("is_success_login_key", false);
			SharedPreferencesUtils.getInstances(getActivity()).putString("access_token", null);
			
			ChatNotification.forceCancelNotification();
			JPushInterface.clearAllNotifications(getActivity());
			JPushInterface.clearLocalNotifications(getActivity());
			JPushInterface.stopPush(getActivity());
			
			Intent intent = new Intent(getActivity(),LoginActivity.class);
			getActivity().startActivity(intent);
			getActivity().finish();
			// 由网页的 JavaScript 线程调用，提示交给主线程
			ToastUtil.showMessage("登录已过期，请重新登陆");
		}		
	}
	/**
	 * Downloads fileurl to the storage root under the URL's last segment and opens it as a PDF.
	 * filename is only logged. Success and failure run the same open logic: a toast if no app
	 * handles PDFs, a toast if the file is missing, otherwise the viewer is started.
	 */
	@JavascriptInterface
	public void openOAFile(String filename,String fileurl){
		Log.i("url",filename);
		Log.i("url",fileurl);
		final String url=fileurl;
		// Any earlier file with the same name is deleted first, so the download starts from an
		// empty target.
		final File f = new File(getDownLoadPath(url));
		if(f.exists()){
			Log.i("fileexit","qweqwe");
			f.delete();
		}
		HttpUtils utils = new HttpUtils();
		Log.i("beanurl", url);
		utils.download(url, getDownLoadPath(url), true,
				new RequestCallBack<File>() {

					// f is checked for existence at callback time, so the result reflects what the
					// download left on disk.
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Log.i("callback","qwewqe");
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Uri uri = Uri.fromFile(new File(getDownLoadPath(url)));
						intent.setDataAndType(uri, "application/pdf");
						PackageManager packageManager = getActivity().getPackageManager();
						List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
						boolean isIntentSafe = activities.size() > 0;
						Log.i("isIntentSafe",isIntentSafe+"");
						if(isIntentSafe){
							if (!f.exists()) {
								ToastUtil.showMessage("暂时无法打开该文件");
							}else{
								intent.putExtra("URL", url);
								startActivity(intent);
							}
						}else{
							Toast.makeText(getActivity(), "手机没有可支持打开的第三方应用", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("callback","onFailure");
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Uri uri = Uri.fromFile(new File(getDownLoadPath(url)));
						intent.setDataAndType(uri, "application/pdf");
						PackageManager packageManager = getActivity().getPackageManager();
						List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
						boolean isIntentSafe = activities.size() > 0;
						Log.i("isIntentSafe",isIntentSafe+"");
						if(isIntentSafe){
							if (!f.exists()) {
								ToastUtil.showMessage("暂时无法打开该文件");
							}else{
								intent.putExtra("URL", url);
								startActivity(intent);
							}
						}else{
							Toast.makeText(getActivity(), "手机没有可支持打开的第三方应用", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Keeps everything after the last '/', including any query text. For ".../files/report.pdf"
	 * the path is "<storage root>/report.pdf".
	 */
	public String getDownLoadPath(String urlPath) {
		String fileName = urlPath.substring(urlPath.lastIndexOf("/") + 1);
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		return file.getAbsolutePath();
	}
	/** 显示功能格子（登录人的名片已在本机时） */
	private void showMenu() {
		// data_list is recreated on every call, so calling showMenu again replaces the tiles
		// instead of adding a second set.
		vCard = MyVcarUtils.getLoginVCard(getActivity());
		data_list = new ArrayList<Map<String, Object>>();
		adapter = new SimpleAdapter(getActivity(), getData(), R.layout.item_menu,
				new String[] { "image", "text" }, new int[] { R.id.imageview_icon, R.id.textview });
		gridView.setAdapter(adapter);
	}

	/** 菜单数据 res/raw/discover_menu.json 里该功能的下级菜单（Json 数组），没有时为 null */
	private String getMenuJson(String menuName) {
		try {
			InputStream in = getResources().openRawResource(R.raw.discover_menu);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The raw file must be a JSON object keyed by menu name. A missing key or a non-array
			// value gives null, and so does any read or parse error.
			JSONArray menus = new JSONObject(out.toString("UTF-8")).optJSONArray(menuName);
			return menus == null ? null : menus.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public List<Map<String, Object>> getData() {
		// Appends to data_list, which showMenu must create first. Nothing is added while vCard is
		// null, so the grid stays empty.
		try {
			if (vCard != null) {
				vCard.getUserType();
				String[] iconName = getResources().getStringArray(
						R.array.discover_menu_array);
				TypedArray iconArray = getResources().obtainTypedArray(
						R.array.discover_menu_ic_array);
				// The icon array sets the tile count, so discover_menu_array needs at least as
				// many names. Otherwise the index error is caught and the list stays partly
				// filled.
				int len = iconArray.length();
				int[] resIds = new int[len];

				for (int i = 0; i < len; i++) {
					resIds[i] = iconArray.getResourceId(i, 0);

				}
				iconArray.recycle(); // 回收
				for (int i = 0; i < resIds.length; i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("image", resIds[i]);
					map.put("text", iconName[i]);
					data_list.add(map);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data_list;
	}

}
