/*
 * Handles incoming chat messages whose user data marks them as friend-apply traffic, and shapes
 * the notifications shown for new messages. chattingReceive stores or updates one friend-apply
 * record per account pair in the message store. When an accept arrives from someone not yet in the
 * friend table, chattingReceive posts the message to a Handler, which calls addFriend to register
 * the friend over HTTP before the accept is recorded. Pending adds sit in friendAddListHashMap
 * under a tag until a response arrives or retries run out.
 */
package com.jalrobex.ecc.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.R;
import com.jalrobex.entity.FriendAddParams;
import com.jalrobex.entity.VCard;
import com.jalrobex.listener.conversation.ConversationListRefreshListener;
import com.jalrobex.notification.ChatNotification;
import com.jalrobex.storage.ChatSilienceSqlManager;
import com.jalrobex.storage.FriendSqlManager;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.util.BroadCastUtils;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.jalrobex.util.vcard.VCardUtils;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.kitsdk.core.CCPAppManager;
import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatReceiveProvider;
import com.yuntongxun.kitsdk.db.GroupSqlManager;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({"UseSparseArrays", "HandlerLeak", "DefaultLocale"})
public class CustomChatReceiveHelper implements ECCustomChatReceiveProvider
{
	// 日志程序
	private final String LOG_TAG = CustomChatReceiveHelper.class.getName();
	// Static and shared by every instance. The receive, add-friend and notification paths read it
	// for shared preferences and string resources, so it must hold a Context before they run.
	public static Context mContext = null;

	// Created lazily by chattingReceive before any add is queued, and later used by the add-friend
	// success callback to fetch the new friend's card.
	private VCardUtils vCardUtils;

	// 刷新聊天列表接口
	private static ConversationListRefreshListener conversationListRefreshListener;

	// 好友添加等待队列
	private HashMap<String, FriendAddParams> friendAddListHashMap = new HashMap<String, FriendAddParams>();
	// 好友添加请求序号
	private int friendAddMethodId = 0;
	// 同一个好友最多次添加失败重试次数
	private final int FRIEND_ADD_FAILED_TIMES = 3;

	public static void setConversationListRefreshListener(
			ConversationListRefreshListener conversationListRefreshListener)
	{
		CustomChatReceiveHelper.conversationListRefreshListener = conversationListRefreshListener;
	}

	// Returns false when msg or its user data is null or when processing throws, and true for
	// every message whose user data contains FriendApply, whichever branch ran. Records are found
	// by sender, receiver and the FriendApply marker, so each account pair keeps one row that
	// later messages overwrite.
	@Override
	public boolean chattingReceive(ECMessage msg)
	{
		try
		{
			if (null != msg)
			{
				String userData = msg.getUserData();
				Log.i(LOG_TAG, "receive msg userData[" + userData + "]");
				if (null == userData)
				{
					return false;
				}

				if (null == vCardUtils)
				{
					vCardUtils = new VCardUtils();
				}

				if (userData.indexOf("FriendApply") >= 0)
				{
					// All friend-apply records share this one session id, which the conversation
					// helpers match to show the friend-apply title and icon.
					String session = "friend_apply_session_id";

					// 处理初始的好友请求报文
					if (userData
							.indexOf("FriendApplySend") > 0)
					{
						String from = msg.getForm();
						String to = msg.getTo();
						// 查询是否已存在好友请求信息，若存在则执行update语句，否则执行insert语句
						ECMessage message = IMessageSqlManager.getECMessage(
								from, to,
								"FriendApply");
						// A repeated request from the same sender to the same receiver updates the
						// existing row's text and user data instead of adding a second row.
						if (null == message)
						{
							long rowId = IMessageSqlManager.insertIMessage(msg,
									session, msg.getDirection().ordinal());
							Log.i(LOG_TAG, "insert friedn apply msg rowId["
									+ rowId + "]");
						} else
						{
							// Assumes a text body; any other body type throws ClassCastException,
							// which the outer catch logs before returning false.
							ECTextMessageBody txtBody = (ECTextMessageBody) msg
									.getBody();
							String content = txtBody.getMessage();
							IMessageSqlManager.updateMsgInfo(message.getId(),
									content, userData);
						}

					} else if (userData
							.indexOf("FriendApplyAccept") > 0)
					{
						// 对方接到请求回复的同意
						String from = msg.getForm();
						ECTextMessageBody txtBody = (ECTextMessageBody) msg
								.getBody();
						String content = txtBody.getMessage();
						String account = SharedPreferencesUtils.getInstances(
								mContext).getString("account");
						boolean isMyFriend = FriendSqlManager.getInstance()
								.isMyFriend(account, from);
						// An accept from someone not yet in the local friend table goes to the
						// Handler, which calls addFriend; on that path the accept is recorded only
						// after the server confirms the add.
						if (!isMyFriend)
						{
							// 好友还未加进来，必须先加好友，再生成聊天记录
							setHandleMsg(from, msg, content);
						} else
						{
							// 查询是否已存在原好友请求信息，若存在则执行update语句
							String fromAc = msg.getTo();
							String toAc = msg.getForm();
							// The lookup swaps sender and receiver because the original request
							// went from this account to the one now accepting: an accept from B to
							// A updates the stored row from A to B. If no such row exists, nothing
							// is stored on this path.
							ECMessage message = IMessageSqlManager
									.getECMessage(fromAc, toAc,
											"FriendApply");
							if (null != message)
							{
								IMessageSqlManager.updateMsgInfo(
										message.getId(), content, userData);
							}
						}
					} else if (userData
							.indexOf("FriendApplyRefuse") > 0)
					{
						// Same swapped lookup as the accept path, so a refusal from B to A matches
						// the A-to-B request row.
						String fromAc = msg.getTo();
						String toAc = msg.getForm();
						ECMessage message = IMessageSqlManager.getECMessage(
								fromAc, toAc,
								"FriendApply");
						ECTextMessageBody txtBody = (ECTextMessageBody) msg
								.getBody();
						String content = txtBody.getMessage();
						if (null == message)
						{
							// With no existing row, the refusal is stored with sender and receiver
							// swapped, giving it the orientation of a request this account sent,
							// so later lookups with the swapped pair find it.
							msg.setForm(fromAc);
							msg.setTo(toAc);
							long rowId = IMessageSqlManager.insertIMessage(msg,
									session, msg.getDirection().ordinal());
							Log.i(LOG_TAG, "insert refuse friend apply msg rowId["
									+ rowId + "]");
						} else
						{
							IMessageSqlManager.updateMsgInfo(message.getId(),
									content, userData);
						}
					}

					return true;
				}
			}
		} catch (Exception e)
		{
			Log.e(LOG_TAG, "处理接收到的好友请求报文出错.", e);
		}

		return false;
	}

	// Packs the message, its text and the friend id into a Bundle under msg, body and friendId,
	// and posts it to handler so that addFriend runs later from the handler's message queue.
	private void setHandleMsg(String friendId, ECMessage msg, String body)
	{
		try
		{
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putParcelable("msg", msg);
			bundle.putString("body", body);
			bundle.putString("friendId", friendId);
			message.setData(bundle);
			handler.sendMessage(message);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	// that constructs this helper. It reads back the Bundle keys written by setHandleMsg.
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				Bundle bundle = msg.getData();
				ECMessage message = (ECMessage) bundle.getParcelable("msg");
				String body = bundle.getString("body");
				String friendId = bundle.getString("friendId");
				addFriend(friendId, message, body);
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			super.handleMessage(msg);
		}

	};

	// Builds the add URL from the friend id and the stored access token, records the request in
	// friendAddListHashMap under its tag, and posts it. Being synchronized keeps the counter
	// increment and the map insert together for callers on the same instance.
	private synchronized void addFriend(final String friendId,
			final ECMessage msg, final String content)
	{
		try
		{
			String url = "https://apps.server.example/AppServer/rest/oauth/im/friend/add";
			String accessToken = SharedPreferencesUtils.getInstances(mContext)
					.getString("access_token");
			url = url + "/" + friendId + "?token="
					+ accessToken;
			final String requestUrl = url;

			// The tag comes from a counter that rises with every add, so each pending add has its
			// own tag.
			final int methodId = friendAddMethodId++;
			final String tag = "addFriend" + methodId;
			// The params keep the original accept message so the success callback can record it
			// once the server confirms the add.
			FriendAddParams friendAddParams = new FriendAddParams();
			friendAddParams.methodId = methodId;
			friendAddParams.msg = msg;
			friendAddParams.content = content;
			friendAddParams.friendId = friendId;
			friendAddListHashMap.put(tag, friendAddParams);

			AsyncHttp.ClientPost(url, new NetForJsonDataCallBack(tag, new HttpRequestCallBack()
			{

				@Override
				public void onHttpSuccess(String tag, JSONArray data)
				{
				}

				@Override
				public void onHttpSuccess(String tag, JSONObject jsonData)
				{
					// The contacts-list refresh broadcast at the end goes out for every non-null
					// response, whether or not the server reported success.
					if (null != jsonData)
					{
						try
						{
							boolean success = jsonData.getBoolean("success");
							if (success)
							{
								// Only a tag still in the map is processed, so a response for an
								// entry already removed does nothing.
								if (friendAddListHashMap.containsKey(tag))
								{
									FriendAddParams friendAddParams = friendAddListHashMap.get(tag);
									ECMessage msg = friendAddParams.msg;
									// 好友请求处理报文
									String content = friendAddParams.content;
									// 当前请求好友ID号码
									String friendId = friendAddParams.friendId;
									// Sender and receiver are swapped to find the request row this
									// account sent, as in the chattingReceive accept path; with no
									// such row, the accept itself is inserted in that swapped
									// orientation.
									String from = msg.getTo();
									String to = msg.getForm();
									// 接收到的UserData
									String userData = msg.getUserData();

									// 查询是否已存在原好友请求信息，若存在则执行update语句
									ECMessage message = IMessageSqlManager
											.getECMessage(from, to,
													"FriendApply");
									if (null == message)
									{
										msg.setForm(from);
										msg.setTo(to);
										String session = "friend_apply_session_id";
										long rowId = IMessageSqlManager
												.insertIMessage(msg, session,
														msg.getDirection()
																.ordinal());
										Log.i(LOG_TAG,
												"insert accept friedn apply msg rowId["
														+ rowId + "]");
									} else
									{
										int rows = IMessageSqlManager
												.updateMsgInfo(message.getId(),
														content, userData);
										Log.i(LOG_TAG,
												"update accept friend apply rowId["
														+ message.getId()
														+ "] rows[" + rows
														+ "]");
									}

									// 好友添加成功后，将其从好友请求等待队列中删除
									friendAddListHashMap.remove(tag);

									String account = SharedPreferencesUtils
											.getInstances(mContext).getString(
													"account");
									boolean isMyFriend = FriendSqlManager
											.getInstance().isMyFriend(account,
													friendId);
									// The card is fetched only if the friend is still missing
									// locally. This uses the vCardUtils instance that
									// chattingReceive created before queuing this add.
									if (!isMyFriend)
									{
										vCardUtils.getFriendVCard(friendId,
												mContext);
									}
								}
							} else
							{
								String msg = jsonData.getString("msg");
								Log.i(LOG_TAG,
										"add friend failed, success[" + success
												+ "] msg[" + msg + "]");
							}
						} catch (Exception e)
						{
							Log.e(LOG_TAG, "handle add friend respone json error", e);
						}

						BroadCastUtils.sendContactsListUiUpdateBroadCast(mContext);
					}
				}

				@Override
				public void onHttpFailure(String tag, Throwable error)
				{
					// Retries reuse the same tag, URL and this callback, so the map entry is found
					// again. If failedTimes starts at 0, failures one to three each raise it and
					// repost; the fourth failure, with the count at 3, drops the entry, for at
					// most four posts.
					if (friendAddListHashMap.containsKey(tag))
					{
						FriendAddParams friendAddParams = friendAddListHashMap.get(tag);
						if (friendAddParams.failedTimes >= FRIEND_ADD_FAILED_TIMES)
						{
							friendAddListHashMap.remove(tag);
						} else
						{
							friendAddParams.failedTimes++;
							AsyncHttp.ClientPost(requestUrl, new NetForJsonDataCallBack(tag, this));
						}
					}

					Log.e(LOG_TAG, "add friend failed", error);
				}
			}));

		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	// Always cancels the current notification first, then shows a new one only for text messages.
	// The title starts as the sender id, becomes the card's remark name if non-empty or else its
	// first name, then is overridden in order by the system-notify label, the group name and the
	// friend-apply title; the last match wins.
	@Override
	public void showNotificationMsg(ECMessage msg)
	{
		ChatNotification.forceCancelNotification();
		if (null != msg)
		{
			String from = msg.getForm();
			String session = msg.getSessionId();
			if (msg.getType() == ECMessage.Type.TXT)
			{
				String content = null;
				ECTextMessageBody textBody = (ECTextMessageBody) msg.getBody();
				content = textBody.getMessage();
				VCard vCard = VCardSqlManager.getInstance().getVCard(from);
				String userName = from;
				if (null != vCard)
				{
					if (vCard.getRemarkName() != null
							&& !vCard.getRemarkName().equals(""))
					{
						userName = vCard.getRemarkName();
					} else
					{
						userName = vCard.getFirstName();
					}
				}

				// 系统通知账号
				if ((!TextUtils.isEmpty(from) && from
						.equals("10089")) || (!TextUtils.isEmpty(session)
								&& session.equals("10089")))
				{
					userName = mContext.getString(R.string.sys_notify);
				}

				// 加群组通知
				if (!TextUtils.isEmpty(session)
						&& session.toUpperCase().startsWith("G"))
				{
					ECGroup ecGroup = GroupSqlManager.getECGroup(session);
					if (null != ecGroup && !ecGroup.isNotice())
					{
						return;
					}

					if (null != ecGroup)
					{
						userName = ecGroup.getName();
					}

				}
				else if (!TextUtils.isEmpty(session) && 
						ChatSilienceSqlManager.getInstance().isSilience(session))
				{
					// 如果该会话在静音信息列表中，则不推送消息
					return;
				}

				// Checked last, so a friend-apply message always gets the friend-apply title, even
				// in a group session or from the notify account.
				String userData = msg.getUserData();
				if (!TextUtils.isEmpty(userData))
				{
					if (userData
							.indexOf("FriendApply") >= 0)
					{
						userName = mContext.getString(R.string.friend_apply_title);
					}
				}

				// Takes its context from CCPAppManager rather than mContext, and passes the
				// session id and the ordinal of the message type.
				ChatNotification.showCustomNewMessageNotification(
						CCPAppManager.getContext(), content, userName,
						msg.getSessionId(), msg.getType().ordinal());
			}
		}
	}
}
