/*
 * Holds shared constants (user type codes, preference and token keys, the icon file suffix, an
 * image limit) and static lookups. The lookups turn numeric codes into display labels, either
 * fixed Chinese text or string resources read from the given Context.
 */
package com.jalrobex.util;

import android.content.Context;

import com.jalrobex.R;

public class UserInfoUtils {
	/**
	 * SynchronousData treats type 1 as teacher and every other type value as student.
	 */
	public static final int TYPE_TEACHER = 1; // 老师
	public static final int TYPE_STUDENT = 2; // 学生

	public static final String NAME = "name";// 登陆的用户名
	public static final String PASSWORD = "password";// 登陆的密码
	public static final String ACCOUNT_LIST = "ACCOUNT_LIST";
	public static final String IS_SUCCESS_LOGIN_KEY = "is_success_login_key";
	public static final String TOKEN_EXPIRES_IN = "expires_in";
	/**
	 * The same key that SynchronousData reads from shared preferences to get the logged-in user
	 * id.
	 */
	public static final String ACCOUNT = "account";
	/**
	 * The same name as the intent extra that SynchronousData reads for the sync token.
	 */
	public static final String ACCESS_TOKEN = "access_token";
	public static final String TOKEN_TYPE = "token_type";
	public static final String REFRESH_TOKEN = "refresh_token";
	public static final String USER_TYPE = "user_type";
	public static final String USER_ICON_TYPE = ".png";
	public static final int MAX_IMAGE = 5;// 图片上传的最大张数

	public static final String SHARING = "sharing";// SharedPreferences的存储名称
	public static final String MALE = "男";// 性别为男

	public static String getXbmc(String xbm) {
		// This default is returned for null, because the NullPointerException is caught, and for
		// any code outside 0–3; for example "1" gives 男 and "9" gives 未说明性别.
		String xbmc = "未说明性别";
		try {
			// 性别,0为未知性别,1为男,2为女,3为未说明性别
			if (xbm.equals("0") || xbm == "0") {
				xbmc = "未知性别";
			} else if (xbm.equals("1") || xbm == "1") {
				xbmc = "男";
			} else if (xbm.equals("2") || xbm == "2") {
				xbmc = "女";
			} else if (xbm.equals("3") || xbm == "3") {
				xbmc = "未说明性别";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xbmc;
	}

	public static String getCfjdmc(String cfjd) {
		// Codes 1–5 map to labels; any other code, or null, gives the empty string.
		String cfjdmc = "";
		try {
			if (cfjd.equals("1") || cfjd == "1") {
				cfjdmc = "警告";
			} else if (cfjd.equals("2") || cfjd == "2") {
				cfjdmc = "严重警告";
			} else if (cfjd.equals("3") || cfjd == "3") {
				cfjdmc = "记过";
			} else if (cfjd.equals("4") || cfjd == "4") {
				cfjdmc = "留校察看";
			} else if (cfjd.equals("5") || cfjd == "5") {
				cfjdmc = "开除学籍";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cfjdmc;
	}

	public static String getFcjdmc(String fcjd) {
		// Same table as getCfjdmc plus code 6; any other code, or null, gives the empty string.
		String fcjdmc = "";
		try {
			if (fcjd.equals("1") || fcjd == "1") {
				fcjdmc = "警告";
			} else if (fcjd.equals("2") || fcjd == "2") {
				fcjdmc = "严重警告";
			} else if (fcjd.equals("3") || fcjd == "3") {
				fcjdmc = "记过";
			} else if (fcjd.equals("4") || fcjd == "4") {
				fcjdmc = "留校察看";
			} else if (fcjd.equals("5") || fcjd == "5") {
				fcjdmc = "开除学籍";
			} else if (fcjd.equals("6") || fcjd == "6") {
				fcjdmc = "废除处分";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fcjdmc;
	}

	/***
	 * 招办类型是否是征兵
	 * 
	 * @param context
	 * @param type
	 * @return
	 */
	public static String getZbType(Context context, int type) {
		// Only 1 and 2 map to resource strings; any other value gives the empty string.
		String types = "";
		// 招办类型，1非征兵，2征兵
		if (type == 1) {
			types = context.getString(R.string.direct_recruit_soldiers);
		} else if (type == 2) {
			types = context.getString(R.string.conscripts);
		}
		return types;
	}

	/**
	 * 户口类型：0农业；1非农业；
	 * 
	 * @param context
	 * @param type
	 * @return
	 */
	public static String getHkType(Context context, int type) {
		// Only 0 and 1 map to resource strings; any other value gives the empty string.
		String types = "";
		// 户口类型：0农业；1非农业；
		if (type == 0) {
			types = context.getString(R.string.agriculture);
		} else if (type == 1) {
			types = context.getString(R.string.agriculture_no);
		}
		return types;
	}

}
