/*
 * Shows a drop-down settings menu in a PopupWindow that is half the screen wide, listing one text
 * row per menu entry. The constructor builds the whole window once: it inflates the list layout,
 * attaches the inner adapter and wires the row-click handler. Callers then supply entries with
 * setMenuItemList, may register a SettingsPopWindowItemClickListener, and call showAsDown with an
 * anchor view. A row tap passes the tapped entry's menu text to the listener and then closes the
 * window.
 */
package com.jalrobex.util.popwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.SettingsPopWindowMenuBean;

import java.util.List;

/**
 * 设置页面 PopWindow
 */
@SuppressLint("InflateParams")
public class SettingsPopWindow
{
    private Context mContext;
    // Pop
    private PopupWindow popupWindow;
    // View
    private ListView settingsListView;
    private LayoutInflater layoutInflater;
    // Adapter
    private SettingsPopWindowAdapter settingsPopWindowAdapter;
    // Views
    private View viewPop;
    // Listener
    private SettingsPopWindowItemClickListener settingsPopWindowItemClickListener;

    /**
     * Builds the view, adapter, popup and click handler once. The adapter starts with no list, so
     * the window shows no rows until setMenuItemList is called.
     */
    public SettingsPopWindow(Context context)
    {
        mContext = context;

        layoutInflater = LayoutInflater.from(mContext);
        // View
        viewPop = layoutInflater.inflate(R.layout.listview_settings_pop_window,
                                         null);
        settingsListView = (ListView) viewPop.findViewById(R.id.listview_settings_pop);
        settingsPopWindowAdapter = new SettingsPopWindowAdapter(mContext);
        settingsListView.setAdapter(settingsPopWindowAdapter);


        // The popup is half the default display's width. For example, a 1080-pixel-wide display
        // gives a 540-pixel window, and the height wraps the list's content.
        int width = ((WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        //生成实例
        popupWindow = new PopupWindow(viewPop,
                                      (width / 2) * 1,
                                      (ViewGroup.LayoutParams.WRAP_CONTENT));

        popupWindow.setTouchable(true);
        // A focusable window with a background drawable receives touches outside itself and is
        // dismissed by them, as well as by the back key.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        settingsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id)
            {
                // The entry is looked up by row position in the adapter's current list, so it
                // reflects the most recent setMenuItemList call.
                SettingsPopWindowMenuBean settingsPopWindowMenuBean = (SettingsPopWindowMenuBean) settingsPopWindowAdapter.getItem(
                        position);
                // The listener is optional. Without one, a tap only closes the window.
                if (settingsPopWindowItemClickListener != null)
                {
                    settingsPopWindowItemClickListener.settingsPopWindowItemClick(
                            position,
                            view,
                            settingsPopWindowMenuBean.getMenuItem());
                }
                // Every tap closes the window, whether or not a listener is set.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Replaces the adapter's list reference (the list is stored, not copied) and refreshes the
     * rows. Passing null shows an empty menu.
     */
    public void setMenuItemList(List<SettingsPopWindowMenuBean> settingsPopWindowMenuBeans)
    {
        settingsPopWindowAdapter.setSettingsPopWindowMenuBeans(settingsPopWindowMenuBeans);
        settingsPopWindowAdapter.notifyDataSetChanged();
    }

    public void setSettingsPopWindowItemClickListener(SettingsPopWindowItemClickListener settingsPopWindowItemClickListener)
    {
        this.settingsPopWindowItemClickListener = settingsPopWindowItemClickListener;
    }

    /**
     * Opens the window just below the anchor view, aligned to its left edge.
     */
    public void showAsDown(View view)
    {
        popupWindow.showAsDropDown(view);
    }

    public void dismiss()
    {
        popupWindow.dismiss();
    }

    /**
     * SettingsPopWindow 适配器
     */
    public class SettingsPopWindowAdapter extends BaseAdapter
    {
        // Adapter
        private List<SettingsPopWindowMenuBean> settingsPopWindowMenuBeans;
        // Context
        private Context mContext;
        // View
        private LayoutInflater layoutInflater;

        /**
         * Adapts the list of menu entries to single-TextView rows, and each row shows the entry's
         * menu text.
         */
        public SettingsPopWindowAdapter(Context context)
        {
            mContext = context;

            layoutInflater = LayoutInflater.from(mContext);
        }

        public void setSettingsPopWindowMenuBeans(List<SettingsPopWindowMenuBean> settingsPopWindowMenuBeans)
        {
            this.settingsPopWindowMenuBeans = settingsPopWindowMenuBeans;
        }

        @Override
        public int getCount()
        {
            // A list that was never set or was set to null counts as empty, so the ListView asks
            // for no rows.
            return settingsPopWindowMenuBeans == null ? 0 : settingsPopWindowMenuBeans.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns null when no list is set. Otherwise it indexes the list directly, and an
            // out-of-range position throws.
            return settingsPopWindowMenuBeans == null ? null : settingsPopWindowMenuBeans.get(
                    position);
        }

        @Override
        public long getItemId(int position)
        {
            // Every row reports id 0. The click handler in the outer class works from the
            // position, not the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;

            // A new row is inflated only when the ListView has no recycled view. A recycled row
            // already carries its ViewHolder in its tag, so findViewById is not repeated.
            if (convertView == null)
            {
                convertView = layoutInflater.inflate(R.layout.item_settings_pop_list_window,
                                                     null);
                viewHolder = new ViewHolder();

                viewHolder.textViewItem = (TextView) convertView
                        .findViewById(R.id.textview_item);
                convertView.setTag(viewHolder);
            } else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Reads the stored list without the null guard used in getCount. The ListView only
            // calls this for positions below getCount, so a null list is never reached here.
            SettingsPopWindowMenuBean settingsPopWindowMenuBean = settingsPopWindowMenuBeans.get(
                    position);
            viewHolder.textViewItem.setText(settingsPopWindowMenuBean.getMenuItem());

            return convertView;
        }

        /**
         * Caches the row's TextView in the row's tag so that recycled rows can be rebound cheaply.
         */
        private class ViewHolder
        {
            TextView textViewItem;
        }
    }

    /**
     * SettingsPopWindow 点击事件监听器
     */
    public interface SettingsPopWindowItemClickListener
    {
        /**
         * SettingsPopWindow item 点击响应事件
         *
         * @param position
         * @param view
         * @param menuItem
         */
        void settingsPopWindowItemClick(int position,
                                        View view,
                                        String menuItem);
    }
}
