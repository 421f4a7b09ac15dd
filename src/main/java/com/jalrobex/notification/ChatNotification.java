package com.jalrobex.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jalrobex.MainActivity;
import com.jalrobex.R;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.kitsdk.core.CCPAppManager;
import com.yuntongxun.kitsdk.db.ConversationSqlManager;
import com.yuntongxun.kitsdk.setting.ECPreferenceSettings;
import com.yuntongxun.kitsdk.setting.ECPreferences;
import com.yuntongxun.kitsdk.utils.NotificationUtil;

public class ChatNotification {

	public static final int NOTIFY_ID_PUSHCONTENT = 0x23;// 新消息

	/**
	 * 显示新消息notification
	 * 
	 * @param mContext
	 *            上下文对象
	 * @param pushContent
	 *            消息内容
	 * @param fromUserName
	 *            消息发送方
	 */
	public static void showCustomNewMessageNotification(Context mContext, String pushContent, String fromUserName, String sessionId, int lastMsgType) {
		/* 消息响应跳转意图 */
		Intent intent = new Intent(mContext, MainActivity.class);
		/* 刷新页面通知意图 */
		intent.putExtra("nofification_type", "pushcontent_notification");
		intent.putExtra("Intro_Is_Muti_Talker", true);
		intent.putExtra("Main_FromUserName", fromUserName);
		intent.putExtra("Main_Session", sessionId);
		intent.putExtra("MainUI_User_Last_Msg_Type", lastMsgType);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, NOTIFY_ID_PUSHCONTENT, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		final String ticker = getTickerText(mContext, fromUserName, lastMsgType);
		int unReadSession = ConversationSqlManager.getInstance().qureySessionUnreadCount();
		int unReadTotal = ConversationSqlManager.getInstance().qureyAllSessionUnreadCount();
		final String title = getContentTitle(mContext, unReadSession, fromUserName);
		final String content = getContentText(mContext, unReadSession, unReadTotal, pushContent, lastMsgType);

		// 判断用户设置,使用默认或者自定义声音
		boolean isshock = false, issound = false;
		isshock = ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE.getId(), true);
		issound = ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND.getId(), true);
		Notification notification;
		int icon = R.drawable.ic_tab_me_selected;
		int defaultV;
		if (issound && isshock) {
			/* 使用默认系统声音 */
			defaultV = Notification.DEFAULT_ALL;
			isshock = false;
		} else if (issound && !isshock) {
			/* 使用默认系统声音 */
			defaultV = Notification.DEFAULT_SOUND;
			isshock = false;
		} else if (!issound && isshock) {
			/* 使用app默认震动 */
			defaultV = Notification.DEFAULT_VIBRATE;
			isshock = true;
		} else if (!issound && !isshock) {
			/* 使用app默认闪光 */
			defaultV = Notification.DEFAULT_LIGHTS;
			isshock = true;
		} else {
			/* 如果设置错误，则采用默认方案，系统声音 */
			defaultV = Notification.DEFAULT_ALL;
			isshock = false;
		}

		notification = NotificationUtil.buildNotification(mContext, icon, defaultV, isshock, ticker, title, content, null, pendingIntent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// 通知刷新
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(NOTIFY_ID_PUSHCONTENT, notification);
	}

	/**
	 * 获取Ticker 获取消息显示
	 * 
	 * @param contex
	 *            Context
	 * @param from
	 *            从谁
	 * @param lastMsgType
	 *            类型
	 * @return Ticker
	 */
	public static String getTickerText(Context contex, String from, int lastMsgType) {
		String message;
		if (lastMsgType == ECMessage.Type.TXT.ordinal()) {
			message = contex.getResources().getString(R.string.notification_fmt_one_txttype, from);
		} else if (lastMsgType == ECMessage.Type.IMAGE.ordinal()) {
			message = contex.getResources().getString(R.string.notification_fmt_one_imgtype, from);
		} else if (lastMsgType == ECMessage.Type.VOICE.ordinal()) {
			message = contex.getResources().getString(R.string.notification_fmt_one_voicetype, from);
		} else if (lastMsgType == ECMessage.Type.FILE.ordinal()) {
			message = contex.getResources().getString(R.string.notification_fmt_one_filetype, from);
		} else if (lastMsgType == 1000) {
			// 群组系统通知
			message = contex.getResources().getString(R.string.str_system_message_group_notice);
		} else {
			message = contex.getPackageManager().getApplicationLabel(contex.getApplicationInfo()).toString();
		}
		return message;
	}

	/**
	 * 获取消息来源
	 * 
	 * @param context
	 *            上下文
	 * @param unReadSession
	 *            未读Session数
	 * @param from
	 *            消息来源如果多个未读Session 使用
	 * @return
	 */
	public static String getContentTitle(Context context, int unReadSession, String from) {
		return (unReadSession > 1 ? context.getString(R.string.app_name) : from);
	}

	/**
	 * 获取消息内容
	 * 
	 * @param context
	 *            上下文
	 * @param unReadSession
	 *            未读Session数 如果未读Session{@code > 1}
	 * @param unReadTotal
	 *            未读消息总数
	 * @param content
	 *            消息内容 在未读消息数为1 情况下使用
	 * @return
	 */
	public static String getContentText(Context context, int unReadSession, int unReadTotal, String content, int lastMsgType) {
		if (unReadSession > 1) {
			return context.getResources().getQuantityString(R.plurals.notification_fmt_multi_msg_and_talker, 1, unReadSession, unReadTotal);
		} else if (unReadTotal > 1) {
			return context.getResources().getQuantityString(R.plurals.notification_fmt_multi_msg_and_one_talker, unReadTotal, unReadTotal);
		} else {
			String txt = content;
			if (lastMsgType == ECMessage.Type.TXT.ordinal()) {
				txt = content;
			} else if (lastMsgType == ECMessage.Type.FILE.ordinal()) {
				txt = context.getResources().getString(R.string.app_file);
			} else if (lastMsgType == ECMessage.Type.VOICE.ordinal()) {
				txt = context.getResources().getString(R.string.app_voice);
			} else if (lastMsgType == ECMessage.Type.IMAGE.ordinal()) {
				txt = context.getResources().getString(R.string.app_pic);
			}
			return txt;
		}
	}

	private static void cancel() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nm = (NotificationManager) CCPAppManager.getContext().getSystemService(ns);
		if (nm == null) {
			return;
		}
		nm.cancel(0);
	}

	public static void forceCancelNotification() {
		cancel();
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nm = (NotificationManager) CCPAppManager.getContext().getSystemService(ns);
		if (nm == null) {
			return;
		}
		nm.cancel(NOTIFY_ID_PUSHCONTENT);
	}
}
