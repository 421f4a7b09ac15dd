// Stand-in for the vendor IM kit (not available here): the kit's group notice screen.
package com.yuntongxun.kitsdk.ui.group;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.core.LocalCloud;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.kitsdk.core.ECCustomProviderEnum;
import com.yuntongxun.kitsdk.core.ECKitCustomProviderManager;
import com.yuntongxun.kitsdk.custom.provider.group.ECCustomGroupNoticeMsgProvider;
import com.yuntongxun.kitsdk.custom.provider.group.ECCustomGroupNoticeMsgReceiverProvider;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.TopBarView;

/**
 * The logged-in user's group notices (table group_notice): join applications and invitations can be agreed or
 * refused; an answered invitation is reported to the app's GROUP_NOTICE_MSG_PROVIDER (acceptGroupInviteSuccess).
 */
public class GroupNoticeActivity extends Activity {
    private LinearLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = TopBarView.screen(this, "群组通知");
        ScrollView scroll = new ScrollView(this);
        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(listLayout);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    private String nameOf(String account) {
        ECCustomGroupNoticeMsgReceiverProvider p = ECKitCustomProviderManager.getProvider(
                ECCustomProviderEnum.GROUP_NOTICE_MSG_RECEIVER_PROVIDER, ECCustomGroupNoticeMsgReceiverProvider.class);
        String name = p != null ? p.getGroupMemberDisplayName(account) : null;
        return TextUtils.isEmpty(name) ? account : name;
    }

    private String describe(int type, String sender, String group, String declared) {
        switch (type) {
            case LocalCloud.NOTICE_JOIN_APPLY:
                return nameOf(sender) + " 申请加入群组 " + group + (TextUtils.isEmpty(declared) ? "" : "：" + declared);
            case LocalCloud.NOTICE_INVITE:
                return nameOf(sender) + " 邀请你加入群组 " + group;
            case LocalCloud.NOTICE_APPLY_ACCEPTED:
                return "你加入群组 " + group + " 的申请已通过";
            case LocalCloud.NOTICE_INVITE_ACCEPTED:
                return nameOf(sender) + " 已接受邀请加入群组 " + group;
            case LocalCloud.NOTICE_REJECTED:
                return nameOf(sender) + " 拒绝了你的请求（群组 " + group + "）";
            case LocalCloud.NOTICE_REMOVED:
                return "你已被移出群组 " + group;
            default:
                return "群组 " + group + " 已解散";
        }
    }

    private void reload() {
        listLayout.removeAllViews();
        String me = LocalCloud.currentUser();
        if (me == null) {
            return;
        }
        Cursor c = LocalCloud.db().query("group_notice", null, "account = ?", new String[]{me}, null, null, "ID DESC");
        try {
            while (c.moveToNext()) {
                addRow(c.getLong(c.getColumnIndexOrThrow("ID")), c.getInt(c.getColumnIndexOrThrow("type")),
                        c.getString(c.getColumnIndexOrThrow("groupid")), c.getString(c.getColumnIndexOrThrow("groupName")),
                        c.getString(c.getColumnIndexOrThrow("sender")), c.getString(c.getColumnIndexOrThrow("declared")),
                        c.getInt(c.getColumnIndexOrThrow("state")));
            }
        } finally {
            c.close();
        }
        if (listLayout.getChildCount() == 0) {
            TextView empty = new TextView(this);
            empty.setText("暂无群组通知");
            listLayout.addView(empty);
        }
    }

    private void addRow(final long id, final int type, final String groupId, String groupName, String sender,
                        String declared, int state) {
        LinearLayout row = new LinearLayout(this);
        row.setPadding(16, 16, 16, 16);
        ImageView icon = new ImageView(this);
        row.addView(icon, new LinearLayout.LayoutParams(96, 96));
        ECCustomGroupNoticeMsgProvider p = ECKitCustomProviderManager.getProvider(
                ECCustomProviderEnum.GROUP_NOTICE_MSG_PROVIDER, ECCustomGroupNoticeMsgProvider.class);
        if (p != null) {
            p.setGroupIcon(icon, groupId, this);
        }
        TextView text = new TextView(this);
        text.setText(describe(type, sender, groupName, declared));
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (type == LocalCloud.NOTICE_JOIN_APPLY || type == LocalCloud.NOTICE_INVITE) {
            if (state == 0) {
                row.addView(answerButton("同意", id, type, groupId, true));
                row.addView(answerButton("拒绝", id, type, groupId, false));
            } else {
                TextView done = new TextView(this);
                done.setText(state == 1 ? "已同意" : "已拒绝");
                row.addView(done);
            }
        }
        listLayout.addView(row);
    }

    private Button answerButton(String label, final long id, final int type, final String groupId, final boolean agree) {
        Button b = new Button(this);
        b.setText(label);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int code = LocalCloud.answerNotice(id, agree);
                if (code != 200) {
                    ToastUtil.showMessage("操作失败（" + code + "）");
                } else if (type == LocalCloud.NOTICE_INVITE) {
                    ECCustomGroupNoticeMsgProvider p = ECKitCustomProviderManager.getProvider(
                            ECCustomProviderEnum.GROUP_NOTICE_MSG_PROVIDER, ECCustomGroupNoticeMsgProvider.class);
                    if (p != null) {
                        p.acceptGroupInviteSuccess(groupId, "", agree ? ECAckType.AGREE : ECAckType.REJECT);
                    }
                }
                reload();
            }
        });
        return b;
    }
}
