/*
 * Builds the banner in code: an outer vertical layout holding one tinted horizontal row with a
 * small spinner, an alert icon and a wrapping text view. reconnect makes the row and the outer
 * view visible and shows exactly one of spinner or icon; hideWarnBannerView sets them back to
 * GONE. The text stays as last set, and the row starts hidden.
 */
package com.jalrobex.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 网络/服务器连接提示栏：连接中显示进度圈，连接失败显示警告图标，文字说明当前状态。
 * reconnect 显示提示栏，hideWarnBannerView 隐藏提示栏。点击事件由使用者设置（重新连接）。
 */
public class NetWarnBannerView extends LinearLayout {

	private LinearLayout mContentView;
	private ProgressBar mProgressBar;
	private ImageView mWarnIcon;
	private TextView mWarnText;

	public NetWarnBannerView(Context context) {
		super(context);
		init(context);
	}

	public NetWarnBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NetWarnBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		// Being clickable lets the banner take a click listener and consume taps instead of
		// passing them to views beneath it.
		setClickable(true);

		int padding = dp(10);
		mContentView = new LinearLayout(context);
		mContentView.setOrientation(HORIZONTAL);
		mContentView.setGravity(Gravity.CENTER_VERTICAL);
		mContentView.setPadding(dp(16), padding, dp(16), padding);
		mContentView.setBackgroundColor(Color.parseColor("#FFF6D9D9"));
		mContentView.setVisibility(GONE);

		int iconSize = dp(20);
		// Small style in indeterminate mode gives a spinner, hidden until reconnect(true).
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgressBar.setIndeterminate(true);
		mProgressBar.setVisibility(GONE);
		mContentView.addView(mProgressBar, new LayoutParams(iconSize, iconSize));

		mWarnIcon = new ImageView(context);
		mWarnIcon.setImageResource(android.R.drawable.ic_dialog_alert);
		mWarnIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mContentView.addView(mWarnIcon, new LayoutParams(iconSize, iconSize));

		mWarnText = new TextView(context);
		mWarnText.setTextColor(Color.parseColor("#FF8A1F1F"));
		mWarnText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mWarnText.setSingleLine(false);
		// Zero width with weight 1 gives the text all remaining row width, so long text wraps
		// instead of pushing the icons out.
		LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		textParams.leftMargin = dp(10);
		mContentView.addView(mWarnText, textParams);

		addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 设置提示文字
	 */
	public void setNetWarnText(String text) {
		mWarnText.setText(text);
	}

	/**
	 * 显示提示栏。reconnect 为 true 表示正在连接（显示进度圈），false 表示连接失败（显示警告图标）。
	 */
	public void reconnect(boolean reconnect) {
		mProgressBar.setVisibility(reconnect ? VISIBLE : GONE);
		mWarnIcon.setVisibility(reconnect ? GONE : VISIBLE);
		mContentView.setVisibility(VISIBLE);
		// Both the row and the outer view must be visible; hiding sets both to GONE so the banner
		// takes no space.
		setVisibility(VISIBLE);
	}

	/**
	 * 隐藏提示栏
	 */
	public void hideWarnBannerView() {
		mProgressBar.setVisibility(GONE);
		mContentView.setVisibility(GONE);
		setVisibility(GONE);
	}

	/**
	 * Converts dp to pixels for this display, truncating the fraction; for example 10dp at density
	 * 1.5 gives 15px.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
