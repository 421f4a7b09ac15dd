// Stand-in for the vendor IM kit (not available here): the kit's group list screen.
package com.yuntongxun.kitsdk.ui.group;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.eckitsdk.R;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.kitsdk.core.ECCustomProviderEnum;
import com.yuntongxun.kitsdk.core.ECKitCustomProviderManager;
import com.yuntongxun.kitsdk.custom.provider.group.ECCustomGroupGroupListItemProvider;
import com.yuntongxun.kitsdk.db.GroupSqlManager;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;
import com.yuntongxun.kitsdk.ui.group.model.DemoGroup;
import com.yuntongxun.kitsdk.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * The group list started by IMKitManager.startGroupListActivity (joined groups, synced from the in-process cloud),
 * with create / search / notices buttons; rows use the app's GROUP_LIST_ITEM_PROVIDER and open the group chat.
 */
public class GroupListActivity extends Activity {
    private final List<ECGroup> groups = new ArrayList<ECGroup>();
    private BaseAdapter adapter;
    private TextView emptyView;
    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = TopBarView.screen(this, "群组");
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(button("创建群组", CreateGroupActivity.class), weight());
        buttons.addView(button("查找群组", BaseSearch.class), weight());
        buttons.addView(button("群组通知", GroupNoticeActivity.class), weight());
        root.addView(buttons);
        emptyView = new TextView(this);
        emptyView.setText("暂无群组");
        root.addView(emptyView);
        ListView list = new ListView(this);
        list.setId(R.id.group_list);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return groups.size();
            }

            @Override
            public ECGroup getItem(int position) {
                return groups.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ECGroup g = getItem(position);
                LinearLayout row = new LinearLayout(GroupListActivity.this);
                row.setPadding(16, 16, 16, 16);
                ImageView icon = new ImageView(GroupListActivity.this);
                row.addView(icon, new LinearLayout.LayoutParams(96, 96));
                TextView text = new TextView(GroupListActivity.this);
                text.setText(g.getName() + " (" + g.getCount() + ")");
                row.addView(text);
                ECCustomGroupGroupListItemProvider p = ECKitCustomProviderManager.getProvider(
                        ECCustomProviderEnum.GROUP_LIST_ITEM_PROVIDER, ECCustomGroupGroupListItemProvider.class);
                if (p != null) {
                    p.setGroupIcon(icon, new DemoGroup(g));
                }
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ECGroup g = groups.get(position);
                Intent intent = new Intent(GroupListActivity.this, ECChattingActivity.class);
                intent.putExtra(ECChattingActivity.RECIPIENTS, g.getGroupId());
                intent.putExtra(ECChattingActivity.CONTACT_USER, g.getName());
                startActivity(intent);
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        IntentFilter filter = new IntentFilter("com.yuntongxun.ecdemo.ACTION_SYNC_GROUP");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(syncReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(syncReceiver, filter);
        }
    }

    private static LinearLayout.LayoutParams weight() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    private Button button(String text, final Class<?> screen) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GroupListActivity.this, screen));
            }
        });
        return b;
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
        ECGroupManager manager = ECDevice.getECGroupManager();
        if (manager != null) {
            manager.queryOwnGroups(new ECGroupManager.OnQueryOwnGroupsListener() {
                @Override
                public void onQueryOwnGroupsComplete(ECError error, List<ECGroup> own) {
                    if (error.errorCode == 200) {
                        List<String> ids = new ArrayList<String>();
                        for (ECGroup g : own) {
                            ids.add(g.getGroupId());
                        }
                        for (String old : GroupSqlManager.getAllGroupIdBy(true)) {
                            if (!ids.contains(old)) {
                                GroupSqlManager.updateUNJoin(old);
                            }
                        }
                        GroupSqlManager.insertGroupInfos(own, 1);
                        reload();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(syncReceiver);
    }

    private void reload() {
        groups.clear();
        groups.addAll(GroupSqlManager.getJoinGroups());
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
