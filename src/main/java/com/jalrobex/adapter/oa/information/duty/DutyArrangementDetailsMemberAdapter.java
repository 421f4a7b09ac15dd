/*
 * Lists the entries of one duty category, showing each OaDutyDetails person's name and an empty
 * phone field. DutyArrangementDetailsAdapter creates one of these per category row and passes that
 * category's group through setOaDutyDetailsList, which notifies the nested list right away.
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
import com.jalrobex.entity.oa.duty.OaDutyDetails;

import java.util.List;

@SuppressLint("InflateParams")
public class DutyArrangementDetailsMemberAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<OaDutyDetails> oaDutyDetailsList;

    public DutyArrangementDetailsMemberAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the list by reference, so it is the same list object the outer adapter holds in its
     * map. A null list gives zero rows.
     */
    public void setOaDutyDetailsList(List<OaDutyDetails> oaDutyDetailsList) {
        this.oaDutyDetailsList = oaDutyDetailsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return oaDutyDetailsList == null ? 0 : oaDutyDetailsList.size();
    }

    @Override
    public Object getItem(int position) {
        return oaDutyDetailsList == null ? null : oaDutyDetailsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_duty_arrangement_details_member, null);
            viewHoder = new ViewHoder();
            viewHoder.textViewName = (TextView) convertView.findViewById(R.id.textview_name);
            viewHoder.textViewPhone = (TextView) convertView.findViewById(R.id.textview_phone);

            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        // Read without a null check because getView is asked only for positions below getCount.
        OaDutyDetails oaDutyDetails = oaDutyDetailsList.get(position);
        viewHoder.textViewName.setText(oaDutyDetails.getDutyPersonName());

        // The phone text is set to empty on every bind, so a recycled row never shows leftover
        // text in that field.
        viewHoder.textViewPhone.setText("");

        return convertView;
    }

    private class ViewHoder {
        TextView textViewName;
        TextView textViewPhone;
    }
}
