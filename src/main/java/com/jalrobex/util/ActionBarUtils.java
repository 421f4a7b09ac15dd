/*
 * Applies the app's green action-bar style to an Activity's ActionBar. The two titled overloads
 * take a string resource or a literal title. Both clear the logo and icon, enable the up
 * affordance with the home icon hidden, replace the platform up image with a white back arrow, and
 * show the bar. The bare overload only sets the background, hides home and shows the bar. Each
 * overload returns the ActionBar it was given, so calls can be chained.
 */
package com.jalrobex.util;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.widget.ImageView;

import com.jalrobex.R;

@SuppressLint("NewApi")
public class ActionBarUtils {

	public static ActionBar setActionBar(ActionBar actionBar, Activity activity,
			int resId) {
		actionBar.setTitle(resId);
		actionBar.setLogo(null);
		actionBar.setIcon(null);
		// getDrawable on a color resource yields a drawable that fills the bar with that color.
		actionBar.setBackgroundDrawable(activity.getResources().getDrawable(
				R.color.title_bg_green));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		// Uses the platform "up" view in the activity's decor when present. If it has none,
		// findViewById returns null and the up icon is left as it is.
		int upid = Resources.getSystem().getIdentifier("up", "id", "android");
		ImageView img = (ImageView) activity.findViewById(upid);
		if (img != null) {
			img.setImageResource(R.drawable.title_bar_back_white);
			// The left padding is 20 raw pixels and is not scaled by screen density.
			img.setPadding(20, 0, 0, 0);
		}
		actionBar.show();
		return actionBar;
	}

	public static ActionBar setActionBar(ActionBar actionBar, Activity activity,
			String title) {
		actionBar.setTitle(title);
		actionBar.setLogo(null);
		actionBar.setIcon(null);
		actionBar.setBackgroundDrawable(activity.getResources().getDrawable(
				R.color.title_bg_green));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		// Same up-view lookup as the resource-id overload; if the view is missing, the default
		// icon is left in place.
		int upid = Resources.getSystem().getIdentifier("up", "id", "android");
		ImageView img = (ImageView) activity.findViewById(upid);
		if (img != null) {
			img.setImageResource(R.drawable.title_bar_back_white);
			img.setPadding(20, 0, 0, 0);
		}
		actionBar.show();
		return actionBar;
	}

	/**
	 * Leaves the title, logo, icon and up settings as they were.
	 */
	public static ActionBar setActionBar(ActionBar actionBar, Activity activity) {
		actionBar.setBackgroundDrawable(activity.getResources().getDrawable(
				R.color.title_bg_green));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();
		return actionBar;
	}
}
