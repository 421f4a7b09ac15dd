/*
 * Shows a user's avatar in an ImageView, downloading it when no usable local copy exists.
 * setUserIcon tries, in order, the path stored in the card, the image loader's memory cache and
 * the file on disk; when the path is empty or the file is gone it shows the default avatar and
 * calls loadUserIcon. loadUserIcon requests the icon by user id and icon version, decodes the
 * Base64 result, writes it to a per-user PNG path, records that path in the vcard database and
 * loads it into the same view. The static mContext is shared by all calls and overwritten on each
 * load.
 */
package com.jalrobex.im.util.image;

import com.jalrobex.util.image.ImageLoader;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.jalrobex.R;
import com.jalrobex.im.bean.VcardBean;
import com.jalrobex.im.db.VcardSqlManager;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.loopj.android.http.Base64;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @ClassName: UserIconUtils
 * @Description: 获取用户头像
 * 
 */
public class UserIconUtils {
	private static final String LOG_TAG = UserIconUtils.class.getName();
	/**
	 * 执行环境的context
	 */
	private static Context mContext;

	/**
	 * 
	 * @Title: loadUserIcon
	 * @Description: 加载头像
	 * @param vcardBean
	 *            用户信息
	 * @param context
	 *            运行环境
	 * @param imageView
	 *            下载成功后显示头像
	 */
	public static void loadUserIcon(VcardBean vcardBean, Context context, final ImageView imageView) {
		// Keeps the application context rather than the one passed in; a null context leaves the
		// field null.
		mContext = context == null ? null : context.getApplicationContext();
		try {

			if (vcardBean == null) {
				// Without a card there is no user id for the URL, so only a toast is shown and no
				// request is made.
				ToastUtil.showMessage("你的个人信息获取出错，无法更新头像!");
			} else {
				final String userId = vcardBean.getTid();
				final int iconVersion = vcardBean.getIconversion();
				String accessToken = SharedPreferencesUtils.getInstances(context).getString("access_token");
				String url = "http://10.17.1.214:8080/imapp/rest/oauth/userIcon/" + accessToken + "/" + userId + "/" + iconVersion;
				AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("getUserIcon", new HttpRequestCallBack() {

					@Override
					public void onHttpSuccess(String tag, JSONArray response) {

					}

					@Override
					public void onHttpSuccess(String tag, JSONObject response) {
						try {
							boolean success = response.getBoolean("success");

							if (success) {
								String msg = response.getString("msg");
								// When msg is the literal text "null", or the result is null or
								// empty, the response is dropped without any toast.
								if (!"null".equals(msg)) {
									String data = response.getString("result");
									if (data != null && !data.equals("")) {
										// Malformed Base64 throws IllegalArgumentException, which
										// the catch below turns into the failure toast.
										byte[] imgbytes = Base64.decode(data, Base64.DEFAULT);

										// Uses the caller's context captured by this callback, not
										// mContext.
										String userIconPath = FilesUtils.getUserIconPngPath(userId, context);
										boolean isload = FilesUtils.saveFile(userIconPath, imgbytes);
										if (isload) {
											// 保存头像路径到数据库
											VcardSqlManager.getInstance().updateIconPath(userId, userIconPath);
											ImageLoader.getInstance().loadImage(userIconPath, imageView);

											ToastUtil.showMessage("头像下载成功!");
										} else {
											ToastUtil.showMessage(R.string.get_icon_failed);
										}
									}
								}
							}

						} catch (Exception e) {
							ToastUtil.showMessage(R.string.get_icon_failed);
							Log.e(LOG_TAG, "save user icon failed, userId[" + userId + "]", e);
						}
					}

					@Override
					public void onHttpFailure(String tag, Throwable throwable) {
						ToastUtil.showMessage(R.string.get_icon_failed);
						Log.e(LOG_TAG, "get user icon failed, userId[" + userId + "]", throwable);
					}
				}));
			}
		} catch (Exception e) {
			// This outer catch covers only building and sending the request; errors inside the
			// callbacks are handled there.
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Title: setUserIcon
	 * @Description: 设置用户头像
	 * @param imageView
	 *            头像控件
	 * @param vcardBean
	 *            用户信息
	 * @param context
	 *            运行环境
	 */
	public static void setUserIcon(ImageView imageView, VcardBean vcardBean, Context context) {
		if (vcardBean == null) {
			// imageView must be non-null, since every branch writes to it.
			imageView.setImageResource(R.drawable.ic_contact_default_avatar);
		} else {
			String userIconPath = vcardBean.getPhoto();

			if (TextUtils.isEmpty(userIconPath)) {
				imageView.setImageResource(R.drawable.ic_contact_default_avatar);
				// The default avatar is shown at once; loadUserIcon replaces it asynchronously
				// only if the download and save succeed.
				loadUserIcon(vcardBean, context, imageView);
			} else {
				// A cached bitmap for this path is shown directly, without touching the disk.
				Bitmap bitmap = ImageLoader.getInstance().getBitmapFromLruCache(userIconPath);
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {

					File userIconFile = new File(userIconPath);
					if (userIconFile.exists()) {
						ImageLoader.getInstance().loadImage(userIconPath, imageView);
					} else {
						// A stored path whose file is gone is treated like no path: default image
						// plus a fresh download, which rewrites the stored path on success.
						imageView.setImageResource(R.drawable.ic_contact_default_avatar);
						loadUserIcon(vcardBean, context, imageView);
					}
				}
			}
		}
	}
}
