/*
 * Saves cropped avatars to disk. SDCARD_PAHT chooses a base folder once, when the class loads, and
 * writeImage encodes a bitmap into a file, replacing any existing file.
 */
package com.jalrobex.icontest;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.jalrobex.util.file.FilesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像的文件工具
 */
public class FileUtil {

	private static final String LOG_TAG = FileUtil.class.getName();

	/** 裁剪结果的保存目录（应用在存储卡上的目录，取不到时用应用私有目录） */
	public static String SDCARD_PAHT = getDefaultDirectory();

	/**
	 * Runs once during class loading, so FilesUtils.mContext must already be set by then;
	 * otherwise, or if getSDPath fails or returns empty, the external storage root is used.
	 */
	private static String getDefaultDirectory() {
		String dir = null;
		try {
			if (FilesUtils.mContext != null) {
				dir = FilesUtils.getSDPath();
			}
		} catch (Exception e) {
			dir = null;
		}
		if (dir == null || dir.length() == 0) {
			dir = Environment.getExternalStorageDirectory().getPath();
		}
		return dir + "/crop";
	}

	/**
	 * 把图片写成文件；文件名以 .png 结尾时存为 PNG，否则存为 JPEG。目录不存在时先建好。
	 */
	public static void writeImage(Bitmap bitmap, String destPath, int quality) {
		if (bitmap == null || destPath == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			File file = new File(destPath);
			File parent = file.getParentFile();
			// Missing parent folders are created. If creation fails, opening the stream throws,
			// and that error is only logged.
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			if (file.exists()) {
				file.delete();
			}
			out = new FileOutputStream(file);
			// The extension check ignores case, so "a.PNG" is stored as PNG; for PNG the quality
			// argument has no effect.
			Bitmap.CompressFormat format = destPath.toLowerCase().endsWith(".png")
					? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
			bitmap.compress(format, quality, out);
			out.flush();
		} catch (IOException e) {
			Log.e(LOG_TAG, "write image failed: " + destPath, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
