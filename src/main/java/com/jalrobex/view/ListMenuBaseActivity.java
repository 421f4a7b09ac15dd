/*
 * Base screen that shows a titled list of MenuBean items and closes with an exit-to-right
 * animation from the back icon or the hardware back key. onCreate builds the views and the adapter
 * first. getIntentData then fills the title and the list from the title extra and from a
 * Serializable list inside the data bundle extra. Subclasses can override that loading or
 * onItemClick, and can use getMenuBean to turn a clicked position into its item.
 */
package com.jalrobex.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.VerticalMenuListAdapter;
import com.jalrobex.entity.MenuBean;
import com.jalrobex.util.AnimTools;

import java.util.List;

/**
 * <p>
 * Description:列表基界面
 */
public class ListMenuBaseActivity  extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

    /**
     * Public, like the adapter and the title view, so subclasses can reach them directly.
     */
    public ListView listView;
    public VerticalMenuListAdapter verticalMenuListAdapter;
    private ImageView imageviewBack;
    public TextView textViewTitle;

    //启动Intent标志
    public static final String TITLE="title";
    public static final String DATA="data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_common_listview);
        initView();
        // Must follow initView, since getIntentData writes to the title view and to the adapter
        // created there.
        getIntentData();
    }

    private void initView(){
        imageviewBack=(ImageView)findViewById(R.id.iv_back);
        textViewTitle=(TextView)findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.listview_general);
        verticalMenuListAdapter = new VerticalMenuListAdapter(this);
        listView.setAdapter(verticalMenuListAdapter);
        imageviewBack.setOnClickListener(this);

        listView.setOnItemClickListener(this);
    }

    /**
     * <p>
     *     获取Intent中的数据，
     *     子类可复写该函数
     *     实现自我逻辑功能
     * </p>
     */
    public void getIntentData(){
        // A missing data bundle throws inside this block and is only logged; by then the title is
        // already set, and the adapter keeps whatever list it had.
        try {
            String title=getIntent().getStringExtra(TITLE);
            textViewTitle.setText(title);

            // Only the outer List type is checked at runtime; the element type is not verified
            // here.
            List<MenuBean> menuBeans=(List<MenuBean>)getIntent().getBundleExtra(DATA).getSerializable(DATA);
            verticalMenuListAdapter.setMenuBeans(menuBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        int viewId=v.getId();
        switch (viewId){
            case R.id.iv_back:
                finish();
                AnimTools.exitToRight(this);
                break;
            default:

                break;
        }
    }

    /**
     * <p>
     *     根据列表点击位置，
     *     返回当前处于list 集合中的MenuBean对象
     * </p>
     * @param position
     *            在AdapterView中选择项目的位置
     * @return 返回当前处于list 集合中的MenuBean对象，位置无效时返回null
     */
    public MenuBean getMenuBean(int position){
        MenuBean menuBean=null;
        // Both ends are guarded: with three items, positions 0 to 2 return an item, and -1 or 3
        // return null.
        if(position >=0 && position <verticalMenuListAdapter.getCount()){
            menuBean=(MenuBean)verticalMenuListAdapter.getItem(position);
        };

        return menuBean;
    }

    /**
     * 子项视图被点击事件
     *
     * @param adapterView
     *            抽象容器类，代表容器类对象
     * @param view
     *            选择项目的代表的视图对象
     * @param position
     *            在AdapterView中选择项目的位置
     * @param id
     *            列表子项视图标志
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, and then the same exit animation as the back icon plays.
        super.onBackPressed();
        AnimTools.exitToRight(ListMenuBaseActivity.this);
    }
}
