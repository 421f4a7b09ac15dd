/*
 * Builds and sends chat messages through the Yuntongxun kit SDK, and reads the friend-apply
 * markers that a message carries in its userData. A friend-apply message holds a marker such as
 * FriendApplySend in userData; getMsgUserInfoJSON(ECMessage) parses the JSON after the first
 * comma, and the other overload can build that JSON from a stored VCard. A file send first copies
 * the source file into the kit's file directory and then builds a FILE message. An image send runs
 * ChattingAsyncTask: its background step creates an ImgInfo record, and its post-execute step
 * builds and sends an IMAGE message. Exceptions are printed and swallowed, so callers get an empty
 * string, null or no send instead of an exception.
 */
package com.jalrobex.util.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.R;
import com.jalrobex.entity.VCard;
import com.jalrobex.storage.VCardSqlManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.core.ECAsyncTask;
import com.yuntongxun.kitsdk.db.ImgInfoSqlManager;
import com.yuntongxun.kitsdk.ui.chatting.model.IMChattingHelper;
import com.yuntongxun.kitsdk.ui.chatting.model.ImgInfo;
import com.yuntongxun.kitsdk.utils.DemoUtils;
import com.yuntongxun.kitsdk.utils.FileAccessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Timestamp;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ChatUtils {
	
	private final static String LOG_TAG = ChatUtils.class.getName();
	
	/**
	 * Maps the friend-apply marker in userData to a localized string. The checks run in the order
	 * Send, Accept, Refuse, so a userData holding more than one marker takes the first match.
	 * Without FriendApply, or with none of the three markers, the result is an empty string.
	 */
	public static String getReceiveFriendApplyECMessageBody(ECMessage msg , Context context){
		String msgBody = "";	
		try {
			String userData = msg.getUserData();	
			if(!TextUtils.isEmpty(userData) && userData.indexOf("FriendApply") >= 0){
				if(userData.indexOf("FriendApplySend") >= 0){
					msgBody = context.getString(R.string.friend_apply);
				}else if(userData.indexOf("FriendApplyAccept") >= 0){
					msgBody = context.getString(R.string.friend_apply_accept);
				}else if(userData.indexOf("FriendApplyRefuse") >= 0){
					msgBody = context.getString(R.string.friend_apply_refuse);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return msgBody;
	}
	
	/**
	 * Builds {fromName, toName}. fromName prefers a non-empty remark name from the stored VCard,
	 * then its first name, and falls back to the raw user id only when no VCard exists. Example:
	 * id u1 with an empty remark and first name Li gives fromName Li.
	 */
	public static JSONObject getMsgUserInfoJSON( String fromUserId , String toUserName ){
		JSONObject jsonObject = new JSONObject();
		try {
			
			VCard vCard = VCardSqlManager.getInstance().getVCard(fromUserId);
			String fromName = fromUserId;
			if(vCard != null){
				if(vCard.getRemarkName() != null && !vCard.getRemarkName().equals("") ){
					fromName = vCard.getRemarkName();
				}else{
					fromName = vCard.getFirstName();
				}
			}
			
			jsonObject.put("fromName", fromName);
			jsonObject.put("toName", toUserName);
			
			Log.i(LOG_TAG, "user apply msg user info json " + jsonObject.toString() );
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * Parses the user info JSON that follows the first comma in the
	 * message's friend apply userData.
	 * 
	 * @param msg
	 *            {@link ECMessage}
	 * @return the parsed JSON, or null
	 */
	public static JSONObject  getMsgUserInfoJSON( ECMessage msg ) {
		String userData = msg.getUserData();
		Log.i(LOG_TAG, "userData[" + userData  + "]" );
		if( !TextUtils.isEmpty(userData) && userData.indexOf("FriendApply") >= 0){
			try {
				// For FriendApplySend,{...} the comma is at index 15, so parsing starts at 16.
				// With no comma, indexOf gives -1 and substring(0) hands the whole userData to the
				// parser; a parse error is caught and null is returned.
				int splitIndex = userData.indexOf(",");
				String userJson = userData.substring(splitIndex + 1 );
				JSONObject jsonObject = new JSONObject(new JSONTokener(userJson));
				
				Log.i(LOG_TAG, "ECMessage user apply msg user info json " + jsonObject.toString() );
				
				return jsonObject;
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return null;
	}	
	
	/**
	 * 处理发送文件消息
	 * @param to 接收者的名称
	 * @param pathName 文件路径
	 */
	public static void handleSendFileAttachMessage(String to, final String pathName) {
		// Check file path
		if(TextUtils.isEmpty(pathName)) {
			return ;
		}
		
		// Check file is exist
		File file = new File(pathName) ;
		if(!file.exists()) {
			return;
		}
		
		// The message is built from the copy, not the original, so its local URL points into the
		// kit's file directory. A failed copy returns null and stops the send.
		String s = copyFile(pathName);
		
	    // Check copied file path
		if(TextUtils.isEmpty(s)) {
			return ;
		}
		
		// Build file message
		ECMessage msg =  ECMessage.createECMessage(ECMessage.Type.FILE);
		msg.setForm(ECDeviceKit.getInstance().getUserId());
		msg.setTo(to);
		msg.setSessionId(to);
		msg.setDirection(ECMessage.Direction.SEND);
		msg.setMsgTime(System.currentTimeMillis());

		ECFileMessageBody msgBody = new ECFileMessageBody();
		msgBody.setFileName(DemoUtils.getFilename(s));
		msgBody.setFileExt(DemoUtils.getExtensionName(s));
		msgBody.setLocalUrl(s);
		// The length is taken from the source file, not from the copy.
		msgBody.setLength(file.length());
		// The file name here is the copied name, so it includes the timestamp prefix added by
		// copyFile.
		msg.setUserData("fileName="+msgBody.getFileName());
		msg.setBody(msgBody);
		
		
		try {
			// The returned row id becomes the message id; an exception leaves the message without
			// one.
			long rowId = IMChattingHelper.sendECMessage(msg);
			msg.setId(rowId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks the arguments and the file on the calling thread, then passes the path and the
	 * recipient in that order, which doInBackground relies on when it reads params.
	 */
	public static void sendImage( String fileName , String to, Context context){
		if(TextUtils.isEmpty(fileName)||TextUtils.isEmpty(to)){
			return;
		}
		
		File file = new File(fileName);
		if(!file.exists()){
			return;
		}
      new ChattingAsyncTask(context).execute(fileName, to);
	}
	
	
	
	/**
	 * Called from onPostExecute. The ImgInfo's big image path is a name relative to the kit's
	 * image directory, and nothing is sent if that file is absent.
	 */
	private static void handleSendImageMessage(ImgInfo imgInfo, String to){	
		String fileName = imgInfo.getBigImgPath();
		String fileUrl = FileAccessor.getImagePathName() + "/" + fileName;
		if(new File(fileUrl).exists()){
			ECMessage msg =  ECMessage.createECMessage(ECMessage.Type.IMAGE);
			msg.setForm(ECDeviceKit.getInstance().getUserId());
			msg.setTo(to);
			msg.setSessionId(to);
			msg.setDirection(ECMessage.Direction.SEND);
			msg.setMsgTime(System.currentTimeMillis());

			ECFileMessageBody msgBody = new ECFileMessageBody();
			msgBody.setFileName(fileName);
			msgBody.setFileExt(DemoUtils.getExtensionName(fileName));
			msgBody.setLocalUrl(fileUrl);
	
			msg.setBody(msgBody);
			try {
				long rowId = IMChattingHelper.sendImageMessage(imgInfo, msg);
				msg.setId(rowId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies the whole file into the kit's file directory as <nanos>-<original name>, where nanos
	 * is the nanosecond field of a millisecond timestamp; e.g. photo.jpg may become
	 * 123000000-photo.jpg. The file is read into one buffer sized from its length, so its size
	 * must fit in an int. Returns the copy's absolute path, or null on any exception.
	 */
	private static String copyFile(String srcFilePath)  {
		FileOutputStream fileOutputStream = null;
		FileInputStream fileInputStream = null;
		try {
			Timestamp time = new Timestamp(System.currentTimeMillis());
			File srcFile = new File(srcFilePath);
			File desile = new File(FileAccessor.getFilePathName(), time.getNanos() + "-" + srcFile.getName());
			fileOutputStream = new FileOutputStream(desile);
			fileInputStream = new FileInputStream(srcFile);
			byte fileByte[] = new byte[(int) srcFile.length()];
			fileInputStream.read(fileByte);
			fileOutputStream.write(fileByte);
			
			fileInputStream.close();
			fileOutputStream.close();
			fileOutputStream.flush();
			return desile.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing again here releases the streams even when an exception skips the closes in
			// the try block.
			try { if (fileInputStream != null) fileInputStream.close(); } catch (Exception ignored) { }
			try { if (fileOutputStream != null) fileOutputStream.close(); } catch (Exception ignored) { }
		}
		return null;
	}
	

	/**
	 * The recipient travels from the background step to the post-execute step through the to
	 * field, so one instance serves one send.
	 */
	private static class ChattingAsyncTask extends ECAsyncTask {
		private String to;
		
		public ChattingAsyncTask(Context context) {
			super(context);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// params[0] is the image path and params[1] is the recipient, as passed by sendImage.
			ImgInfo createImgInfo = ImgInfoSqlManager.getInstance().createImgInfo((String)params[0]);
			to = (String) params[1];
			return createImgInfo;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			
			// A null or non-ImgInfo result sends nothing.
			if( result instanceof ImgInfo ){
				ImgInfo ii = (ImgInfo) result;
				handleSendImageMessage(ii, to);
			}
		}
	}

}
