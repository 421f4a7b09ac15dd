/*
 * Holds the IM server's REST endpoint URLs as compile-time constants. Each one appends a path to
 * COMMON_HOST, so changing that prefix moves every endpoint.
 */
package com.jalrobex.im.constants;

public class HttpVaribleTest {

	// 服务器公共地址路径
	public static final String COMMON_HOST = "http://203.0.113.10:8080/imapp/rest/oauth/";
	public static final String URL_UPDATE_VCARD = COMMON_HOST + "vcard/update";
	/**
	 * Ends with a slash, ready for a further path segment to be appended.
	 */
	public static final String URL_LOAD_USER_ICON = COMMON_HOST + "userIcon/";
	public static final String URL_LOGIN = COMMON_HOST + "login";
	public static final String URL_SAVE_USER_ICON = COMMON_HOST + "saveIcon";
	public static final String URL_GET_DEPARTSTRUCT = COMMON_HOST
			+ "departStruct";
	public static final String URL_ADD_FRIEND = COMMON_HOST + "friend/add";
	public static final String URL_VCARD = COMMON_HOST + "vcard/";
	public static final String URL_SYNCHRONIZED_FRIEND = COMMON_HOST
			+ "friend/synchronized";

	public static final String URL_DELETE_FRIEND = COMMON_HOST
			+ "friend/delete";

}
