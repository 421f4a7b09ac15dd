/*
 * Shows leave applications in a list, newest start time first. setJxglqjsqs sorts the caller's
 * list in place by parsed start time and keeps that same list. getView binds each row's reason,
 * status and start time, shortened to month and day, through a recycled ViewHolder. The two
 * private helpers parse the same "yyyy-MM-dd HH:mm:ss" text, one into epoch milliseconds for
 * sorting and one into a display string.
 */
package com.jalrobex.adapter.studentnetwork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.leave.Jxglqjsq;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * @ClassName: ApplicationForLeaveListAdapter
 * @Description: 教学管理工作请假申请列表适配器
 */
@SuppressLint({ "InflateParams", "SimpleDateFormat"})
public class ApplicationForLeaveListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<Jxglqjsq> jxglqjsqs;

    public ApplicationForLeaveListAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    // Takes no copy and does not call notifyDataSetChanged, so the caller must refresh the list
    // view after setting. A null or empty list is stored without sorting, and getCount reports 0
    // for both.
    public void setJxglqjsqs(List<Jxglqjsq> jxglqjsqs) {
        if (jxglqjsqs != null && jxglqjsqs.size() > 0) {
            Collections.sort(jxglqjsqs, new Comparator<Jxglqjsq>() {
                @Override
                public int compare(Jxglqjsq lhs, Jxglqjsq rhs) {
                    // The arguments are swapped on purpose: comparing rhs before lhs gives
                    // descending order, so a later start time sorts before an earlier one. A start
                    // time that fails to parse counts as 0 and so sinks to the end.
                    String startTimeLhs = lhs.getQjkssj();
                    String endTimeRhs = rhs.getQjkssj();
                    // 降序
                    return Long.compare(getTimes(endTimeRhs), getTimes(startTimeLhs));
                }
            });
        }
        this.jxglqjsqs = jxglqjsqs;

    }

    // Returns epoch milliseconds for a "yyyy-MM-dd HH:mm:ss" string, or 0 when the string is null,
    // empty or unparseable. A new formatter is made on each call because SimpleDateFormat holds
    // mutable parse state.
    private long getTimes(String time) {
        long result = 0;
        if (!TextUtils.isEmpty(time)) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date date = simpleDateFormat.parse(time);
                result = date.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return jxglqjsqs == null ? 0 : jxglqjsqs.size();
    }

    @Override
    public Object getItem(int position) {
        return jxglqjsqs == null ? null : jxglqjsqs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_list_application_for_leave, null);
            viewHolder = new ViewHolder();

            viewHolder.textViewContent = (TextView) convertView
                    .findViewById(R.id.textview_content);
            viewHolder.textViewStatus = (TextView) convertView
                    .findViewById(R.id.textview_status);
            viewHolder.textViewTime = (TextView) convertView
                    .findViewById(R.id.textview_time);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rows are read straight from the stored list by position, so the list must not change
        // size without a refresh.
        Jxglqjsq jxglqjsq = jxglqjsqs.get(position);
        viewHolder.textViewTime.setText(getTime(jxglqjsq.getQjkssj()));
        viewHolder.textViewContent.setText(jxglqjsq.getQjsqyy());
        viewHolder.textViewStatus.setText(jxglqjsq.getShzt());
        return convertView;
    }

    // Reformats a full timestamp to "MM/dd" for the row. If parsing fails, the exception is logged
    // and the input is returned as it came in.
    private String getTime(String time) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(time);
            SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd");
            time = outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    private class ViewHolder {
        TextView textViewTime;
        TextView textViewContent;
        TextView textViewStatus;
    }

}
