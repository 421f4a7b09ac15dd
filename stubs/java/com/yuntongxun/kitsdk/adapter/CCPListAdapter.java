// Stand-in for the vendor IM kit (not available here): list adapter base of the kit, reporting each data load.
package com.yuntongxun.kitsdk.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CCPListAdapter<T> extends BaseAdapter {
    public interface OnListAdapterCallBackListener {
        void OnListAdapterCallBack();
    }

    protected final Context mContext;
    protected final List<T> items = new ArrayList<T>();
    private final OnListAdapterCallBackListener callBackListener;

    protected CCPListAdapter(Context context, OnListAdapterCallBackListener listener) {
        mContext = context;
        callBackListener = listener;
    }

    /** Loads the current data. */
    protected abstract List<T> load();

    /** Reloads the data and tells the list and the callback listener. */
    public void notifyChange() {
        items.clear();
        items.addAll(load());
        notifyDataSetChanged();
        if (callBackListener != null) {
            callBackListener.OnListAdapterCallBack();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
