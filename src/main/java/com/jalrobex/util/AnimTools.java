/*
 * Wraps Activity.overridePendingTransition with the app's slide and push animation pairs. Each
 * call must come right after startActivity or finish so that it applies to that transition.
 */
package com.jalrobex.util;

import android.app.Activity;

import com.jalrobex.R;

/**
 * Activity 跳转动画工具类
 */
public class AnimTools {
	public static void leftToRight(Activity mActivity) {
		mActivity.overridePendingTransition(R.anim.base_slide_left_in,
				R.anim.base_slide_remain);
	}

	public static void rightToLeft(Activity mActivity) {
		mActivity.overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}

	/** 退出时的动画 */
	public static void exitToRight(Activity mActivity) {
		// An enter animation of 0 means the incoming screen appears without animation while this
		// one slides out to the right.
		mActivity.overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	public static void pushUp(Activity mActivity) {
		mActivity.overridePendingTransition(R.anim.push_up_in,
				R.anim.push_up_out);
	}
}
