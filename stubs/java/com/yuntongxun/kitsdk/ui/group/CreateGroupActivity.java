// Stand-in for the vendor IM kit (not available here): create-group screen.
package com.yuntongxun.kitsdk.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yuntongxun.eckitsdk.R;
import com.yuntongxun.ecsdk.core.LocalCloud;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.kitsdk.core.ECCustomProviderEnum;
import com.yuntongxun.kitsdk.core.ECKitCustomProviderManager;
import com.yuntongxun.kitsdk.custom.provider.group.ECCustomGroupCreateProvider;
import com.yuntongxun.kitsdk.db.GroupMemberSqlManager;
import com.yuntongxun.kitsdk.db.GroupSqlManager;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.TopBarView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Creates a group (name, notice, join rule) in the in-process cloud with the logged-in user as owner, stores it as
 * joined and hands it to the app's GROUP_CREATE_PROVIDER.
 */
public class CreateGroupActivity extends Activity {
    private EditText nameEdit;
    private EditText declareEdit;
    private RadioGroup permissionGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = TopBarView.screen(this, "创建群组");
        nameEdit = new EditText(this);
        nameEdit.setId(R.id.group_name);
        nameEdit.setHint("群组名称");
        root.addView(nameEdit);
        declareEdit = new EditText(this);
        declareEdit.setHint("群组公告（可选）");
        root.addView(declareEdit);
        permissionGroup = new RadioGroup(this);
        addOption("自由加入", ECGroup.Permission.AUTO_JOIN, true);
        addOption("需要身份验证", ECGroup.Permission.NEED_AUTH, false);
        addOption("私有群组", ECGroup.Permission.PRIVATE, false);
        root.addView(permissionGroup);
        Button create = new Button(this);
        create.setText("创建");
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create();
            }
        });
        root.addView(create);
        setContentView(root);
    }

    private void addOption(String text, ECGroup.Permission permission, boolean checked) {
        RadioButton b = new RadioButton(this);
        b.setText(text);
        b.setId(View.generateViewId());
        b.setTag(permission);
        permissionGroup.addView(b);
        if (checked) {
            permissionGroup.check(b.getId());
        }
    }

    private void create() {
        String me = LocalCloud.currentUser();
        String name = nameEdit.getText().toString().trim();
        if (me == null) {
            ToastUtil.showMessage("未登录，无法创建群组");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showMessage("请输入群组名称");
            return;
        }
        View checked = permissionGroup.findViewById(permissionGroup.getCheckedRadioButtonId());
        ECGroup group = new ECGroup();
        group.setName(name);
        group.setOwner(me);
        group.setDeclare(declareEdit.getText().toString().trim());
        group.setPermission(checked != null ? (ECGroup.Permission) checked.getTag() : ECGroup.Permission.AUTO_JOIN);
        group.setGroupType(0);
        group.setDateCreated(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        LocalCloud.saveGroup(group);
        ECGroupMember owner = new ECGroupMember();
        owner.setBelong(group.getGroupId());
        owner.setVoipAccount(me);
        owner.setDisplayName(me);
        owner.setRole(1);
        LocalCloud.saveMember(owner);
        group.setCount(1);
        GroupSqlManager.insertGroupInfos(Collections.singletonList(group), 1);
        GroupMemberSqlManager.insertGroupMember(owner);
        ToastUtil.showMessage("群组创建成功");
        ECCustomGroupCreateProvider p = ECKitCustomProviderManager.getProvider(
                ECCustomProviderEnum.GROUP_CREATE_PROVIDER, ECCustomGroupCreateProvider.class);
        if (p != null) {
            p.createGroupSuccess(this, group);
        } else {
            Intent intent = new Intent(this, ECChattingActivity.class);
            intent.putExtra(ECChattingActivity.RECIPIENTS, group.getGroupId());
            startActivity(intent);
        }
        finish();
    }
}
