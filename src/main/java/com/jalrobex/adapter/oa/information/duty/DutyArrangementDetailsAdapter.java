/*
 * Shows a duty arrangement as one row per category, each row holding the category name and a
 * nested MyListView of that category's entries. setOaDetailsList groups the flat OaDutyDetails
 * list by category name into a HashMap, while keyList records the names in first-seen order, since
 * the map itself has no order. getCount, getItem and getView index rows through keyList and read
 * each group from the map. Each bind hands the nested list a fresh
 * DutyArrangementDetailsMemberAdapter filled with that group.
 */
package com.jalrobex.adapter.oa.information.duty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.oa.duty.OaDutyDetails;
import com.jalrobex.ui.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class DutyArrangementDetailsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Maps each category name to its details. It is filled only by setOaDetailsList and kept in
     * step with keyList.
     */
    private HashMap<String, List<OaDutyDetails>> oaDetailsHashMap;
    /**
     * Category names in the order they first appear in the input; outer row n shows
     * keyList.get(n).
     */
    private List<String> keyList;

    public DutyArrangementDetailsAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    public void setOaDetailsList(List<OaDutyDetails> oaDutyDetailsList) {
        // Both collections are created together on first use, so keyList is non-null whenever the
        // map is.
        if (oaDetailsHashMap == null) {
            oaDetailsHashMap = new HashMap<>();
            keyList = new ArrayList<>();
        }
        // Each call replaces the previous grouping entirely and sends no notifyDataSetChanged, so
        // a bound view refreshes only when that call is made. A null or empty input leaves both
        // collections empty.
        oaDetailsHashMap.clear();
        keyList.clear();
        if (oaDutyDetailsList == null || oaDutyDetailsList.size() <= 0)
            return;
        // For input categories [A, B, A], the map becomes A holding two items and B holding one,
        // and keyList becomes [A, B], giving two rows in that order. Items whose category is null
        // or empty are dropped.
        for (OaDutyDetails oaDutyDetails : oaDutyDetailsList) {
            String categoryName = oaDutyDetails.getCategoryName();
            if (TextUtils.isEmpty(categoryName))
                continue;
            if (oaDetailsHashMap.containsKey(categoryName)) {
                List<OaDutyDetails> oaDutyDetails2 = oaDetailsHashMap.get(categoryName);
                oaDutyDetails2.add(oaDutyDetails);
                oaDetailsHashMap.put(categoryName, oaDutyDetails2);
            } else {
                List<OaDutyDetails> oaDutyDetails2 = new ArrayList<>();
                oaDutyDetails2.add(oaDutyDetails);
                oaDetailsHashMap.put(categoryName, oaDutyDetails2);
                keyList.add(categoryName);
            }
        }
    }

    @Override
    public int getCount() {
        // The map size always equals the keyList size, because a name is added to keyList only
        // when it first enters the map.
        return oaDetailsHashMap == null ? 0 : oaDetailsHashMap.size();
    }

    @Override
    public Object getItem(int position) {
        if (oaDetailsHashMap == null || oaDetailsHashMap.size() <= 0)
            return null;
        String key = keyList.get(position);
        if (oaDetailsHashMap.containsKey(key)) {
            return oaDetailsHashMap.get(key);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_duty_arrangement_details, null);
            viewHolder = new ViewHolder();
            viewHolder.myListView = (MyListView) convertView.findViewById(R.id.listview);
            viewHolder.textViewZbName = (TextView) convertView.findViewById(R.id.textview_zb_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A new inner adapter is created on every bind, so a recycled row never shares member data
        // with the category it showed before. This outer adapter is registered as the item click
        // listener of each nested list.
        DutyArrangementDetailsMemberAdapter detailsMemberAdapter = new DutyArrangementDetailsMemberAdapter(mContext);
        viewHolder.myListView.setAdapter(detailsMemberAdapter);
        viewHolder.myListView.setOnItemClickListener(this);

        String key = keyList.get(position);
        List<OaDutyDetails> oaDutyDetails = oaDetailsHashMap.get(key);
        detailsMemberAdapter.setOaDutyDetailsList(oaDutyDetails);

        viewHolder.textViewZbName.setText(key);

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    private class ViewHolder {
        MyListView myListView;
        TextView textViewZbName;
    }
}
