/*
 * Builds a drop-down menu popup anchored under a view, with four entries that each open a screen:
 * create group, search group, add friend and QR-code scanning. Each entry starts its activity from
 * the owning Activity, applies the right-to-left slide transition through AnimTools, and then
 * dismisses the popup. showPopupWindow toggles visibility, so the same anchor button both opens
 * and closes the menu.
 */
package com.jalrobex.ui.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.jalrobex.R;
import com.jalrobex.util.ActivityUtils;
import com.jalrobex.util.AnimTools;
import com.jalrobex.view.contact.ContactsSearchActivity;
import com.jalrobex.view.qrcode.QrCodeScanningActivity;
import com.yuntongxun.kitsdk.ui.group.BaseSearch;
import com.yuntongxun.kitsdk.ui.group.CreateGroupActivity;

public class MorePopWindow extends PopupWindow {

	private View conentView;
	/**
	 * Owning Activity, kept for the click listeners, which need an Activity to start screens, call
	 * startActivityForResult and override transitions.
	 */
	private Activity mcontext;

	public MorePopWindow(final Activity context) {
		mcontext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.add_popup_dialog, null);
		context.getWindowManager().getDefaultDisplay().getHeight();
		// Popup width is a third of the display width plus 50 pixels; for example, 1080 / 3 + 50 =
		// 410 pixels on a screen 1080 pixels wide.
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(w / 3 + 50);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Focusable and outside-touchable, together with the non-null transparent background set
		// below, let a touch outside the popup close it.
		this.setOutsideTouchable(true);

		// 刷新状态
		this.update();

		// 实例化一个全透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		this.setAnimationStyle(R.style.AnimationPreview);
		conentView.findViewById(R.id.action_create_group).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Any exception from starting the screen or applying the transition is
						// caught and ignored, and in that case the popup is not dismissed.
						try {
							ActivityUtils.startAty(mcontext,
									CreateGroupActivity.class);
							AnimTools.rightToLeft(mcontext);
							dismiss();
						} catch (Exception e) {
						}

					}

				});
		conentView.findViewById(R.id.action_search_group).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						ActivityUtils.startAty(mcontext, BaseSearch.class);
						AnimTools.rightToLeft(mcontext);
						dismiss();
					}

				});
		conentView.findViewById(R.id.action_add_friend).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mcontext,
								ContactsSearchActivity.class);
						mcontext.startActivity(intent);
						AnimTools.rightToLeft(mcontext);
						dismiss();
					}

				});
		conentView.findViewById(R.id.action_scanning_qr_code)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// CLEAR_TOP removes any activities above an existing scanner instance in
						// the task, and request code 1 delivers the scan result to the owning
						// Activity's onActivityResult.
						intent.setClass(mcontext, QrCodeScanningActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mcontext.startActivityForResult(intent, 1);
						AnimTools.rightToLeft(mcontext);
						dismiss();
					}

				});
	}

	/** 显示popupWindow，已显示时则关闭 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// Shifts the popup right by half the anchor's layout width, so 200 pixels gives 100;
			// MATCH_PARENT (-1) gives 0 and WRAP_CONTENT (-2) gives -1 by integer division.
			this.showAsDropDown(parent,
					parent.getLayoutParams().width / 2, 0);
		} else {
			this.dismiss();
		}
	}
}
