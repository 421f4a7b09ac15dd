/*
 * Turns a file or a Bitmap into single-line Base64 text, and decodes image files at reduced
 * resolution so large photos take less memory. compressImageFromFile and Bitmap2Base64 can be
 * chained: decode downsampled, then re-encode as JPEG and Base64. Each method returns null for
 * null input or a failure instead of throwing.
 */
package com.jalrobex.util.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件、图片与 Base64 文本的转换（上传附件用）
 */
public class FileBase64Utils {

	private static final String LOG_TAG = FileBase64Utils.class.getName();

	/** 压缩图片时的目标大小 */
	private static final float MAX_WIDTH = 480f;
	private static final float MAX_HEIGHT = 800f;

	/**
	 * 文件内容的 Base64 文本，读取失败时返回 null
	 */
	public static String getBase64(String filePath) {
		if (filePath == null) {
			return null;
		}
		FileInputStream fis = null;
		try {
			File file = new File(filePath);
			fis = new FileInputStream(file);
			// The buffer is presized to the file length, clamped to 0..Integer.MAX_VALUE so the
			// int cast can't turn negative. The loop still copies whatever the stream actually
			// yields.
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(0, Math.min(file.length(), Integer.MAX_VALUE)));
			byte[] buffer = new byte[8192];
			int len;
			while ((len = fis.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, including a missing file, is logged with its path and reported as null.
			Log.e(LOG_TAG, "read file failed: " + filePath, e);
			return null;
		} finally {
			if (fis != null) {
				try {
					// An error while closing is ignored; it doesn't change the value already
					// returned or the null from the catch.
					fis.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 按约 480×800 采样解码图片文件，失败时返回 null
	 */
	public static Bitmap compressImageFromFile(String srcPath) {
		if (srcPath == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated. For an unreadable file both are -1, so sampleSize stays 1 and the second
		// decode returns null.
		BitmapFactory.decodeFile(srcPath, options);
		int w = options.outWidth;
		int h = options.outHeight;
		int sampleSize = 1;
		// The longer side decides. A 3000×2000 landscape gives 3000/480 = 6.25, truncated to 6,
		// and a 1000×1900 portrait gives 1900/800 = 2.375, truncated to 2. The decoder rounds
		// inSampleSize down to a power of two, so 6 acts as 4.
		if (w > h && w > MAX_WIDTH) {
			sampleSize = (int) (w / MAX_WIDTH);
		} else if (w <= h && h > MAX_HEIGHT) {
			sampleSize = (int) (h / MAX_HEIGHT);
		}
		if (sampleSize <= 0) {
			sampleSize = 1;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		// ARGB_8888 keeps full colour at 4 bytes per pixel.
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeFile(srcPath, options);
	}

	/**
	 * 图片（JPEG 质量 90）的 Base64 文本；bitmap 为 null 时返回 null
	 */
	public static String Bitmap2Base64(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// JPEG has no alpha channel, so transparent areas lose their transparency in the
			// encoded text.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} finally {
			try {
				out.close();
			} catch (IOException e) {
			}
		}
	}
}
