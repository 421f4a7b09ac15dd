package com.jalrobex.adapter.studentnetwork;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.DemocracyTestBean;
import com.jalrobex.util.dialog.DemocracyDialog;

public class DemocracyTestAdapter extends AbsBaseAdapter<DemocracyTestBean> {
    private Activity mActivity = null;
	private Context mContext;
	private DemocracyDialog mDialog;
	private EditText etFZ;
	public DemocracyTestAdapter(Activity activity, Context context,
			int resource) {
		super(context, resource);
		mActivity = activity;
		mContext = context;
	}

	/**
	 * etFZ is overwritten on every bind, so it always points at the EditText of the row bound
	 * last, not at any particular row. Each row's EditText carries the bean it shows as its tag,
	 * and its watcher writes the typed score back into that bean.
	 */
	@Override
	public void bindDatas(ViewHolder viewHolder, DemocracyTestBean data) {
		TextView tvName = viewHolder
				.getView(R.id.textview_democracy);
		tvName.setText(data.getXm());
		etFZ = (EditText) viewHolder.getView(
				R.id.edittext_democracy);
		if (etFZ.getTag() == null) {
			final EditText rowFz = etFZ;
			rowFz.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					try {
						((DemocracyTestBean) rowFz.getTag()).setFz(Integer.parseInt(s.toString()));
					} catch (NumberFormatException e) {
						// 非数字时保留原分数
					}
				}
			});
		}
		etFZ.setTag(data);
		etFZ.setText(String.valueOf(data.getFz()));

		String string = etFZ.getText().toString();
		etFZ.setText(string);

	}
	@Override
	public void showDialog(int position, View view, Context context,
			final DemocracyTestBean data) {
		// Display detail information dialog box
		view.setOnTouchListener(new View.OnTouchListener() {
			float x1, x2, y1, y2;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x1 = event.getRawX();
					y1 = event.getRawY();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					x2 = event.getRawX();
					y2 = event.getRawY();
					float a = Math.abs(x2 - x1);
					float b = Math.abs(y2 - y1);
					// A touch counts as a tap when both offsets are under 10 px. Example: down at
					// (100,200) and up at (105,208) gives offsets 5 and 8, so the dialog opens.
					if (a < 10 && b < 10) {
						mDialog = new DemocracyDialog(mActivity,
								mContext, data);
						mDialog.show();
					}
				}
				return true;
			}
		});
	}

}
