/*
 * Lists school-leaving entries. Each row shows the entry's getJdmc name, with an optional remark
 * appended, and a dot that marks whether its getBlzt status passed. The caller sets a list of
 * beans, and a null list gives no rows. The status constants are the strings compared against
 * getBlzt.
 */
package com.jalrobex.adapter.studentnetwork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.lxgl.SchoolLeavingManagementBean;

import java.util.List;

/**
 * 离校管理列表适配器
 */
@SuppressLint("InflateParams")
public class SchoolLeavingManagementAdapter extends BaseAdapter {
	//通过
	public static final String STATUS_PASS = "1";
	//未通过
	public static final String STATUS_NOT_PASS = "0";
	//未申请
	public static final String STATUS_NOT_APPLY = "2";
	private Context mContext;
	private LayoutInflater layoutInflater;
	private List<SchoolLeavingManagementBean> schoolLeavingManagementBeans;
	
	public SchoolLeavingManagementAdapter(Context context) {
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
	}
	
	public void setSchoolLeavingManagementBeans(
			List<SchoolLeavingManagementBean> schoolLeavingManagementBeans) {
		// Only stores the list and does not call notifyDataSetChanged, so the caller must refresh
		// the list or set the adapter after the data.
		this.schoolLeavingManagementBeans = schoolLeavingManagementBeans;
	}

	@Override
	public int getCount() {
		return schoolLeavingManagementBeans == null?0:schoolLeavingManagementBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// An index outside the list makes List.get throw IndexOutOfBoundsException.
		return schoolLeavingManagementBeans == null?null:schoolLeavingManagementBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_list_school_leaving_management, null);
			holder = new ViewHolder();
			holder.textViewName = (TextView) convertView.findViewById(R.id.textview_name);
			holder.imageViewPoint = (ImageView) convertView.findViewById(R.id.textview_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//获取对象
		SchoolLeavingManagementBean schoolLeavingManagementBean = this.schoolLeavingManagementBeans.get(position);
		//获取备注
		String bz = schoolLeavingManagementBean.getBz();
		String columnName = schoolLeavingManagementBean.getJdmc();
		// When the remark is non-empty it is formatted into the remark_s string, and the result is
		// appended in brackets. For example, name "A" and remark "B" give "A(" plus remark_s
		// filled with "B" plus ")". With an empty remark, the name is shown as is.
		if (!TextUtils.isEmpty(bz)) {
			String bzs = mContext.getString(R.string.remark_s);
			bzs = String.format(bzs, bz);
			columnName += "(" + bzs + ")";
		}
		//设置名称
		holder.textViewName.setText(columnName);
		//获取办理状态
		String blzt = schoolLeavingManagementBean.getBlzt();
		// Only "1" (STATUS_PASS) shows the selected dot. "0", "2" or any other non-empty value
		// shows the normal dot. When the status is null or empty the normal dot is shown as well,
		// so a recycled row never keeps the dot it last showed.
		if (!TextUtils.isEmpty(blzt)) {
			// equals is called on blzt, not on the constant; this works because the isEmpty check
			// above has already excluded null.
			if (blzt.equals(STATUS_PASS)) {
				holder.imageViewPoint.setImageResource(R.drawable.ic_point_selected);
			} else {
				holder.imageViewPoint.setImageResource(R.drawable.ic_point_normal);
			}
		} else {
			holder.imageViewPoint.setImageResource(R.drawable.ic_point_normal);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView textViewName;
		ImageView imageViewPoint;
	}
}
