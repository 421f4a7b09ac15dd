/*
 * Shows a dialog with the logged-in user's QR code, name, gender icon, id and avatar. The
 * constructor reads the screen size once; show() uses it to size a freshly built AlertDialog,
 * fills the views from the local VCard stored under the saved "account" id, and keeps the dialog
 * in a field so a later show() or dismiss() can close it.
 */
package com.jalrobex.util.qr.code;

import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.VCard;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.image.UserIconUtils;

/**
 * 我的二维码数据提供
 */
public class QrCodeViewUtils {
	
	/**
	 * Read once in the constructor and never refreshed, so a size change after construction is not
	 * reflected in the dialog size.
	 */
	private int screenWidth;
	private int screenHeight;
	
	private AlertDialog alertDialog;
	
	private ImageView imageViewQrCode;
	private TextView textViewName;
	private ImageView imageViewIcon;
	private ImageView imageViewGener;
	private TextView textViewUserId;
	
	private Context mContext;
	
	public QrCodeViewUtils(Context context) {
		mContext = context;
		
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
	}
	
	/**
	 * 显示dialog
	 */
	public void show() {
		// A dialog still on screen is closed before the field is replaced, so repeated show()
		// calls do not stack dialogs.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		String userId = SharedPreferencesUtils.getInstances(mContext).getString("account");
		// 本地数据
		VCard myVCard = VCardSqlManager.getInstance().getVCard(userId);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		alertDialog = builder.create();
		alertDialog.show();
		// The layout is set after show() and the views are looked up only afterwards; looking them
		// up before this call would return null.
		alertDialog.setContentView(R.layout.qr_code_view);
		alertDialog.getWindow()
				.setLayout((screenWidth * 4) / 5, (screenHeight * 2) / 3);
		imageViewQrCode = (ImageView) alertDialog.getWindow().findViewById(
				R.id.imageview_qr_code);
		textViewName = (TextView) alertDialog.getWindow().findViewById(
				R.id.textview_name);
		imageViewIcon = (ImageView) alertDialog.getWindow().findViewById(
				R.id.imageview_icon);
		imageViewGener = (ImageView) alertDialog.getWindow().findViewById(
				R.id.imageview_gener);
		textViewUserId = (TextView) alertDialog.getWindow().findViewById(
				R.id.textview_user_id);

		// With no local VCard the dialog still opens, showing the layout's default contents.
		if (myVCard != null) {
			String myUserId = myVCard.getId();
			// The QR bitmap is built by QrCodeUtils from the context alone, not from myVCard.
			imageViewQrCode.setImageBitmap(QrCodeUtils.createMyQrCode(mContext));
			textViewName.setText(myVCard.getFirstName());
			// Only this exact gender literal selects the male icon; any other value, including
			// null, shows the female icon.
			if ("男".equals(myVCard.getGender())) {
				imageViewGener.setImageResource(R.drawable.ic_male);
			} else {
				imageViewGener.setImageResource(R.drawable.ic_female);
			}
			textViewUserId.setText(myUserId);
			UserIconUtils.loadUserIcon(imageViewIcon, myUserId, mContext);
		}

	}
	
	public void dismiss() {
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}
}
