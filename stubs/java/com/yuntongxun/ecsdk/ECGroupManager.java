// Stand-in for the vendor IM SDK (not available here): group operations of the IM SDK.
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.LocalCloud;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.im.ESpeakStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Group operations against the in-process LocalCloud (tables cloud_group, cloud_member, group_notice); every
 * listener is called once on the main looper.
 */
public class ECGroupManager {
    public static final int ERR_NOT_EXIST = 590010;
    public static final int ERR_PRIVATE = 590011;
    public static final int ERR_NOT_MEMBER = 590012;
    public static final int ERR_NO_RIGHT = 590016;
    public static final int ERR_ALREADY_JOINED = 590017;

    public enum InvitationMode { NEED_CONFIRM, FORCE_PULL }

    public interface OnJoinGroupListener { void onJoinGroupComplete(ECError error, String groupId); }

    public interface OnModifyMemberCardListener { void onModifyMemberCardComplete(ECError error, ECGroupMember member); }

    public interface OnQueryMemberCardListener { void onQueryMemberCardComplete(ECError error, ECGroupMember member); }

    public interface OnGetGroupDetailListener { void onGetGroupDetailComplete(ECError error, ECGroup group); }

    public interface OnQueryGroupMembersListener { void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members); }

    public interface OnQueryOwnGroupsListener { void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groups); }

    public interface OnDeleteGroupListener { void onDeleteGroupComplete(ECError error, String groupId); }

    public interface OnDeleteGroupMembersListener { void onDeleteGroupMembersComplete(ECError error, String groupId, String member); }

    public interface OnForbidMemberSpeakStatusListener { void onForbidMemberSpeakStatusComplete(ECError error, String groupId, String member); }

    public interface OnInviteJoinGroupListener { void onInviteJoinGroupComplete(ECError error, String groupId, String[] members); }

    public interface OnModifyGroupListener { void onModifyGroupComplete(ECError error, ECGroup group); }

    public interface OnQuitGroupListener { void onQuitGroupComplete(ECError error, String groupId); }

    public interface OnSearchPublicGroupsListener { void onSearchPublicGroupsComplete(ECError error, List<ECGroup> groups); }

    public interface OnSetGroupMessageOptionListener { void onSetGroupMessageOptionComplete(ECError error, String groupId); }

    ECGroupManager() {
    }

    private static ECError error(int code) {
        switch (code) {
            case 200: return LocalCloud.ok();
            case ERR_NOT_EXIST: return new ECError(code, "群组不存在");
            case ERR_PRIVATE: return new ECError(code, "私有群组不能申请加入");
            case ERR_NOT_MEMBER: return new ECError(code, "不是群组成员");
            case ERR_ALREADY_JOINED: return new ECError(code, "已经是群组成员");
            default: return new ECError(ERR_NO_RIGHT, "没有权限");
        }
    }

    private static String me() {
        return LocalCloud.currentUser();
    }

    /** 200 when groupId exists and me has at least the given role (1 owner, 2 manager, 3 member). */
    private static int check(String groupId, int role) {
        if (LocalCloud.group(groupId) == null) {
            return ERR_NOT_EXIST;
        }
        ECGroupMember m = me() == null ? null : LocalCloud.member(groupId, me());
        if (m == null) {
            return ERR_NOT_MEMBER;
        }
        return m.getRole() <= role ? 200 : ERR_NO_RIGHT;
    }

    public void joinGroup(final String groupId, String declared, final OnJoinGroupListener l) {
        ECGroup g = LocalCloud.group(groupId);
        int code;
        if (g == null) {
            code = ERR_NOT_EXIST;
        } else if (me() == null) {
            code = ERR_NOT_MEMBER;
        } else if (LocalCloud.member(groupId, me()) != null) {
            code = ERR_ALREADY_JOINED;
        } else if (g.getPermission() == ECGroup.Permission.PRIVATE) {
            code = ERR_PRIVATE;
        } else if (g.getPermission() == ECGroup.Permission.NEED_AUTH) {
            LocalCloud.notice(g.getOwner(), LocalCloud.NOTICE_JOIN_APPLY, groupId, me(), declared);
            code = 200;
        } else {
            LocalCloud.addMember(groupId, me());
            LocalCloud.groupChanged(groupId);
            code = 200;
        }
        final ECError e = error(code);
        LocalCloud.post(new Runnable() {
            @Override
            public void run() {
                l.onJoinGroupComplete(e, groupId);
            }
        });
    }

    public void modifyMemberCard(ECGroupMember member, final OnModifyMemberCardListener l) {
        String groupId = member.getBelong();
        String account = member.getVoipAccount() != null ? member.getVoipAccount() : me();
        ECGroupMember stored = groupId == null ? null : LocalCloud.member(groupId, account);
        int code;
        if (stored == null) {
            code = LocalCloud.group(groupId) == null ? ERR_NOT_EXIST : ERR_NOT_MEMBER;
        } else if (!account.equals(me()) && check(groupId, 2) != 200) {
            code = ERR_NO_RIGHT;
        } else {
            if (member.getDisplayName() != null) {
                stored.setDisplayName(member.getDisplayName());
            }
            if (member.getRemark() != null) {
                stored.setRemark(member.getRemark());
            }
            LocalCloud.saveMember(stored);
            code = 200;
        }
        final ECError e = error(code);
        final ECGroupMember result = code == 200 ? stored : member;
        LocalCloud.post(new Runnable() {
            @Override
            public void run() {
                l.onModifyMemberCardComplete(e, result);
            }
        });
    }

    public void queryMemberCard(String account, String groupId, final OnQueryMemberCardListener l) {
        final ECGroupMember m = LocalCloud.member(groupId, account);
        final ECError e = error(m != null ? 200 : LocalCloud.group(groupId) == null ? ERR_NOT_EXIST : ERR_NOT_MEMBER);
        LocalCloud.post(new Runnable() {
            @Override
            public void run() {
                l.onQueryMemberCardComplete(e, m);
            }
        });
    }

    public void getGroupDetail(String groupId, final OnGetGroupDetailListener l) {
        final ECGroup g = LocalCloud.group(groupId);
        if (g != null && me() != null && LocalCloud.member(groupId, me()) != null) {
            g.setIsNotice(LocalCloud.memberRule(groupId, me()) == 0);
        }
        final ECError e = error(g != null ? 200 : ERR_NOT_EXIST);
        LocalCloud.post(new Runnable() {
            @Override
            public void run() {
                l.onGetGroupDetailComplete(e, g);
            }
        });
    }

    public void queryGroupMembers(String groupId, final OnQueryGroupMembersListener l) {
        final boolean exists = LocalCloud.group(groupId) != null;
        final List<ECGroupMember> members = exists ? LocalCloud.members(groupId) : null;
        final ECError e = error(exists ? 200 : ERR_NOT_EXIST);
        LocalCloud.post(new Runnable() {
            @Override
            public void run() {
                l.onQueryGroupMembersComplete(e, members);
            }
        });
    }

    public void queryOwnGroups(final OnQueryOwnGroupsListener l) {
        final List<ECGroup> groups = me() == null ? new ArrayList<ECGroup>() : LocalCloud.groupsOf(me());
        final ECError e = error(200);
        LocalCloud.post(new Runnable() {
            @Override
            public void run() {
                l.onQueryOwnGroupsComplete(e, groups);
            }
        });
    }

    /** Owner only: removes the group and tells its other members. */
    public void deleteGroup(final String groupId, final OnDeleteGroupListener l) {
        int code = check(groupId, 1);
        if (code == 200) {
            for (ECGroupMember m : LocalCloud.members(groupId)) {
                if (!m.getVoipAccount().equals(me())) {
                    LocalCloud.notice(m.getVoipAccount(), LocalCloud.NOTICE_DISMISSED, groupId, me(), null);
                }
            }
            LocalCloud.deleteGroup(groupId);
            LocalCloud.groupChanged(groupId);
        }
        final ECError e = error(code);
        LocalCloud.post(new Runnable() {
            @Override
            public void run() {
                l.onDeleteGroupComplete(e, groupId);
            }
        });
    }

    public void deleteGroupMember(final String groupId, final String member, final OnDeleteGroupMembersListener l) {
        int code = check(groupId, 2);
        if (code == 200 && LocalCloud.member(groupId, member) == null) {
            code = ERR_NOT_MEMBER;
        }
        if (code == 200) {
            LocalCloud.removeMember(groupId, member);
            LocalCloud.notice(member, LocalCloud.NOTICE_REMOVED, groupId, me(), null);
        }
        final ECError e = error(code);
        LocalCloud.post(new Runnable() {
            @Override
            public void run() {
                l.onDeleteGroupMembersComplete(e, groupId, member);
            }
        });
    }

    /** operation 2 bans, 1 lifts the ban (owner or manager only). */
    public void forbidMemberSpeakStatus(final String groupId, final String member, ESpeakStatus status,
                                        final OnForbidMemberSpeakStatusListener l) {
        int code = check(groupId, 2);
        ECGroupMember m = code == 200 ? LocalCloud.member(groupId, member) : null;
        if (code == 200 && m == null) {
            code = ERR_NOT_MEMBER;
        }
        if (m != null) {
            m.setBan(status.getOperation() == 2);
            LocalCloud.saveMember(m);
        }
        final ECError e = error(code);
        LocalCloud.post(new Runnable() {
            @Override
            public void run() {
                l.onForbidMemberSpeakStatusComplete(e, groupId, member);
            }
        });
    }

    /** FORCE_PULL adds the accounts at once; NEED_CONFIRM sends each an invitation notice. */
    public void inviteJoinGroup(final String groupId, String reason, final String[] members, InvitationMode mode,
                                final OnInviteJoinGroupListener l) {
        int code = check(groupId, 3);
        if (code == 200) {
            for (String account : members) {
                if (account == null || LocalCloud.member(groupId, account) != null) {
                    continue;
                }
                if (mode == InvitationMode.FORCE_PULL) {
                    LocalCloud.addMember(groupId, account);
                } else {
                    LocalCloud.notice(account, LocalCloud.NOTICE_INVITE, groupId, me(), reason);
                }
            }
            LocalCloud.groupChanged(groupId);
        }
        final ECError e = error(code);
        LocalCloud.post(new Runnable() {
            @Override
            public void run() {
                l.onInviteJoinGroupComplete(e, groupId, members);
            }
        });
    }

    public void modifyGroup(ECGroup group, final OnModifyGroupListener l) {
        int code = check(group.getGroupId(), 2);
        ECGroup stored = null;
        if (code == 200) {
            stored = LocalCloud.group(group.getGroupId());
            if (group.getName() != null) {
                stored.setName(group.getName());
            }
            if (group.getDeclare() != null) {
                stored.setDeclare(group.getDeclare());
            }
            if (group.getPermission() != null) {
                stored.setPermission(group.getPermission());
            }
            LocalCloud.saveGroup(stored);
            stored.setIsNotice(group.isNotice());
            LocalCloud.groupChanged(group.getGroupId());
        }
        final ECError e = error(code);
        final ECGroup result = stored != null ? stored : group;
        LocalCloud.post(new Runnable() {
            @Override
            public void run() {
                l.onModifyGroupComplete(e, result);
            }
        });
    }

    /** A member leaves; when the owner leaves, the group is dismissed. */
    public void quitGroup(final String groupId, final OnQuitGroupListener l) {
        int code = check(groupId, 3);
        if (code == 200) {
            ECGroup g = LocalCloud.group(groupId);
            if (me().equals(g.getOwner())) {
                for (ECGroupMember m : LocalCloud.members(groupId)) {
                    if (!m.getVoipAccount().equals(me())) {
                        LocalCloud.notice(m.getVoipAccount(), LocalCloud.NOTICE_DISMISSED, groupId, me(), null);
                    }
                }
                LocalCloud.deleteGroup(groupId);
            } else {
                LocalCloud.removeMember(groupId, me());
            }
            LocalCloud.groupChanged(groupId);
        }
        final ECError e = error(code);
        LocalCloud.post(new Runnable() {
            @Override
            public void run() {
                l.onQuitGroupComplete(e, groupId);
            }
        });
    }

    /** GROUPID: the group with that id; GROUPNAME: public groups whose name contains the keywords. */
    public void searchPublicGroups(ECGroupMatch match, final OnSearchPublicGroupsListener l) {
        final List<ECGroup> result = new ArrayList<ECGroup>();
        String key = match.getkeywords() == null ? "" : match.getkeywords().trim();
        if (match.getSearchType() == ECGroupMatch.SearchType.GROUPID) {
            ECGroup g = LocalCloud.group(key);
            if (g != null && g.getPermission() != ECGroup.Permission.PRIVATE) {
                result.add(g);
            }
        } else {
            android.database.Cursor c = LocalCloud.db().query("cloud_group", new String[]{"groupid"},
                    "name LIKE ? AND permission != ?", new String[]{"%" + key + "%",
                            String.valueOf(ECGroup.Permission.PRIVATE.ordinal())}, null, null, "groupid");
            try {
                while (c.moveToNext()) {
                    result.add(LocalCloud.group(c.getString(0)));
                }
            } finally {
                c.close();
            }
        }
        final ECError e = error(result.isEmpty() ? ERR_NOT_EXIST : 200);
        final List<ECGroup> list = result.isEmpty() ? Collections.<ECGroup>emptyList() : result;
        LocalCloud.post(new Runnable() {
            @Override
            public void run() {
                l.onSearchPublicGroupsComplete(e, list);
            }
        });
    }

    public void setGroupMessageOption(ECGroupOption option, final OnSetGroupMessageOptionListener l) {
        final String groupId = option.getGroupId();
        int code = check(groupId, 3);
        if (code == 200) {
            LocalCloud.setMemberRule(groupId, me(), option.getRule().ordinal());
        }
        final ECError e = error(code);
        LocalCloud.post(new Runnable() {
            @Override
            public void run() {
                l.onSetGroupMessageOptionComplete(e, groupId);
            }
        });
    }
}
