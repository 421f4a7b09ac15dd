/*
 * Lists OaDuty entries sorted by week number in ascending order, each row showing school year,
 * semester and week through formatted string resources. The list can be replaced with setOaDuties
 * or extended with either addOaDudy overload. Every one of these paths sorts the whole list and
 * calls notifyDataSetChanged, and getView then reads the sorted list by position.
 */
package com.jalrobex.adapter.oa.information.duty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.oa.duty.OaDuty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("InflateParams")
public class DutyArrangementHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<OaDuty> oaDuties;

    public DutyArrangementHistoryAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps and sorts the passed list in place, so the caller's list is reordered too, and later
     * addOaDudy calls add into that same list. Here notifyDataSetChanged runs before the sort,
     * while both addOaDudy overloads sort first.
     */
    public void setOaDuties(List<OaDuty> oaDuties) {
        this.oaDuties = oaDuties;
        notifyDataSetChanged();
        sortByWeekAsc();
    }

    /**
     * Creates the list on first use, appends the duty and re-sorts, so the new duty lands after
     * any entries of the same week already present.
     */
    public void addOaDudy(OaDuty oaDuty) {
        if (oaDuties == null) {
            oaDuties = new ArrayList<>();
        }
        oaDuties.add(oaDuty);
        sortByWeekAsc();
        notifyDataSetChanged();
    }

    /**
     * Appends each element of the argument one by one. A null or empty argument adds nothing but
     * still triggers the sort and the notification.
     */
    public void addOaDudy(List<OaDuty> oaDuties) {
        if (this.oaDuties == null)
            this.oaDuties = new ArrayList<>();
        if (oaDuties != null && oaDuties.size() > 0) {
            for (OaDuty oaDuty : oaDuties) {
                this.oaDuties.add(oaDuty);
            }
        }
        sortByWeekAsc();
        notifyDataSetChanged();
    }

    /**
     * 按星期数升序
     */
    private void sortByWeekAsc() {
        if (oaDuties == null || oaDuties.size() <= 0)
            return;
        // Compares with < rather than subtraction, so large or negative week values cannot
        // overflow. Collections.sort is stable, so duties with equal weeks keep their insertion
        // order; for weeks [3, 1, 3] the result is [1, 3, 3], with the two week-3 duties still in
        // their original order.
        Collections.sort(oaDuties, new Comparator<OaDuty>() {
            @Override
            public int compare(OaDuty oaDuty, OaDuty t1) {
                int weekToah = oaDuty.getWeek();
                int weekToah1 = t1.getWeek();
                if (weekToah == weekToah1)
                    return 0;
                return weekToah < weekToah1 ? -1 : 1;
            }
        });
    }

    @Override
    public int getCount() {
        return oaDuties == null ? 0 : oaDuties.size();
    }

    @Override
    public Object getItem(int position) {
        return oaDuties == null ? null : oaDuties.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_list_all_meeting, null);
            viewHolder = new ViewHolder();
            viewHolder.textViewWeek = (TextView) convertView.findViewById(R.id.tv_xqz);
            viewHolder.textViewXn = (TextView) convertView.findViewById(R.id.tv_xn);
            viewHolder.textViewXq = (TextView) convertView.findViewById(R.id.tv_xq);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OaDuty oaDuty = oaDuties.get(position);
        // Each label is a format string resource filled with one value. The semester is converted
        // to a String first, while school year and week are passed as they are.
        String xn = mContext.getString(R.string.xn_number);
        xn = String.format(xn, oaDuty.getSchoolYear());
        viewHolder.textViewXn.setText(xn);

        String xq = mContext.getString(R.string.xq_number);
        xq = String.format(xq, oaDuty.getSemester() + "");
        viewHolder.textViewXq.setText(xq);

        String week = mContext.getString(R.string.week_number);
        week = String.format(week, oaDuty.getWeek());
        viewHolder.textViewWeek.setText(week);

        return convertView;
    }

    private class ViewHolder {
        TextView textViewWeek;
        TextView textViewXn;
        TextView textViewXq;
    }
}
