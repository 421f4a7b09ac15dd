/*
 * Fetches user cards from the app server and turns their JSON into VCard objects, some of which
 * are also stored locally. Each request method puts the stored access token into a URL, sends it
 * asynchronously, and passes the reply to handleVCardRespone or handleVCardResponeByQuery. These
 * read type to pick the teacher or student sub-object, build the card with getVCard(JSONObject),
 * fill in a local icon path when there is no photo, and hand the card to a
 * VCardRequestHttpListener. getFriendVCard and handleAddFriendResponeJson also save the card and
 * link it to the logged-in account in the friend table. The tag listener must be set before
 * getVCard(tag, ...) or its results are dropped.
 */
package com.jalrobex.util.vcard;

import android.content.Context;
import android.util.Log;

import com.jalrobex.R;
import com.jalrobex.entity.VCard;
import com.jalrobex.storage.FriendSqlManager;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.util.BroadCastUtils;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.TextUtils;
import com.jalrobex.util.UserInfoUtils;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.jalrobex.util.image.UserIconUtils;
import com.jalrobex.view.contact.ContactsSearchActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class VCardUtils {
	private static final String LOG_TAG = VCardUtils.class.getName();

	/**
	 * Receives the results of getVCard(tag, userId, context); while it is null, those results are
	 * discarded.
	 */
	private VCardRequestHttpListenerTag vCardRequestHttpListenerTag;

	public void setvCardRequestHttpListenerTag(VCardRequestHttpListenerTag vCardRequestHttpListenerTag) {
		this.vCardRequestHttpListenerTag = vCardRequestHttpListenerTag;
	}

	/**
	 * 根据jsonStr创建VCard对象
	 */
	public VCard getVCard(JSONObject json) {
		// Created before the try, so a parse error returns a partly filled card rather than null;
		// fields read before the failing key keep their values.
		VCard vcard = new VCard();
		try {

			// departmentnumber, email, firstname, gender, iconversion, mobile and phone are
			// required: getString throws on the first missing key and parsing stops there.
			vcard.setDepartmentnumber(TextUtils.checkString(json.getString("departmentnumber")));
			vcard.setEmail(TextUtils.checkString(json.getString("email")));
			vcard.setFirstName(TextUtils.checkString(json.getString("firstname")));
			vcard.setGender(TextUtils.checkString(json.getString("gender")));
			String iconversionStr = json.getString("iconversion");

			// Skips an empty value or the text null, which is what getString gives for a JSON
			// null; other non-numeric text throws in Integer.valueOf, leaving mobile, phone and
			// the optional fields unset.
			if (!android.text.TextUtils.isEmpty(iconversionStr) && !iconversionStr.equals("null")) {
				vcard.setIconversion(Integer.valueOf(iconversionStr));
			}

			vcard.setMobile(TextUtils.checkString(json.getString("mobile")));
			vcard.setPhone(TextUtils.checkString(json.getString("phone")));
			if (json.has("classname")) {
				vcard.setClassname(TextUtils.checkString(json.getString("classname")));
			}
			if (json.has("classnumber")) {
				vcard.setClassnumber(TextUtils.checkString(json.getString("classnumber")));
			}
			// The id comes from sid or tid; when both are present tid wins because it is set last.
			if (json.has("sid")) {
				vcard.setId(TextUtils.checkString(json.getString("sid")));
			}
			if (json.has("tid")) {
				vcard.setId(TextUtils.checkString(json.getString("tid")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vcard;
	}

	/**
	 * Fetches one user's card by id, with the id URL-encoded into the path. A null listener is
	 * allowed and then learns nothing.
	 */
	public void getVCard(String userId, Context context, VCardRequestHttpListener vCardRequestHttpListener) {

		String access_token = SharedPreferencesUtils.getInstances(context).getString("access_token");

		String url = "https://app-server.example/AppServer/rest/oauth/im/vcard/" + android.net.Uri.encode(userId) + "?token=" + access_token;

		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("getVcard",
				new HttpRequestCallBack() {

					// Array replies are ignored, so the listener is not called for them.
					@Override
					public void onHttpSuccess(String httpTag, JSONArray jsonArray) {

					}

					@Override
					public void onHttpSuccess(String httpTag, JSONObject respJson) {
						try {
							Log.i("myvcard", respJson.toString());
							handleVCardRespone(respJson, context, vCardRequestHttpListener);
						} catch (Exception e) {
							if (vCardRequestHttpListener != null) {
								vCardRequestHttpListener.vcardRequestFailed();
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onHttpFailure(String httpTag, Throwable error) {
						if (vCardRequestHttpListener != null) {
							vCardRequestHttpListener.vcardRequestFailed();
						}
						Log.e(LOG_TAG, "get vcard info failed", error);
					}
				}));
	}

	/**
	 * Works like the id lookup, but sends free text and expects a list of matches.
	 */
	public void getVCardByQuery(String query, Context context, VCardRequestHttpListener vCardRequestHttpListener) {

		String access_token = SharedPreferencesUtils.getInstances(context).getString("access_token");

		String url = "https://app-server.example/AppServer/rest/oauth/im/query/" + android.net.Uri.encode(query) + "?token=" + access_token;

		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("query",
				new HttpRequestCallBack() {

					@Override
					public void onHttpSuccess(String httpTag, JSONArray jsonArray) {

					}

					@Override
					public void onHttpSuccess(String httpTag, JSONObject respJson) {
						try {
							Log.i("myvcard", respJson.toString());
							handleVCardResponeByQuery(respJson, context, vCardRequestHttpListener);
						} catch (Exception e) {
							if (vCardRequestHttpListener != null) {
								vCardRequestHttpListener.vcardRequestFailed();
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onHttpFailure(String httpTag, Throwable error) {
						if (vCardRequestHttpListener != null) {
							vCardRequestHttpListener.vcardRequestFailed();
						}
						Log.e(LOG_TAG, "get vcard info failed", error);
					}
				}));
	}

	/**
	 * Expects success plus obj holding type and a teacher or student object. For any other type
	 * the card stays null, and success is still reported with that null card.
	 */
	private void handleVCardRespone(JSONObject jsonObj, Context context,
			VCardRequestHttpListener vCardRequestHttpListener) {
		try {
			boolean success = jsonObj.getBoolean("success");
			if (success) {
				JSONObject object = jsonObj.getJSONObject("obj");
				int type = object.getInt("type");
				VCard vCard = null;
				if (type == UserInfoUtils.TYPE_TEACHER) {// 老师
					JSONObject teacherJsonObject = object.getJSONObject("teacher");
					vCard = getVCard(teacherJsonObject);
				} else if (type == UserInfoUtils.TYPE_STUDENT) {// 学生
					JSONObject studentJson = object.getJSONObject("student");
					vCard = getVCard(studentJson);
				}
				if (vCard != null) {
					vCard.setUserType(type);

					String userId = vCard.getId();
					// A card without a photo gets the local PNG path that FilesUtils derives from
					// its user id.
					if (android.text.TextUtils.isEmpty(vCard.getPhoto())) {
						vCard.setPhoto(FilesUtils.getUserIconPngPath(userId, context));
					}
				}
				if (vCardRequestHttpListener != null) {
					vCardRequestHttpListener.vcardRequestSuccess(vCard);
				}
			} else {
				if (vCardRequestHttpListener != null) {
					vCardRequestHttpListener.vcardRequestFailed();
				}
				String respMsg = jsonObj.getString("msg");
				Log.e(LOG_TAG, "get vcard info failed msg[" + respMsg + "]");
			}
		} catch (Exception e) {
			if (vCardRequestHttpListener != null) {
				vCardRequestHttpListener.vcardRequestFailed();
			}
			e.printStackTrace();
		}
	}

	/**
	 * Handles obj.queryData, an array of the same entries as a single reply: the listener gets one
	 * success call per match, in array order, and an empty array produces no listener calls.
	 */
	private void handleVCardResponeByQuery(JSONObject jsonObj, Context context,
			VCardRequestHttpListener vCardRequestHttpListener) {
		try {
			boolean success = jsonObj.getBoolean("success");
			if (success) {
				JSONArray jsonArray = jsonObj.getJSONObject("obj").getJSONArray("queryData");

				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject object = jsonArray.getJSONObject(j);
					int type = object.getInt("type");
					VCard vCard = null;
					if (type == UserInfoUtils.TYPE_TEACHER) {// 老师
						JSONObject teacherJsonObject = object.getJSONObject("teacher");
						vCard = getVCard(teacherJsonObject);
					} else if (type == UserInfoUtils.TYPE_STUDENT) {// 学生
						JSONObject studentJson = object.getJSONObject("student");
						vCard = getVCard(studentJson);
					}
					if (vCard != null) {
						vCard.setUserType(type);

						String userId = vCard.getId();
						if (android.text.TextUtils.isEmpty(vCard.getPhoto())) {
							vCard.setPhoto(FilesUtils.getUserIconPngPath(userId, context));
						}
					}
					if (vCardRequestHttpListener != null) {
						Log.i("zhongwenvcard1", String.valueOf(vCard));
						vCardRequestHttpListener.vcardRequestSuccess(vCard);
					}

				}
				// Requires the context to be a ContactsSearchActivity; searchFinish runs once
				// after all matches have been delivered, including when there were none.
				ContactsSearchActivity con = (ContactsSearchActivity) context;
				con.searchFinish();
				return;
			} else {
				if (vCardRequestHttpListener != null) {
					vCardRequestHttpListener.vcardRequestFailed();
				}
				String respMsg = jsonObj.getString("msg");
				Log.e(LOG_TAG, "get vcard info failed msg[" + respMsg + "]");
			}
		} catch (Exception e) {
			if (vCardRequestHttpListener != null) {
				vCardRequestHttpListener.vcardRequestFailed();
			}
			e.printStackTrace();
		}
	}

	/**
	 * The caller supplies the full URL, token included. Transport failures only show a toast and
	 * never reach the listener, which hears only from handleVCardRespone.
	 */
	public void getUserVCard(String url, final Context context, final VCardRequestHttpListener vCardRequestHttpListener) {

		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("getVCard",
				new HttpRequestCallBack() {
					@Override
					public void onHttpSuccess(String httpTag, JSONArray jsonArray) {
					}

					@Override
					public void onHttpSuccess(String httpTag, JSONObject jsonObj) {
						// A null reply is dropped with no toast and no listener call.
						if (null == jsonObj) {
							return;
						}
						try {
							handleVCardRespone(jsonObj, context, vCardRequestHttpListener);
						} catch (Exception e) {
							ToastUtil.showMessage(R.string.get_info_failed);
							e.printStackTrace();
						}
					}

					@Override
					public void onHttpFailure(String httpTag, Throwable arg1) {
						ToastUtil.showMessage(R.string.get_info_failed);
						Log.e(LOG_TAG, "get vcard failed", arg1);
					}
				}));
	}

	/**
	 * 获取VCard信息
	 */
	public void getVCard(final String tag, final String userId, final Context context) {
		// A fresh helper makes the request, but the anonymous listener reads this instance's tag
		// listener at the time the reply arrives, so results go to whatever is set here.
		VCardUtils vCardUtils = new VCardUtils();
		vCardUtils.getVCard(userId, context, new VCardRequestHttpListener() {

			@Override
			public void vcardRequestSuccess(VCard v) {
				if (vCardRequestHttpListenerTag != null) {
					vCardRequestHttpListenerTag.vcardRequestSuccessTag(tag, v);
				}
			}

			@Override
			public void vcardRequestFailed() {
				// Failures are only logged, because the tag listener has no failure callback.
				Log.e(LOG_TAG, "get vcard info failed, userId[" + userId + "]");
			}
		});
	}

	/**
	 * Parses an add-friend reply shaped like a card reply and, for a teacher or student, stores
	 * the card and the friendship. Problems surface only as a toast and a log entry. An obj that
	 * is missing, null or lacks type does nothing.
	 */
	public void handleAddFriendResponeJson(JSONObject jsonObj, final Context context) {
		try {
			boolean success = jsonObj.getBoolean("success");
			if (success) {
				if (jsonObj.has("obj") && !jsonObj.isNull("obj")) {
					JSONObject object = jsonObj.getJSONObject("obj");

					String account = SharedPreferencesUtils.getInstances(context).getString(
							"account");

					if (object != null && object.has("type")) {
						int type = object.getInt("type");

						VCard vCard = null;
						if (type == UserInfoUtils.TYPE_TEACHER) {// 老师
							JSONObject teacherJsonObject = object.getJSONObject("teacher");
							vCard = getVCard(teacherJsonObject);
						} else if (type == UserInfoUtils.TYPE_STUDENT) {// 学生
							JSONObject studentJson = object.getJSONObject("student");
							vCard = getVCard(studentJson);
						}
						if (vCard != null) {
							vCard.setUserType(type);

							String userId = vCard.getId();
							if (android.text.TextUtils.isEmpty(vCard.getPhoto())) {
								vCard.setPhoto(FilesUtils.getUserIconPngPath(userId, context));

							}
							// A known user only has the card updated, a new user gets the card; either
							// way a missing friend row links the logged-in account to this user.
							if (VCardSqlManager.getInstance().isExits(userId)) {
								VCardSqlManager.getInstance().update(userId, vCard);
							} else {
								VCardSqlManager.getInstance().insert(vCard);
							}
							if (!FriendSqlManager.getInstance().isMyFriend(account, userId)) {
								FriendSqlManager.getInstance().insert(account, userId, "");
							}
							// 获取用户头像
							UserIconUtils.getUserIcon(null, userId, 0, context);
						}
					}

				}

			} else {
				// msg is required here; if it is absent, getString throws and the catch shows the
				// same toast.
				String msg = jsonObj.getString("msg");
				ToastUtil.showMessage(R.string.get_info_failed);
				Log.e(LOG_TAG, "get user VCard failed, msg[" + msg + "]");
			}
		} catch (Exception e) {
			ToastUtil.showMessage(R.string.get_info_failed);
			e.printStackTrace();
		}
	}

	/**
	 * Fetches a friend's card by id, stores it and the friendship the same way
	 * handleAddFriendResponeJson does, requests the icon, and then sends the contacts-list update
	 * broadcast.
	 */
	public void getFriendVCard(final String friendId, final Context context) {
		VCardUtils vCardUtils = new VCardUtils();
		vCardUtils.getVCard(friendId, context, new VCardRequestHttpListener() {

			@Override
			public void vcardRequestSuccess(VCard v) {
				// A null card, which comes from an unrecognised type, is skipped with no store,
				// broadcast or log.
				if (v != null) {
					String userId = v.getId();

					String account = SharedPreferencesUtils.getInstances(context).getString(
							"account");
					if (VCardSqlManager.getInstance().isExits(userId)) {
						VCardSqlManager.getInstance().update(userId, v);
					} else {
						VCardSqlManager.getInstance().insert(v);
					}
					if (!FriendSqlManager.getInstance().isMyFriend(account, userId)) {
						FriendSqlManager.getInstance().insert(account, userId, "");
					}
					// 获取用户头像
					UserIconUtils.getUserIcon(null, userId, 0, context);

					BroadCastUtils.sendContactsListUiUpdateBroadCast(context);
				}
			}

			@Override
			public void vcardRequestFailed() {
				Log.e(LOG_TAG, "get vcard info failed, userId[" + friendId + "]");
			}
		});
	}

	/**
	 * vcardRequestSuccess can receive a null card, and on the query path it is called once per
	 * match.
	 */
	public interface VCardRequestHttpListener {
		void vcardRequestSuccess(VCard v);

		void vcardRequestFailed();
	}

	/**
	 * Pairs each card with the tag given to getVCard(tag, ...), so one receiver can tell several
	 * requests apart.
	 */
	public interface VCardRequestHttpListenerTag {
		void vcardRequestSuccessTag(String tag, VCard v);
	}

	/**
	 * "男" or "1" maps to men, and anything else, including an empty string or null, maps to women.
	 */
	public static String getGender(Context context, String gender) {
		if ("男".equals(gender) || "1".equals(gender)) {
			return context.getString(R.string.men);
		} else {
			return context.getString(R.string.women);
		}
	}

}
