/*
 * Shows the logged-in user's QR card: the VCard from MyVcarUtils supplies the name, id, gender
 * icon and avatar, and QrCodeUtils.createMyQrCode supplies the code image. onCreate runs init and
 * then initData inside one try, so an exception in either is only logged and the page stays open,
 * partly filled. A popup from PopwindowUtils offers share, save and scan, dispatched by view id in
 * onClick. Share and save both use the bitmap from FilesUtils.interceptScreen with a null second
 * argument, and the scan result goes to QrCodeScanResultUtils.
 */
package com.jalrobex.view.qrcode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.TwoOrBarCodeBean;
import com.jalrobex.entity.VCard;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.MyVcarUtils;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.image.UserIconUtils;
import com.jalrobex.util.popwindow.PopwindowUtils;
import com.jalrobex.util.qr.code.QrCodeScanResultUtils;
import com.jalrobex.util.qr.code.QrCodeUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;

/**
* 我的二维码页面
 */
@SuppressLint({ "InflateParams","RtlHardcoded","HandlerLeak" })
public class MyQrCodeCardActivity extends Activity implements View.OnClickListener{
	
	private final String LOG_TAG = MyQrCodeCardActivity.class.getName();
	
	// Request code shared by the scanner launch and the matching case in onActivityResult.
	public final static int SCANNIN_GREQUEST_CODE = 1;
	
	private VCard myVCard;
	
	private TextView textViewName;
	private ImageView imageViewIcon;
	private ImageView imageViewQrCode;
	private ImageView imageViewGener;
	private TextView textViewUserId;
	
	private TextView tvTitle;
	private ImageView imageViewReturn;
	private ImageView imageViewSettings;
	
	private PopupWindow popupWindowSettings;
	
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode_card);
        try {
			init();
			initData();
		} catch (Exception e) {
			Log.e(LOG_TAG,"init error",e);
		}
        
    }
	
	private void init() {
		mContext = MyQrCodeCardActivity.this;
		tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText("二维码名片");
		imageViewIcon = (ImageView)findViewById(R.id.imageview_icon);
		textViewName = (TextView)findViewById(R.id.textview_name);
		imageViewQrCode = (ImageView)findViewById(R.id.imageview_qr_code);
		imageViewGener = (ImageView)findViewById(R.id.imageview_gener);
		textViewUserId = (TextView)findViewById(R.id.textview_user_id);
		imageViewReturn = (ImageView)findViewById(R.id.iv_back);
		imageViewSettings = (ImageView)findViewById(R.id.iv_more);
		
		// PopwindowUtils builds the popup, and the entry views are found through its content view,
		// so this layout must contain the share, save and scanning ids.
		popupWindowSettings = PopwindowUtils.getPopupWindow(this, R.layout.popwindow_qr_code_card_view);
		
		imageViewReturn.setOnClickListener(this);
		imageViewSettings.setOnClickListener(this);
		popupWindowSettings.getContentView().findViewById(R.id.textview_share).setOnClickListener(this);
		popupWindowSettings.getContentView().findViewById(R.id.textview_save).setOnClickListener(this);
		popupWindowSettings.getContentView().findViewById(R.id.textview_scanning).setOnClickListener(this);
	}
	
	private void initData() {
		myVCard = MyVcarUtils.getLoginVCard(this);
		if(myVCard != null) {
			imageViewQrCode.setImageBitmap(QrCodeUtils.createMyQrCode(this));
			textViewName.setText(myVCard.getFirstName());
			// The default avatar is set first, so it remains visible unless loadUserIcon replaces
			// it.
			imageViewIcon.setImageResource(R.drawable.ic_contact_default_avatar);
			// The male icon shows only when gender equals "男" or "1". Any other value, including
			// null or "0", shows the female icon.
			if("男".equals(myVCard.getGender()) || "1".equals(myVCard.getGender())){
				imageViewGener.setImageResource(R.drawable.ic_male);
			}else {
				imageViewGener.setImageResource(R.drawable.ic_female);
			}
			textViewUserId.setText(myVCard.getId());
			// The avatar is looked up by the user id, the same id shown in the text view and used
			// for the saved file name.
			UserIconUtils.loadUserIcon(imageViewIcon, myVCard.getId(), this);
		}
	}
	
	private void saveQrCodeToPhone() {
		try {
			String qrPathDir = FilesUtils.getQrCodeDirect(this);
			if(qrPathDir != null && qrPathDir.length() > 0) {
				// The file is named after the user id, so id 1001 gives "1001.png", appended
				// directly to the directory string.
				String savePathName = myVCard.getId() + ".png";
				qrPathDir+= savePathName;
				// Unlike the group page, no view is passed here, only null.
				Bitmap qrCodeImgBitmap = FilesUtils.interceptScreen(this,null); 
				if(qrCodeImgBitmap != null) {
					boolean isSaveSuccess = FilesUtils.saveFile(qrPathDir,qrCodeImgBitmap);
					if(isSaveSuccess) {
						ToastUtil.showMessage(R.string.save_success);
						//释放
	                	qrCodeImgBitmap.recycle();
	                	System.gc();
	                	return;
					}
				}
			}
		} catch (Exception e) {
			Log.e(LOG_TAG,"保存二维码到手机出错.",e);
		}
		// Reached on every failure path: no directory, a null bitmap, a false save result, or an
		// exception.
		ToastUtil.showMessage(R.string.save_failed);
	}
	
	private void shareQrCode() {
		Intent intent = new Intent(Intent.ACTION_SEND);
    	intent.setType("image/*");
    	intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
    	intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_success));
    	intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
    	
        Bitmap qrCodeImgBitmap = FilesUtils.interceptScreen(MyQrCodeCardActivity.this,null);
        if(qrCodeImgBitmap == null) {
        	return;
        }
        // A null return means the gallery insert failed, so the bitmap is freed and the chooser is
        // not shown.
        String imagePath = MediaStore.Images.Media.insertImage(getContentResolver(), qrCodeImgBitmap, null, null);
        if(imagePath == null) {
        	qrCodeImgBitmap.recycle();
        	return;
        }
        Uri uri = Uri.parse(imagePath);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, getString(R.string.share_qr_code)));
        //释放
      	qrCodeImgBitmap.recycle();
      	System.gc();
	}
	
	
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.iv_back:
				finish();
				AnimTools.exitToRight(this);
				break;
			case R.id.iv_more:
				popupWindowSettings.showAsDropDown(view);
				break;
			case R.id.textview_share:
				popupWindowSettings.dismiss();
				shareQrCode();
				break;
			case R.id.textview_save:
				popupWindowSettings.dismiss();
				saveQrCodeToPhone();
				break;
			case R.id.textview_scanning:
				popupWindowSettings.dismiss();
				QrCodeScanningActivity();
				break;
		}
	}
	
	private void QrCodeScanningActivity() {
		try {
			Intent intent = new Intent();
	        intent.setClass(this,QrCodeScanningActivity.class);
	        // No CLEAR_TOP flag is set here, so the scanner launches as a plain new activity.
	        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
	        AnimTools.rightToLeft(this);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case SCANNIN_GREQUEST_CODE:
            // Cancelled scans are ignored. On success the result bean is read as a Serializable
            // under the "result" key.
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                TwoOrBarCodeBean twoOrBarCodeBean = (TwoOrBarCodeBean)bundle.getSerializable("result");
                QrCodeScanResultUtils.getInstance(this).
                handleQrCodeScanResult(twoOrBarCodeBean,this);
            }
            break;
        }
    }
	
	@Override
	public void onBackPressed() {
		// super finishes the activity first, and the exit animation then applies to that finish.
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
	
}
