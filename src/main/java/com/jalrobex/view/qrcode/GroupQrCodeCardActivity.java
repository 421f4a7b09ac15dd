/*
 * Shows a group's QR card (name, id, an invite QR bitmap from QrCodeUtils and a member grid) built
 * from the ECGroup and member list passed in the launching Intent under GROUP_KEY and
 * GROUP_MEMBER_KEY. onCreate runs init before reading those extras, because setDataView writes
 * into the views and the adapter that init creates. The top-bar "more" button opens a popup, and
 * each of its share, save and scan entries dismisses it, then runs one action. Share and save both
 * take the bitmap returned by FilesUtils.interceptScreen for the top-bar layout: share publishes
 * it to MediaStore and offers its URI through a chooser, and save writes it to a file named after
 * the group. Scan starts QrCodeScanningActivity for a result and passes the returned
 * TwoOrBarCodeBean to QrCodeScanResultUtils.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.GroupQrCodeMemberGridAdapter;
import com.jalrobex.entity.TwoOrBarCodeBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.qr.code.QrCodeScanResultUtils;
import com.jalrobex.util.qr.code.QrCodeUtils;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.List;

/**   
 * 类描述：群聊二维码名片页面
 */
public class GroupQrCodeCardActivity extends Activity implements View.OnClickListener {

	public static final String LOG_TAG = GroupQrCodeCardActivity.class.getName();
	
	/**
	 * Request code that links startActivityForResult in QrCodeScanningActivity() to the matching
	 * case in onActivityResult, so both places must use this constant.
	 */
	private final int SCANNIN_GREQUEST_CODE = 1;
	
	
	private TextView textViewGroupName;
	private ImageView imageViewGroupQrCode;
	private RelativeLayout relativeLayoutTopBar;
	private GridView gridViewGroupMember;
	private ImageView imageViewSettings;
	private TextView textViewGroupId;
	
	private ImageView imageViewReturn;
	private TextView textViewTitle;
	
	private LayoutInflater layoutInflater;
	private Context mContext;
	
	private PopupWindow popupWindowSettings;
	
	private GroupQrCodeMemberGridAdapter groupQrCodeMemberGridAdapter;
	
	private ECGroup ecGroup;
	/**
	 * Read from the Intent in onCreate and handed to the adapter as is, so it is null when the
	 * extra is absent.
	 */
	List<ECGroupMember> groupMembers; 
	
	/**
	 * Extra keys a caller must use when it puts the parcelable group and the member list into the
	 * Intent that starts this activity.
	 */
	public static final String GROUP_KEY = "GROUP_KEY";
    public static final String GROUP_MEMBER_KEY = "GROUP_MEMBER_KEY";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_qr_code_card);
        init();
        
        ecGroup = (ECGroup) getIntent().getParcelableExtra(GROUP_KEY);
        groupMembers = getIntent().getParcelableArrayListExtra(GROUP_MEMBER_KEY);
        setDataView(ecGroup);
       
    }
	
	@SuppressLint("InflateParams")
	private void init() {
		mContext = GroupQrCodeCardActivity.this;
		layoutInflater = LayoutInflater.from(this);
		groupQrCodeMemberGridAdapter = new GroupQrCodeMemberGridAdapter(this);
		
		imageViewReturn = (ImageView)findViewById(R.id.iv_back);
		imageViewSettings = (ImageView)findViewById(R.id.iv_more);
		textViewTitle = (TextView)findViewById(R.id.tv_title);
		textViewTitle.setText(R.string.group_qr_code_card);
		textViewGroupName = (TextView)findViewById(R.id.textview_group_name);
		imageViewGroupQrCode = (ImageView)findViewById(R.id.imageview_group_qr_code);
		relativeLayoutTopBar = (RelativeLayout)findViewById(R.id.relationlayout_title_bar);
		
		gridViewGroupMember = (GridView)findViewById(R.id.gridview_group_member);
		gridViewGroupMember.setAdapter(groupQrCodeMemberGridAdapter);
		textViewGroupId = (TextView)findViewById(R.id.textview_group_id);
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The popup is half the screen width, so a 1080 px wide display gives a 540 px popup whose
		// height wraps its content.
		int screenWidth = wm.getDefaultDisplay().getWidth();
		
		View viewLoadPopWindow = layoutInflater.inflate(R.layout.popwindow_qr_code_card_view, null);
		popupWindowSettings = new PopupWindow(viewLoadPopWindow,
				screenWidth / 2, LayoutParams.WRAP_CONTENT);
		popupWindowSettings.setTouchable(true);
		// Focusable together with a background drawable lets the popup take key input such as Back
		// and close on an outside touch.
		popupWindowSettings.setFocusable(true);
		popupWindowSettings.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.top_bg));
		
		imageViewReturn.setOnClickListener(this);
		imageViewSettings.setOnClickListener(this);
		// All three popup entries share this activity as listener, and onClick tells them apart by
		// view id.
		viewLoadPopWindow.findViewById(R.id.textview_share).setOnClickListener(this);
		viewLoadPopWindow.findViewById(R.id.textview_save).setOnClickListener(this);
		viewLoadPopWindow.findViewById(R.id.textview_scanning).setOnClickListener(this);
	}
	
	private void setDataView(ECGroup ecGroup) {
		// With a null group the name, id and QR image stay as laid out, but the member list below
		// is still pushed to the grid.
		if(ecGroup != null) {
			textViewGroupName.setText(ecGroup.getName());
			Bitmap bitmapQrCode = QrCodeUtils.createGroupInviteQrCode(ecGroup);
			// If QR creation returns null, the image view keeps whatever the layout gave it.
			if(bitmapQrCode != null) {
				imageViewGroupQrCode.setImageBitmap(bitmapQrCode);
			}
			
			textViewGroupId.setText(ecGroup.getGroupId());
		}
		groupQrCodeMemberGridAdapter.setMemberData(groupMembers);
		groupQrCodeMemberGridAdapter.notifyDataSetChanged();
	}
	
	private void shareQrCode() {
		Intent intent = new Intent(Intent.ACTION_SEND);
    	intent.setType("image/*");
    	intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share));
    	intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
    	intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_success));
    	// The new-task flag sits on the inner send intent that the chooser forwards.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	
        Bitmap qrCodeImgBitmap = FilesUtils.interceptScreen(GroupQrCodeCardActivity.this,relativeLayoutTopBar);
        if (qrCodeImgBitmap == null) {
        	return;
        }
        // insertImage stores a compressed copy in the gallery and returns its URI as a string, or
        // null on failure, in which case the bitmap is freed and nothing is shared.
        String insertedPath = MediaStore.Images.Media.insertImage(getContentResolver(), qrCodeImgBitmap, null, null);
        if (insertedPath == null) {
        	qrCodeImgBitmap.recycle();
        	return;
        }
        Uri uri = Uri.parse(insertedPath);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, getString(R.string.share_qr_code)));
        AnimTools.rightToLeft(GroupQrCodeCardActivity.this);
        //释放
      	qrCodeImgBitmap.recycle();
      	System.gc();
	}
	
	private void saveQrCodeToPhone() {
		try {
			String qrPathDir = FilesUtils.getQrCodeDirect(this);
			if(qrPathDir != null && qrPathDir.length() > 0) {
				if(ecGroup != null) {
					// Slashes in the group name become underscores so the name stays a single file
					// name, for example "A/B" gives "A_B.png". The name is appended directly to
					// the directory string.
					String savePathName = ecGroup.getName().replace('/', '_').replace('\\', '_') + ".png";
					qrPathDir+= savePathName;
					Bitmap qrCodeImgBitmap = FilesUtils.interceptScreen(this,relativeLayoutTopBar); 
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
			}
		} catch (Exception e) {
			Log.e(LOG_TAG,"保存二维码到手机出错.",e);
		}
		// Reached on every failure path: an empty or null directory, a null group or bitmap, a
		// false result from saveFile, or any exception.
		ToastUtil.showMessage(R.string.save_failed);
	}
	
	@Override
	public void onBackPressed() {
		// super finishes the activity, and the exit animation is then applied to that finish.
		super.onBackPressed();
		AnimTools.exitToRight(this);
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
	        // CLEAR_TOP removes any activities above an existing scanner instance in the task
	        // instead of stacking a second one.
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
            // Only RESULT_OK is handled, so a cancelled scan does nothing. The scanned bean comes
            // back as a Serializable under the "result" key.
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                TwoOrBarCodeBean twoOrBarCodeBean = (TwoOrBarCodeBean)bundle.getSerializable("result");
                QrCodeScanResultUtils.getInstance(this).
                handleQrCodeScanResult(twoOrBarCodeBean,this);
            }
            break;
        }
    }
	
}
