/*
 * onCreate either scans the given path at once or starts the picker and scans from
 * onActivityResult. scanImage hands the path to decode, which downsamples the file and runs zxing
 * with two binarizers in turn, then packs the text and format into the result. Every failure ends
 * in cancel, which shows a toast, sets RESULT_CANCELED and finishes.
 */
package com.jalrobex.view.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.jalrobex.entity.TwoOrBarCodeBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.qr.code.RGBLuminanceSource;
import com.jalrobex.view.PictureSelectActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 扫一扫：识别一张图片中的二维码或条形码，把结果（TwoOrBarCodeBean）放在 "result" 中返回。
 * 图片路径取自 Intent 参数 "path"，没有时取系统属性 campus.scan.image，
 * 都没有时打开相册（PictureSelectActivity）选择图片。
 * 没有图片或没有识别出码时提示并以 RESULT_CANCELED 结束。
 */
public class QrCodeScanningActivity extends Activity {

	/** 要识别的图片路径 */
	public static final String IMAGE_PATH = "path";
	/** 没有 Intent 参数时读取的系统属性 */
	public static final String IMAGE_PROPERTY = "campus.scan.image";
	/** 扫描结果关键字 */
	public static final String RESULT = "result";

	private static final int PICTURE_REQ = 2;
	/** 识别前把图片缩到长边不超过该像素 */
	private static final int MAX_SIDE = 1024;

	private final String LOG_TAG = QrCodeScanningActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance means the picker started on the first create is still the pending
		// request, and going on would start a second picker or rescan.
		if (savedInstanceState != null) {
			// 正在等待相册返回
			return;
		}
		String path = getIntent().getStringExtra(IMAGE_PATH);
		if (TextUtils.isEmpty(path)) {
			path = System.getProperty(IMAGE_PROPERTY);
		}
		if (!TextUtils.isEmpty(path)) {
			scanImage(path);
			return;
		}
		// 没有摄像头可用，从相册选择图片识别
		Intent intent = new Intent(this, PictureSelectActivity.class);
		startActivityForResult(intent, PICTURE_REQ);
		AnimTools.rightToLeft(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICTURE_REQ) {
			return;
		}
		// Only PICTURE_SELECT with a non-empty path leads to a scan; every other outcome, a null
		// intent included, cancels with a message.
		if (resultCode == PictureSelectActivity.PICTURE_SELECT && data != null
				&& !TextUtils.isEmpty(data.getStringExtra("path"))) {
			scanImage(data.getStringExtra("path"));
		} else if (resultCode == PictureSelectActivity.PICTURE_CAMERA) {
			cancel("无法使用相机，请从相册选择图片");
		} else {
			cancel("未选择图片");
		}
	}

	/**
	 * 识别图片，成功时返回结果
	 */
	private void scanImage(String path) {
		Result result = null;
		try {
			result = decode(path);
		} catch (Exception e) {
			Log.e(LOG_TAG, "scanning image error, path[" + path + "]", e);
		}
		// A decode exception, a null result and a result without text all end in the same cancel.
		if (result == null || result.getText() == null) {
			cancel("未识别到二维码或条形码");
			return;
		}
		TwoOrBarCodeBean bean = new TwoOrBarCodeBean();
		bean.setResult(result.getText());
		// name() stores the zxing constant as a string, e.g. "QR_CODE" or "EAN_13".
		bean.setBarcodeFormat(result.getBarcodeFormat().name());
		Log.i(LOG_TAG, "scanning result[" + bean.getResult() + "] format[" + bean.getBarcodeFormat() + "]");
		Bundle bundle = new Bundle();
		bundle.putSerializable(RESULT, bean);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
		AnimTools.exitToRight(this);
	}

	private void cancel(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		setResult(RESULT_CANCELED);
		finish();
		AnimTools.exitToRight(this);
	}

	/**
	 * 用 zxing 识别图片文件中的二维码、条形码，没有识别出时返回 null
	 */
	private Result decode(String path) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The bounds-only pass reads the size without loading pixels; a missing or unreadable file
		// leaves sizes of zero or below and yields null.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sampleSize = 1;
		// The sample size doubles until the longer side divided by it is at most MAX_SIDE. For
		// example, 4000x3000 gives 4000, then 2000, then 1000, so the sample size is 4 and the
		// decoded image is about 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		LuminanceSource source;
		try {
			// The finally block recycles the bitmap even if building the source throws, so its
			// pixel memory is freed on both paths.
			source = new RGBLuminanceSource(bitmap);
		} finally {
			bitmap.recycle();
		}

		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		formats.add(BarcodeFormat.QR_CODE);
		formats.add(BarcodeFormat.CODE_128);
		formats.add(BarcodeFormat.CODE_39);
		formats.add(BarcodeFormat.EAN_13);
		formats.add(BarcodeFormat.EAN_8);
		formats.add(BarcodeFormat.UPC_A);
		formats.add(BarcodeFormat.UPC_E);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		// The hints limit the search to the formats listed, read byte content as UTF-8 and let
		// zxing spend more effort on each image.
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		MultiFormatReader reader = new MultiFormatReader();
		reader.setHints(hints);
		try {
			// Any failure with HybridBinarizer resets the reader and tries
			// GlobalHistogramBinarizer on the same source; if that fails too, the result is null.
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (Exception e) {
			// 条形码用全局直方图再试一次
			reader.reset();
		}
		try {
			return reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void onBackPressed() {
		// The cancel result is set before super finishes the activity, so leaving by back always
		// reports RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
}
