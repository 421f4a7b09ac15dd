// Stand-in for the vendor IM kit (not available here): public group search screen.
package com.yuntongxun.kitsdk.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.kitsdk.core.ECCustomProviderEnum;
import com.yuntongxun.kitsdk.core.ECKitCustomProviderManager;
import com.yuntongxun.kitsdk.custom.provider.group.ECCustomGroupSearchProvider;
import com.yuntongxun.kitsdk.db.GroupSqlManager;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches public groups by id ("g...") or name; a result opens the chat (already a member) or ApplyGroupActivity.
 * Result icons come from GROUP_SRARCH_LIST_PROVIDER.
 */
public class BaseSearch extends Activity {
    private EditText keyEdit;
    private final List<ECGroup> results = new ArrayList<ECGroup>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = TopBarView.screen(this, "查找群组");
        LinearLayout bar = new LinearLayout(this);
        keyEdit = new EditText(this);
        keyEdit.setHint("群组ID或名称");
        bar.addView(keyEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button search = new Button(this);
        search.setText("搜索");
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        bar.addView(search);
        root.addView(bar);
        ListView list = new ListView(this);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return results.size();
            }

            @Override
            public ECGroup getItem(int position) {
                return results.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ECGroup g = getItem(position);
                LinearLayout row = new LinearLayout(BaseSearch.this);
                row.setPadding(16, 16, 16, 16);
                ImageView icon = new ImageView(BaseSearch.this);
                row.addView(icon, new LinearLayout.LayoutParams(96, 96));
                TextView text = new TextView(BaseSearch.this);
                text.setText(g.getName() + "\n" + g.getGroupId());
                row.addView(text);
                ECCustomGroupSearchProvider p = ECKitCustomProviderManager.getProvider(
                        ECCustomProviderEnum.GROUP_SRARCH_LIST_PROVIDER, ECCustomGroupSearchProvider.class);
                if (p != null) {
                    p.setGroupIcon(icon, g);
                }
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(results.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void search() {
        String key = keyEdit.getText().toString().trim();
        ECGroupManager manager = ECDevice.getECGroupManager();
        if (key.length() == 0) {
            return;
        }
        if (manager == null) {
            ToastUtil.showMessage("未登录");
            return;
        }
        ECGroupMatch match = new ECGroupMatch(key.toLowerCase().startsWith("g")
                ? ECGroupMatch.SearchType.GROUPID : ECGroupMatch.SearchType.GROUPNAME);
        match.setkeywords(key);
        manager.searchPublicGroups(match, new ECGroupManager.OnSearchPublicGroupsListener() {
            @Override
            public void onSearchPublicGroupsComplete(ECError error, List<ECGroup> groups) {
                results.clear();
                if (error.errorCode == 200 && groups != null) {
                    results.addAll(groups);
                    GroupSqlManager.insertGroupInfos(groups, -1);
                } else {
                    ToastUtil.showMessage("没有找到群组");
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void open(ECGroup g) {
        Intent intent;
        if (GroupSqlManager.getJoinState(g.getGroupId())) {
            intent = new Intent(this, ECChattingActivity.class);
            intent.putExtra(ECChattingActivity.RECIPIENTS, g.getGroupId());
            intent.putExtra(ECChattingActivity.CONTACT_USER, g.getName());
        } else {
            intent = new Intent(this, ApplyGroupActivity.class);
            intent.putExtra(ApplyGroupActivity.GROUP_ID_KEY, g);
        }
        startActivity(intent);
    }
}
