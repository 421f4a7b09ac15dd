/*
 * Shows the image whose file path arrives in the launching intent's "path" extra inside a crop
 * view. On the confirm button, a background thread takes the cropped bitmap, writes it to crop.png
 * under FileUtil.SDCARD_PAHT, and returns that path in "cropImagePath" with RESULT_OK. The back
 * icon and the system back key close the screen without a result.
 */
package com.jalrobex.icontest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.jalrobex.R;
import com.jalrobex.util.AnimTools;

public class CropImageUI extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, which happens inside cropImage, because window
		// features cannot be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		String path = intent.getStringExtra("path");
		cropImage(path);
	}

	/**
	 * 裁剪头像
	 * 
	 * @param path
	 *            图片的绝对路径
	 */
	private void cropImage(String path) {
		setContentView(R.layout.fragment_cropimage4);
		final CropImageView mCropImage = (CropImageView) findViewById(R.id.cropImg);
		Bitmap bm = BitmapFactory.decodeFile(path);
		Drawable drawable = new BitmapDrawable(bm);
		mCropImage.setDrawable(drawable, 300, 300);
		findViewById(R.id.btn_do_something).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cropping and writing happen off the UI thread, and the result is set
						// only after writeImage returns.
						new Thread(new Runnable() {
							@Override
							public void run() {
								Bitmap bm = mCropImage.getCropImage();
								FileUtil.writeImage(bm, FileUtil.SDCARD_PAHT
										+ "/crop" + ".png", 100);
								// The returned path is built the same way as the write target, and
								// every confirm reuses the same crop.png name, replacing the last
								// crop.
								Intent mIntent = new Intent();
								mIntent.putExtra("cropImagePath",
										FileUtil.SDCARD_PAHT + "/crop" + ".png");
								setResult(RESULT_OK, mIntent);
								finish();
								AnimTools.exitToRight(CropImageUI.this);
							}
						}).start();
					}
				});
		// No setResult call is made here, so the caller receives RESULT_CANCELED.
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				AnimTools.exitToRight(CropImageUI.this);
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
}
