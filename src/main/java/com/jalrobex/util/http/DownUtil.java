/*
 * Runs a download on a pool thread and then hands the result to an OnDownCompelet callback on the
 * UI thread. The JSON methods always call downSucc and never downFail. The image method chooses
 * downSucc or downFail depending on whether a bitmap was decoded.
 */
package com.jalrobex.util.http;

import android.graphics.Bitmap;

/**
 * 下载工具类
 */
public class DownUtil{
	//下载JSON
	public static void downJSON(final String url,final OnDownCompelet onDownCompelet){
		ThreadPoolUtil.runTaskInThread(new Runnable() {
			public void run() {
				// Whatever string HttpUtil returns, null included, goes to downSucc along with the
				// original URL.
				final String jsonString = HttpUtil.getJSONByUrl(url);
				ThreadPoolUtil.runTaskInUIThread(new Runnable() {
					public void run() {
						onDownCompelet.downSucc(url,jsonString);
					}
				});
			}
		});
	}
	//下载JSON2
	public static void downJSON2(final String url,final OnDownCompelet onDownCompelet){
		ThreadPoolUtil.runTaskInThread(new Runnable() {
			public void run() {
				// Works like downJSON except that it fetches through HttpUtil.getJSONByUrl2.
				final String jsonString = HttpUtil.getJSONByUrl2(url);
				ThreadPoolUtil.runTaskInUIThread(new Runnable() {
					public void run() {
						onDownCompelet.downSucc(url,jsonString);
					}
				});
			}
		});
	}

	//下载图片
	public static void downImage(final String imageUrl,final OnDownCompelet onDownCompelet){
		ThreadPoolUtil.runTaskInThread(new Runnable() {
			public void run() {
				final Bitmap bitmap = HttpUtil.getBitmapByUrl(imageUrl);
				// Only a non-null bitmap reaches downSucc, on the UI thread. downFail is also called on
				// the UI thread.
				if(bitmap != null){
					ThreadPoolUtil.runTaskInUIThread(new Runnable() {
						public void run() {
							onDownCompelet.downSucc(imageUrl,bitmap);
						}
					});
				}else{
					// Only reached when the bitmap is null, so this branch always posts downFail.
					if (bitmap == null){
						ThreadPoolUtil.runTaskInUIThread(new Runnable() {
							public void run() {
								onDownCompelet.downFail();
							}
						});
					}
				}
			}
		});
	}

	/**
	 * 下载文件回调
	 */
	public interface OnDownCompelet {
		//下载成功，返回结果为Bitmap或String
		public void downSucc(String url,Object object);
		//下载失败
		public void downFail();
	}


}
