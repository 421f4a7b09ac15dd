/*
 * Builds a dialog-style notice entirely in code: a dimmed full-screen layer centring a white
 * rounded card. The card holds a title, the message and an OK button that finishes the activity.
 * The message comes from the "msg" extra, with a built-in default when it is missing.
 */
package com.jalrobex.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 账号异常提示（如账号在其他设备登录被迫下线）。提示文字来自 String 参数 "msg"，点“确定”关闭。
 */
public class AccountWarnActivity extends Activity {

	public static final String MSG = "msg";

	private static final String DEFAULT_MSG = "您的账号已在其他设备登录，请重新登录。";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		String msg = getIntent().getStringExtra(MSG);
		// Missing, empty or literal "null" text falls back to the default, so the card never shows
		// an empty or "null" message.
		if (TextUtils.isEmpty(msg) || "null".equals(msg)) {
			msg = DEFAULT_MSG;
		}

		LinearLayout root = new LinearLayout(this);
		root.setGravity(Gravity.CENTER);
		// Black at 0x80 = 128/255 alpha, about half transparent.
		root.setBackgroundColor(Color.parseColor("#80000000"));
		// 32 dp on every side keeps the card off the screen edges.
		root.setPadding(dp(32), dp(32), dp(32), dp(32));

		LinearLayout card = new LinearLayout(this);
		card.setOrientation(LinearLayout.VERTICAL);
		card.setPadding(dp(20), dp(20), dp(20), dp(12));
		// A GradientDrawable gives the card its white fill and 6 dp rounded corners.
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(6));
		card.setBackgroundDrawable(bg);

		TextView title = new TextView(this);
		title.setText("下线通知");
		title.setTextColor(Color.parseColor("#FF333333"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		card.addView(title, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView message = new TextView(this);
		message.setText(msg);
		message.setTextColor(Color.parseColor("#FF666666"));
		message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins space the message 14 dp from the title above and from the button below.
		messageParams.topMargin = dp(14);
		messageParams.bottomMargin = dp(14);
		card.addView(message, messageParams);

		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing only finishes this activity and returns to the screen underneath.
				finish();
			}
		});
		LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Aligns the button to the right edge of the vertical card.
		okParams.gravity = Gravity.RIGHT;
		card.addView(ok, okParams);

		// The card spans the root's width minus its padding and is as tall as its content, centred
		// by the root's gravity.
		root.addView(card, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	private int dp(int value) {
		// Converts dp to pixels and truncates; at density 3, dp(32) is 96.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
