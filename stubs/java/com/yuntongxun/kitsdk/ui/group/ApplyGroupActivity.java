// Stand-in for the vendor IM kit (not available here): group profile screen with join / apply.
package com.yuntongxun.kitsdk.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.kitsdk.core.ECCustomProviderEnum;
import com.yuntongxun.kitsdk.core.ECKitCustomProviderManager;
import com.yuntongxun.kitsdk.custom.provider.group.ECCustomGroupApplyProvider;
import com.yuntongxun.kitsdk.db.GroupSqlManager;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.TopBarView;

/**
 * Shows a group (extra GROUP_ID_KEY, an ECGroup) and joins it or sends a join application; a direct join is
 * reported to the app's GROUP_APPLY_PROVIDER and opens the chat.
 */
public class ApplyGroupActivity extends Activity {
    public static final String GROUP_ID_KEY = "GROUP_ID_KEY";

    private ECGroup group;
    private EditText declaredEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        group = getIntent().getParcelableExtra(GROUP_ID_KEY);
        LinearLayout root = TopBarView.screen(this, "群组资料");
        setContentView(root);
        if (group == null) {
            TextView none = new TextView(this);
            none.setText("群组不存在");
            root.addView(none);
            return;
        }
        TextView info = new TextView(this);
        info.setText("群组名称：" + group.getName() + "\n群组ID：" + group.getGroupId() + "\n群主：" + group.getOwner()
                + "\n成员数：" + group.getCount() + "\n公告：" + (group.getDeclare() == null ? "" : group.getDeclare()));
        root.addView(info);
        boolean needAuth = group.getPermission() == ECGroup.Permission.NEED_AUTH;
        declaredEdit = new EditText(this);
        declaredEdit.setHint("验证信息");
        declaredEdit.setVisibility(needAuth ? View.VISIBLE : View.GONE);
        root.addView(declaredEdit);
        Button join = new Button(this);
        join.setText(needAuth ? "申请加入" : "加入群组");
        join.setEnabled(group.getPermission() != ECGroup.Permission.PRIVATE);
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                join();
            }
        });
        root.addView(join);
    }

    private void join() {
        ECGroupManager manager = ECDevice.getECGroupManager();
        if (manager == null) {
            ToastUtil.showMessage("未登录");
            return;
        }
        manager.joinGroup(group.getGroupId(), declaredEdit.getText().toString(), new ECGroupManager.OnJoinGroupListener() {
            @Override
            public void onJoinGroupComplete(ECError error, String groupId) {
                if (error.errorCode != 200 && error.errorCode != ECGroupManager.ERR_ALREADY_JOINED) {
                    ToastUtil.showMessage(error.errorMsg);
                    return;
                }
                if (!GroupSqlManager.getJoinState(groupId)) {
                    ToastUtil.showMessage("申请已发送，等待群主验证");
                    finish();
                    return;
                }
                ECCustomGroupApplyProvider p = ECKitCustomProviderManager.getProvider(
                        ECCustomProviderEnum.GROUP_APPLY_PROVIDER, ECCustomGroupApplyProvider.class);
                if (p != null) {
                    p.applyGroupSuccess(group);
                }
                Intent intent = new Intent(ApplyGroupActivity.this, ECChattingActivity.class);
                intent.putExtra(ECChattingActivity.RECIPIENTS, groupId);
                intent.putExtra(ECChattingActivity.CONTACT_USER, group.getName());
                startActivity(intent);
                finish();
            }
        });
    }
}
