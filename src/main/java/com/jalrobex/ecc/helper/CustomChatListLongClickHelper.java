/*
 * Decodes a QR code from an image chat message on long-press and hands the decoded text to
 * QrCodeScanResultUtils. A sent message is decoded at once from its local file; a received one is
 * downloaded with Universal Image Loader and decoded in the load callback, after this method has
 * returned. The context stored in mContext on each call is read later by handleQrCodeResult,
 * including from that callback.
 */
package com.jalrobex.ecc.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.jalrobex.R;
import com.jalrobex.entity.TwoOrBarCodeBean;
import com.jalrobex.util.qr.code.QrCodeScanResultUtils;
import com.jalrobex.util.qr.code.QrCodeUtils;
import com.google.zxing.Result;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatListLongClickProvider;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.io.File;

/**
 * 聊天页面长按事件
 */
public class CustomChatListLongClickHelper implements
		ECCustomChatListLongClickProvider {

	private Context mContext;

	private final String LOG_TAG = CustomChatListLongClickHelper.class.getName();
	@Override
	public void chattingItemLongClickQrCode(Context context,
			ECMessage detail) {
		try {
			this.mContext = context;
			if (context == null ||detail == null) {
				return;
			}
			//解析二维码(发送方解析是本地解析，接收方解析是网络解析)
			ECFileMessageBody  fileMessageBody = (ECFileMessageBody) detail.getBody();
			if (detail.getDirection() == ECMessage.Direction.SEND) {//发送方解析是本地解析	
				String    localFilePath  =	fileMessageBody.getLocalUrl();
				if (!TextUtils.isEmpty(localFilePath)) {
					File imageFile = new File(localFilePath);
					if (imageFile.exists()) {
						Result  result = QrCodeUtils.scanningImage(imageFile.getAbsolutePath());
						if(result!=null){
							TwoOrBarCodeBean  twoOrBarCodeBean = new TwoOrBarCodeBean();
							twoOrBarCodeBean.setResult(result.getText());
							handleQrCodeResult(twoOrBarCodeBean);
							Log.i(LOG_TAG, "qrcode Result[" +result.getText()+"]");
							return;
						}	
					}
				}
				// One toast covers three cases: empty path, missing file, or no code found in the
				// image.
				ToastUtil.showMessage(R.string.file_no_exits);
			} else if (detail.getDirection() == ECMessage.Direction.RECEIVE) {//接收方解析是网络解析
				String  remoteFilePath = fileMessageBody.getRemoteUrl();
				if (!TextUtils.isEmpty(remoteFilePath)) {
					// The callbacks run after chattingItemLongClickQrCode has returned, so the
					// outer catch does not cover them and the completion callback has its own.
					ImageLoadingListener  listener = new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}
						@Override
						public void onLoadingFailed(String imageUri, View arg1,
								FailReason failReason) {
							ToastUtil.showMessage(R.string.analyse_failed);
							Log.e(LOG_TAG,"down image failed",failReason.getCause());
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap bitmap) {
							try {
								Log.i("asd", bitmap.toString()+"");
								if(bitmap!=null)
								{
									Log.i("asd", ""+bitmap);
									// The decoded text may be empty; handleQrCodeResult then drops
									// it.
									String  result  = QrCodeUtils.scanningQrCodeImage(bitmap);
									TwoOrBarCodeBean  twoOrBarCodeBean = new TwoOrBarCodeBean();
									twoOrBarCodeBean.setResult(result);
									handleQrCodeResult(twoOrBarCodeBean);
									Log.i(LOG_TAG, "qrcode Result[" +result+"]");
									// The bitmap is released right after decoding.
									bitmap.recycle();
								}	
							} catch (Exception e) {
							    Log.i("asd","接收方解析失败");
								ToastUtil.showMessage(R.string.analyse_failed);
								e.printStackTrace();
							}
							
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}
					};
					ImageLoader.getInstance().loadImage(remoteFilePath, listener);
				}
			}
		}catch (Exception e) {
		
			Log.i("asd", "发送方解析失败");
			ToastUtil.showMessage(R.string.analyse_failed);
			e.printStackTrace();
		}
	}

	/**
	 * 处理二维码解析
	 * @param twoOrBarCodeBean
	 */
	private void handleQrCodeResult(TwoOrBarCodeBean twoOrBarCodeBean) {
		// A null or empty result is dropped without any message to the user.
		String  result = twoOrBarCodeBean.getResult();
		if (!TextUtils.isEmpty(result)) {//解析结果
			QrCodeScanResultUtils   resultUtils = new QrCodeScanResultUtils(mContext);
			resultUtils.handleQrCodeScanResult(twoOrBarCodeBean, mContext);
		}
	}
	

}
