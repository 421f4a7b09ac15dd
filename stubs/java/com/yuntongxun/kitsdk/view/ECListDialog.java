// Stand-in for the vendor IM kit (not available here): a dialog listing items; a tap reports its position and closes.
package com.yuntongxun.kitsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class ECListDialog extends Dialog {
    public interface OnDialogItemClickListener {
        void onDialogItemClick(Dialog d, int position);
    }

    private OnDialogItemClickListener listener;

    public ECListDialog(Context context, String[] items) {
        super(context);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onDialogItemClick(ECListDialog.this, position);
                }
                dismiss();
            }
        });
        setContentView(list);
    }

    public ECListDialog(Context context, int arrayResId) {
        this(context, context.getResources().getStringArray(arrayResId));
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener l) {
        listener = l;
    }
}
