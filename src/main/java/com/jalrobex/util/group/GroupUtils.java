/*
 * Wraps the ECDevice SDK group manager so the app can join groups, set its own display name inside
 * a group, open the group apply screen, list members and copy the user's groups into the local
 * GroupSqlManager tables. Each network method fetches the manager again if the stored one is null,
 * and silently does nothing if it is still null, so no callback ever fires in that case. Results
 * come back through SDK listeners, and most of them act only when the error code is 200. Syncing
 * is split in two steps: SynsGroup waits on a worker thread for login, then posts to the handler,
 * which runs SynsUserGroup on the thread that built this object.
 */
package com.jalrobex.util.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalrobex.R;
import com.jalrobex.entity.VCard;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.util.BroadCastUtils;
import com.jalrobex.util.ECAuthenUtils;
import com.jalrobex.util.SharedPreferencesUtils;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroup.Permission;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.core.CCPAppManager;
import com.yuntongxun.kitsdk.db.GroupSqlManager;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;
import com.yuntongxun.kitsdk.ui.group.ApplyGroupActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：群组功能集合
 */
@SuppressLint("HandlerLeak")
public class GroupUtils {

    /**
     * Context used to read the stored account in updateGroupDisplayName and to send the
     * sync-complete broadcast.
     */
    private Context mContext;
    /**
     * May be null when the SDK is not initialised at construction time, which is why every method
     * looks it up again before use.
     */
    private ECGroupManager groupManager;
    /**
     * Milliseconds already spent waiting for login in SynsGroup; it goes up in 500 ms steps and is
     * set back to 0 after each wait.
     */
    private long eccInitWaitCount = 0;
    /**
     * Upper bound in milliseconds for the login wait: 10000 / 500 = 20 sleeps at most before the
     * sync is posted anyway.
     */
    public static final long ECC_INIT_WAIT_MAX_TIME = 10000;
    /**
     * Message "what" value that SynsGroup posts and the handler matches to start SynsUserGroup.
     */
    private final int SYSN_GROUP = 0x1;
    /**
     * Optional callback, notified only when a member card change succeeds; it stays null until the
     * setter is called.
     */
    private ModifyMemberCardListener modifyMemberCardListener;

    public GroupUtils(Context context) {
        this.mContext = context;
        groupManager = ECDevice.getECGroupManager();
    }

    public void setModifyMemberCardListener(
            ModifyMemberCardListener modifyMemberCardListener) {
        this.modifyMemberCardListener = modifyMemberCardListener;
    }

    /**
     * Sends a join request for the group; a null group does nothing, and any exception thrown
     * while setting up the request is logged and swallowed.
     */
    public void applyGroup(final ECGroup group, String declared,
                           final Context context) {
        if (null != group) {
            try {
                String groupID = group.getGroupId(); //群组ID
                final Permission permission = group.getPermission();

                // The join message is sent only for NEED_AUTH groups; for every other permission
                // it is replaced with an empty string.
                if (permission != Permission.NEED_AUTH) {
                    declared = "";
                } //该群不需要验证时，不发送验证信息
                if (groupManager == null) {
                    groupManager = ECDevice.getECGroupManager();
                }
                if (groupManager != null) {
                    groupManager.joinGroup(groupID, declared,
                            new ECGroupManager.OnJoinGroupListener() {

                                @Override
                                public void onJoinGroupComplete(ECError error,
                                                                String groupId) {
                                    //群类型 群验证权限
                                    if (error.errorCode == 200
                                            || 590017 == error.errorCode) { //申请已验证通过
                                        // Codes 200 and 590017 both reach this branch. For
                                        // AUTO_JOIN or NONE the local record is marked joined and
                                        // the chat opens at once. For NEED_AUTH the user only gets
                                        // a toast with the group name. Any other permission gets
                                        // no feedback.
                                        if (permission == Permission.AUTO_JOIN
                                                || permission == Permission.NONE) { //自动加入群组
                                            GroupSqlManager.updateJoinStatus(groupId, true);
                                            ECDeviceKit.getIMKitManager().startConversationActivity(groupId);
                                        } else if (permission == Permission.NEED_AUTH) {
                                            final String success = context
                                                    .getString(R.string.group_apply_success);
                                            ToastUtil.showMessage(String
                                                    .format(success,
                                                            group.getName()
                                                    )
                                            );
                                        }
                                    } else if (590010 == error.errorCode) { //群组不存在,逻辑删除群组记录
                                        // The local group record is removed before its
                                        // conversation and messages, and then a toast tells the
                                        // user the group is gone.
                                        GroupSqlManager.delGroup(groupId);
                                        //删除会话和消息记录
                                        IMessageSqlManager.deleteAllBySession(groupId);
                                        ToastUtil.showMessage(R.string.group_not_existent
                                        );
                                    } else {
                                        ToastUtil.showMessage(R.string.group_apply_failed
                                        );
                                    }
                                }
                            });
                }
            } catch (Exception e) {
                Log.e(TAG, "申请加入群组失败!", e);
            }
        }
    }

    /**
     * 是否我的群组
     */
    public boolean isMyGroup(String groupId) {
        try {
            ECGroup group = GroupSqlManager.getECGroup(groupId);
            if (group != null) {
                return true;
            }
        } catch (Exception exception) {
            Log.e(TAG, "查询是否已经加入群组出错", exception);
        }
        return false;
    }

    /**
     * 群内备注名称
     */
    public void updateGroupDisplayName(ECGroup group) {
        if (group == null) {
            return;
        }
        String account = SharedPreferencesUtils.getInstances(mContext).getString("account");
        VCard info = VCardSqlManager.getInstance().getVCard(account);
        if (info != null) {
            if (info.getRemarkName() == null || info.getRemarkName().equals("")) {
                String name = info.getId();
                String displayName = info.getFirstName();
                updateGroupDisplayName(group, displayName, name);
            } else {
                String name = info.getId();
                String displayName = info.getRemarkName();
                updateGroupDisplayName(group, displayName, name);
            }
        }
    }

    /**
     * 群内备注名称
     */
    public void updateGroupDisplayName(String groupId) {
        String account = SharedPreferencesUtils.getInstances(mContext).getString("account");
        VCard info = VCardSqlManager.getInstance().getVCard(account);
        if (info != null) {
            if (info.getRemarkName() == null || info.getRemarkName().equals("")) {
                String name = info.getId();
                String displayName = info.getFirstName();
                updateGroupDisplayName(groupId, displayName, name);
            } else {
                String name = info.getId();
                String displayName = info.getRemarkName();
                updateGroupDisplayName(groupId, displayName, name);
            }

        }
    }

    /**
     * 群内备注名称
     */
    public void updateGroupDisplayName(ECGroup group, String displayName, String name) {
        getPersonInfo(name, group.getGroupId(), displayName);
    }

    /**
     * 群内备注名称
     */
    public void updateGroupDisplayName(String groupId, String displayName, String name) {
        getPersonInfo(name, groupId, displayName);
    }

    /**
     * Writes the new name and the group id onto the member object it is given, then sends the
     * whole card to the server. Only a 200 reply reaches the listener, and failures are just
     * logged.
     */
    public void setGroupMemberDisplayName(final String groudId,
                                          final ECGroupMember member, final String displayName) {
        if (member != null) {

            member.setDisplayName(displayName);
            member.setBelong(groudId);
            if (groupManager == null) {
                groupManager = ECDevice.getECGroupManager();
            }
            if (groupManager != null) {
                groupManager
                        .modifyMemberCard(
                                member,
                                new ECGroupManager.OnModifyMemberCardListener() {

                                    @Override
                                    public void onModifyMemberCardComplete(
                                            ECError error, ECGroupMember member) {
                                        // Inside this callback, member is the card returned by the
                                        // server, which shadows the one passed in.
                                        if (error.errorCode == 200) {
                                            if (modifyMemberCardListener != null) {
                                                modifyMemberCardListener
                                                        .modifyMemberCardSuccess(member);
                                            }
                                            Log.i(TAG, "set group member display name success");
                                        } else {
                                            Log.e(TAG, "set group member display name failed");
                                        }
                                    }
                                });
            }

        }
    }

    /**
     * First step of the rename chain: it fetches the member's current card for the group and, on
     * 200, hands it to setGroupMemberDisplayName so the other card fields go back unchanged.
     */
    private void getPersonInfo(final String voipAccount, final String groudId, final String displayName) {
        if (groupManager == null) {
            groupManager = ECDevice.getECGroupManager();
        }

        if (groupManager != null) {
            groupManager
                    .queryMemberCard(
                            voipAccount,
                            groudId,
                            new ECGroupManager.OnQueryMemberCardListener() {

                                @Override
                                public void onQueryMemberCardComplete(
                                        ECError error, ECGroupMember member) {

                                    if (error.errorCode == 200) {
                                        setGroupMemberDisplayName(groudId,
                                                member, displayName);

                                    } else {
                                        Log.i(TAG, "get the member groud info error!" +
                                                " voipAccount[" + voipAccount + "] groudId[" + groudId + "]");
                                    }

                                }
                            });
        }
    }

    /**
     * Fetches the group details and opens the apply screen with them. A non-200 reply does nothing
     * at all, and a 200 reply with no group shows the failure toast.
     */
    public void getGroupInfo(final String groupId, final Context context) {
        if (groupManager == null) {
            groupManager = ECDevice.getECGroupManager();
        }
        if (groupManager != null) {
            groupManager
                    .getGroupDetail(groupId,
                            new ECGroupManager.OnGetGroupDetailListener() {

                                @Override
                                public void onGetGroupDetailComplete(
                                        ECError error, ECGroup groups) {
                                    if (error.errorCode == 200) {
                                        if (groups != null) {

                                            startGroupApplyActivity(groups,
                                                    context);
                                        } else {
                                            ToastUtil.showMessage(
                                                    R.string.get_group_info_failed
                                            );
                                        }
                                    }
                                }
                            });
        }
    }

    /**
     * The extra stored under "GROUP_ID_KEY" is the whole group object, not an id, so the receiving
     * screen must read it with that key and type.
     */
    private void startGroupApplyActivity(ECGroup group, Context context) {
        Intent intent = new Intent(context, ApplyGroupActivity.class);
        intent.putExtra("GROUP_ID_KEY", group);
        context.startActivity(intent);
    }

    /**
     * The caller's listener is called only on code 200 and gets the SDK's list as is. On failure
     * it is never called, so callers must not wait on it for an answer.
     */
    public void getGroupMembers(final String groupId,
                                final QueryGroupMembersListener queryGroupMembersListener) {

        if (groupManager == null) {
            groupManager = ECDevice.getECGroupManager();
        }
        if (groupManager != null) {
            groupManager.queryGroupMembers(groupId,
                    new ECGroupManager.OnQueryGroupMembersListener() {

                        @Override
                        public void onQueryGroupMembersComplete(
                                ECError error, List<ECGroupMember> members) {

                            if (error.errorCode == 200) {
                                queryGroupMembersListener
                                        .onQueryGroupMembersComplete(members);
                            }
                        }
                    });
        }

    }

    /**
     * Polls the login flag every 500 ms until it is true or 10000 ms have passed, then always
     * posts the sync message, even if login never succeeded.
     */
    public void SynsGroup() {
        new Thread() {
            public void run() {
                // 等待登录成功，最多等待 ECC_INIT_WAIT_MAX_TIME 毫秒
                while (!ECAuthenUtils.loginIsSuccess) {
                    try {
                        if (eccInitWaitCount < ECC_INIT_WAIT_MAX_TIME) {
                            Thread.sleep(500);
                            eccInitWaitCount = eccInitWaitCount + 500;
                        } else {
                            break;
                        }
                    } catch (InterruptedException e) {
                        // An interrupt is printed and the loop checks the flag again without
                        // adding to the wait count.
                        e.printStackTrace();
                    }
                }
                eccInitWaitCount = 0;
                handler.sendEmptyMessage(SYSN_GROUP);
            }
        }.start();
    }

    /**
     * Replaces the local group list with the server's list of the user's own groups. Only a 200
     * reply changes anything.
     */
    public void SynsUserGroup() {
        //获取手机可查询的群组列表，查询会话群组列表信息
        if (groupManager == null) {
            groupManager = ECDevice.getECGroupManager();
        }
        if (groupManager != null) {
            groupManager
                    .queryOwnGroups(new ECGroupManager.OnQueryOwnGroupsListener() {

                        @Override
                        public void onQueryOwnGroupsComplete(ECError error,
                                                             List<ECGroup> groups) {

                            if (error.errorCode == 200) {
                                // When the server returns no groups, every local group is deleted
                                // and neither broadcast below is sent.
                                if (groups == null || groups.isEmpty()) {
                                    //手机无可见群组，清空本地群组表
                                    GroupSqlManager.delALLGroup();

                                } else {
                                    //更新群组表状态为逻辑删除状态（已经不存在的群组信息）
                                    List<String> oldGroupIList = GroupSqlManager.getAllGroupIdBy(true);
                                    // Ids of the groups now returned by the server. Any locally
                                    // stored id missing from this list is marked un-joined.
                                    // Example: local [A, B] and server [B, C] mark A as un-joined,
                                    // then B and C are written by insertGroupInfos.
                                    ArrayList<String> tmpNewGroupIdList = new ArrayList<>();
                                    for (ECGroup group : groups) {
                                        tmpNewGroupIdList.add(group.getGroupId());
                                    }
                                    //更新群聊会话的加入状态
                                    if (!oldGroupIList.isEmpty()) {
                                        for (String oldGId : oldGroupIList) {
                                            if (!tmpNewGroupIdList.contains(oldGId)) {
                                                GroupSqlManager.updateUNJoin(oldGId);
                                            }
                                        }
                                    }
                                    //保存新的群组
                                    GroupSqlManager.insertGroupInfos(groups, 1);
                                    // The SDK's sync action is broadcast only when the SDK app
                                    // context exists. The app's own completion broadcast below is
                                    // sent in either case.
                                    if (CCPAppManager.getContext() != null) {
                                        Intent intent = new Intent(
                                                "com.yuntongxun.ecdemo.ACTION_SYNC_GROUP");
                                        CCPAppManager.getContext().sendBroadcast(intent);
                                    }
                                    //通知群组同步完成
                                    BroadCastUtils.sendGroupSysnCompleteBroadCase(mContext);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Receives the member list from getGroupMembers, and only when the query succeeds.
     */
    public interface QueryGroupMembersListener {
        public void onQueryGroupMembersComplete(List<ECGroupMember> members);
    }

    /**
     * Told about each member card the server accepted through setGroupMemberDisplayName.
     */
    public interface ModifyMemberCardListener {
        public void modifyMemberCardSuccess(ECGroupMember member);
    }

    /**
     * Log tag used by all the SDK callbacks in this class.
     */
    private final String TAG = GroupUtils.class.getName();
    /**
     * Built by the no-argument Handler constructor while GroupUtils is being created, so it is
     * bound to that thread's Looper. Creating GroupUtils on a thread without a Looper throws.
     * SynsUserGroup therefore runs on that thread, not on the SynsGroup worker.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SYSN_GROUP: //同步群组
                    SynsUserGroup();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
