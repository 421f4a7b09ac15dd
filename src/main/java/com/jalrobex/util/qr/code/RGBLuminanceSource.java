/*
 * Converts a Bitmap into the one-byte-per-pixel grey array that zxing decoders read. The array is
 * computed once in the constructor, and getRow and getMatrix read from it.
 */
package com.jalrobex.util.qr.code;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * 从 Bitmap 的像素计算亮度，供 zxing 识别图片中的二维码
 */
public class RGBLuminanceSource extends LuminanceSource {

	private final byte[] luminances;

	public RGBLuminanceSource(Bitmap bitmap) {
		super(bitmap.getWidth(), bitmap.getHeight());
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		luminances = new byte[width * height];
		for (int i = 0; i < pixels.length; i++) {
			int pixel = pixels[i];
			int alpha = (pixel >>> 24) & 0xff;
			int r = (pixel >> 16) & 0xff;
			int g = (pixel >> 8) & 0xff;
			int b = pixel & 0xff;
			if (alpha < 0xff) {
				// 透明部分按白色底合成
				r = (r * alpha + 0xff * (0xff - alpha)) / 0xff;
				g = (g * alpha + 0xff * (0xff - alpha)) / 0xff;
				b = (b * alpha + 0xff * (0xff - alpha)) / 0xff;
			}
			// Grey pixels keep their exact value; others use the green-weighted average, e.g.
			// (200, 100, 40) gives (200 + 200 + 40) / 4 = 110.
			if (r == g && g == b) {
				// The byte cast stores 128–255 as negative numbers; readers mask each value with
				// 0xff to get 0–255 back.
				luminances[i] = (byte) r;
			} else {
				// (R + 2G + B) / 4
				luminances[i] = (byte) ((r + (g << 1) + b) >> 2);
			}
		}
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		if (y < 0 || y >= getHeight()) {
			throw new IllegalArgumentException("Requested row is outside the image: " + y);
		}
		int width = getWidth();
		// A caller's buffer is reused when it is large enough, avoiding an allocation per row.
		if (row == null || row.length < width) {
			row = new byte[width];
		}
		System.arraycopy(luminances, y * width, row, 0, width);
		return row;
	}

	@Override
	public byte[] getMatrix() {
		// Returns the internal array itself, so callers must not change it.
		return luminances;
	}
}
