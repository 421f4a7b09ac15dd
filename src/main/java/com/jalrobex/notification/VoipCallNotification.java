/*
 * Posts and cancels a status-bar notification for a voice or video call. One shared instance is
 * created on the first getinstances call and keeps that first Context; later calls ignore their
 * argument. notify builds a notification that opens the video or voice call screen when tapped,
 * puts the caller name before or after the direction text, and marks it ongoing and not clearable.
 * Each notify stores a new id, so cancelNotification removes only the most recently posted
 * notification.
 */
package com.jalrobex.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.jalrobex.R;
import com.yuntongxun.kitsdk.ui.voip.VideoActivity;
import com.yuntongxun.kitsdk.ui.voip.VoIPCallActivity;

public class VoipCallNotification {
	private Context mContext;
	private NotificationManager manager;
	private int notifyId;
	private static VoipCallNotification voipCallNotification;
	public static VoipCallNotification getinstances(Context context){
		if(voipCallNotification == null){
			voipCallNotification = new VoipCallNotification(context);
		}
		return voipCallNotification;
	}
	
	public VoipCallNotification(Context context) {
		mContext = context;
		manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);// 创建Notification管理器
	}
	@SuppressLint("NewApi")
    public void notify(String callName, boolean isComming, boolean isVideo){
		// 点击通知后启动的页面
		PendingIntent sender;
		if(isVideo){
			sender = PendingIntent.getActivity(mContext, 0, new Intent(mContext, VideoActivity.class), 0);
		}else{
			sender = PendingIntent.getActivity(mContext, 0, new Intent(mContext, VoIPCallActivity.class), 0);
		}
		// 创建Notification
		Notification notify = new Notification();
		// 状态栏显示图标
		notify.icon = R.drawable.ic_call_small;
		// 类型转换，资源ID转位图
		notify.largeIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_call);
		// 状态栏提示文字
		String tickerText = "";
		// Incoming calls put the name first, e.g. "[" + callName + "]" + voice_voip_in_coming;
		// outgoing calls put it last, e.g. video_voip_out_coming + "[" + callName + "]".
		if (isComming){		
			if (isVideo) {	
				tickerText = "[" + callName + "]" + mContext.getString(R.string.video_voip_in_coming);
			} else {				
				tickerText = "[" + callName + "]" + mContext.getString(R.string.voice_voip_in_coming);	
			}  			
		} else {
			if(isVideo){
				tickerText = mContext.getString(R.string.video_voip_out_coming) + "[" + callName + "]";
			}else{
				tickerText = mContext.getString(R.string.voice_voip_out_coming) + "[" + callName + "]";	
			}
		}
		
		notify.tickerText = tickerText;
		// 通知时间。
		notify.when = System.currentTimeMillis();
		// 通知内容
		String msg = "";
		if(isVideo){
			msg = mContext.getString(R.string.video_voip_call);
		}else{
			msg = mContext.getString(R.string.voice_voip_call);
		}
		
		// Sets the expanded view's title to callName, its body to the call-type text, and the tap
		// action to the chosen call screen.
		notify.setLatestEventInfo(mContext, callName, msg, sender);
		notify.number = 1;
		// Together these flags keep the notification from being cleared by the user, so it remains
		// until cancelNotification is called.
		notify.flags |= Notification.FLAG_NO_CLEAR;					// 在清理栏不可清除
		notify.flags |= Notification.FLAG_ONGOING_EVENT;	// 显示为正在进行的事件
		// The current time in milliseconds is cast to int, and only this latest id is kept in the
		// field.
		notifyId = (int)System.currentTimeMillis();
		
		manager.notify(notifyId, notify);
	}
	
	public void cancelNotification(){
		// Before any notify call, notifyId is still 0.
		manager.cancel(notifyId);
	}

}
