/*
 * Loads user avatars into ImageViews, preferring the ImageLoader memory cache, then a file on
 * disk, then a download from the server. loadUserIcon and loadUserLocalIcon work out a path from
 * the stored VCard photo, falling back to the per-user PNG path from FilesUtils. They then pass it
 * to checkUserIcon or to the two-argument getUserIcon. When no usable file exists, checkUserIcon
 * asks the server for version 0; the Base64 image in the reply is decoded, written to disk,
 * recorded in the VCard table and loaded into the view. Every entry point except
 * getUserIcon(ImageView, String) first stores the application context in a static field.
 */
package com.jalrobex.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.jalrobex.R;
import com.jalrobex.entity.VCard;
import com.jalrobex.storage.FriendSqlManager;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.loopj.android.http.Base64;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载、更新用户头像
 */
public class UserIconUtils {
	/**
	 * Overwritten by each entry point that takes a Context; among these methods it is read only
	 * where getUserIcon(String, int, Context) forwards it.
	 */
	private static Context mContext;
	private static final String LOG_TAG = UserIconUtils.class.getName();

	/**
	 * Reduces the caller's context to the application context before it goes into the static
	 * field; a null input stays null.
	 */
	private static Context appContext(Context context) {
		return context == null ? null : context.getApplicationContext();
	}
	
	/**
	 * 获取用户头像
	 * @param iv
	 * @param userID 用户ID
	 * @param version 头像版本号
	 * @param context 上下文
	 */
	public static void getUserIcon(final ImageView iv,final String userID,int version,final Context context){
		mContext = appContext(context);
		try {
			//获取登录用户access_token
			String access_token = SharedPreferencesUtils.getInstances(context).getString("access_token");
			// The user ID and version become the last two path segments and the stored token a
			// query parameter, e.g. user "u1", version 3 gives .../userIcon/u1/3?token=...
			String url = "https://apps.server.example/AppServer/rest/oauth/im/userIcon/"
					+userID+"/"+version+"?token="+access_token;
			// The request is asynchronous, so this method returns before anything is saved or
			// shown; exceptions inside the callback are handled there, not by the outer try.
			AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("getUserIcon", new HttpRequestCallBack() {
				
				@Override
				public void onHttpSuccess(String tag, JSONArray object) {
					
				}
				
				@Override
				public void onHttpSuccess(String tag, JSONObject object) {
					try {
						boolean success = object.getBoolean("success");
						if (success) {
							String msg = object.getString("msg");
							// getString yields the text "null" for a JSON null, so that text
							// counts as absent; msg is only checked, never used.
							if (msg != null	&& !msg.equals("null")) {
								String obj = object.getString("obj");
								if (obj != null 
										&& !obj.equals("null")) {
									// obj carries the image bytes as Base64 text; a malformed
									// string throws into the catch below and leaves the view
									// unchanged.
									byte[] picture = Base64.decode(obj, Base64.DEFAULT);
									String iconPath = FilesUtils.getUserIconPngPath(userID, context);
									boolean result = FilesUtils.saveFile(iconPath, picture);
									// The VCard row and the view are updated only when the file
									// write reports success.
									if (result) {
										//头像保存成功
										VCardSqlManager.getInstance().updateIconPath(userID,iconPath);
										// The icon path does not depend on the version, so the old
										// bitmap must be evicted or the cache would keep serving
										// it for the same path.
										ImageLoader.getInstance().removeImage(iconPath);
										ImageLoader.getInstance().loadImage(iconPath, iv);
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onHttpFailure(String tag, Throwable error) {
					// Network failure shows a toast and logs the user ID; the view keeps whatever
					// it showed.
					ToastUtil.showMessage(R.string.get_icon_failed);
					Log.e(LOG_TAG, "get user icon failed, userId[" + userID + "]", error);
				}
			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 检测用户头像的有效性
	 * @param iv
	 * @param userID 用户ID
	 * @param path
	 * @param context 上下文
	 */
	public static void checkUserIcon(ImageView iv, String userID, String path,final Context context) {
		mContext = appContext(context);
		try {
			// An empty path means no known local file, so version 0 is requested from the server.
			if (TextUtils.isEmpty(path)) {
				//如果本地未保存头像地址，则去获取用户头像（加载默认版本）
				getUserIcon(iv, userID, 0, context);
			} else {
				// The memory cache is checked before the disk, so a cached bitmap is shown at once
				// without touching the file.
				Bitmap bm = ImageLoader.getInstance().getBitmapFromLruCache(path);
				if (bm != null) {
					iv.setImageBitmap(bm);
				} else {
					//有本地保存地址时
					File tempFile = new File(path);
					if (tempFile.exists()) {
						//判断文件是否真实存在，存在则去加载
						ImageLoader.getInstance().loadImage(path, iv);
					} else {
						//不存在文件，则去获取用户头像（加载默认版本）
						getUserIcon(iv, userID, 0, context);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取通讯录用户头像
	 * @param iv
	 * @param imgPath 头像地址
	 */
	public static void getUserIcon(ImageView iv, String imgPath) {
		// This overload never contacts the server: an empty path or a missing file falls back to
		// the default avatar.
		if (TextUtils.isEmpty(imgPath)) {
			if (iv != null) {
				iv.setImageResource(R.drawable.ic_contact_default_avatar);
			}
		} else {
			Bitmap bm = ImageLoader.getInstance().getBitmapFromLruCache(imgPath);
			if (bm != null) {
				iv.setImageBitmap(bm);
			} else {
				File file = new File(imgPath);
				if (file.exists()) {
					ImageLoader.getInstance().loadImage(imgPath, iv);
				} else {
					//头像文件不存在时加载默认头像
					iv.setImageResource(R.drawable.ic_contact_default_avatar);
				}
			}
		}
	}
	
	/**
	 * 加载用户本地头像(不去服务器获取)
	 * @param iv 
	 * @param userID
	 * @param context 
	 */
	public static void loadUserLocalIcon(ImageView iv,final String userID,final Context context) {
		mContext = appContext(context);
		// The VCard photo, when it is neither empty nor "null", takes precedence over the default
		// per-user path.
		String path = FilesUtils.getUserIconPngPath(userID, context);
		VCard vCard = VCardSqlManager.getInstance().getVCard(userID);
		if (vCard != null
				&& !TextUtils.isEmpty(vCard.getPhoto())
				&& !vCard.getPhoto().equals("null")) {
			path = vCard.getPhoto();
		}
		// Goes to the overload that only reads locally and shows the default avatar when nothing
		// is found.
		getUserIcon(iv, path);
	}
	
	/**
	 * 加载用户头像，本地不存在时从服务器获取
	 * @param iv
	 * @param userID 用户ID
	 * @param context 上下文 
	 */
	public static void loadUserIcon(ImageView iv,final String userID,final Context context) {
		mContext = appContext(context);
		String path = FilesUtils.getUserIconPngPath(userID, context);
		VCard vCard = VCardSqlManager.getInstance().getVCard(userID);
		if (vCard != null
				&& !TextUtils.isEmpty(vCard.getPhoto())
				&& !vCard.getPhoto().equals("null")) {
			path = vCard.getPhoto();
		}
		// Unlike loadUserLocalIcon, a missing file here triggers a download of version 0.
		checkUserIcon(iv, userID, path, context);
	}
	
	/**
	 * 预加载通讯录联系人头像
	 * @param context
	 */
	public static void preloadingContactsIcon(Context context){
		mContext = appContext(context);
		// Friends are listed for the logged-in account stored under "account".
		String userID = SharedPreferencesUtils.getInstances(context).getString("account");
		List<VCard> contacts = FriendSqlManager.getInstance().getAllFriends(userID);
		if (contacts != null && contacts.size() > 0) {
			for (VCard vCard : contacts) {
				String path = vCard.getPhoto();
				if (!TextUtils.isEmpty(path) && !path.equals("null")) {
					File tempFile = new File(path);
					// Only existing files are loaded, and with no target view, so nothing is
					// displayed from here.
					if (tempFile.exists()) {
						//判断文件是否真实存在，存在则去加载
						ImageLoader.getInstance().loadImage(path, null);
					}
				}
			}
		}
	}

	/**
	 * 只从服务器获取并保存头像，不显示到控件
	 * @param userID
	 * @param iconVersion
	 * @param context
	 */
	public static void getUserIcon(String userID, int iconVersion,Context context) {
		try {
			mContext = appContext(context);
			// A null ImageView is passed, so the icon is downloaded, saved and recorded, but
			// loadImage gets no view.
			UserIconUtils.getUserIcon(null, userID, iconVersion,mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
