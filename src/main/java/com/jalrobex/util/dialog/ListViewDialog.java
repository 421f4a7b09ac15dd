/*
 * Shows a list of strings in a dialog whose height fits its rows, up to two thirds of the screen
 * height, and reports the tapped row's position, view and text to a listener before closing. The
 * constructor caches the width and the height cap. Each show(list) inflates new content, binds a
 * SimpleListAdapter, measures every row to size the window, then installs this object as the item
 * click handler.
 */
package com.jalrobex.util.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrobex.R;
import com.jalrobex.adapter.SimpleListAdapter;

import java.util.List;

@SuppressLint("InflateParams")
public class ListViewDialog implements AdapterView.OnItemClickListener {
	
    private AlertDialog mDialog;
    private View dialogView;
    private ListView mListView;
    private int screenWidth;
    private int screenHeight;
    private Activity mActivity;

    private OnListDialogItemClickListener listener;

    public ListViewDialog(Activity activity){
        this.mActivity = activity;
        screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        // The stored value is already the cap: a 1920 px tall screen gives 1920 * 2 / 3 = 1280 px.
        screenHeight = screenHeight * 2 / 3;
    }

    public void setOnListDialogItemClickListener(OnListDialogItemClickListener otemClickListener){
        listener = otemClickListener;
    }

	public void show(List<String> list) {

		// Inflated with no parent view, which is what the InflateParams suppression on the class
		// covers.
		dialogView = mActivity.getLayoutInflater().inflate(R.layout.listview_dialog_pop_window, null);
        mDialog = new AlertDialog.Builder(mActivity).create();
        mDialog.show();
        mDialog.getWindow().setContentView(dialogView);

        mListView = (ListView)dialogView.findViewById(R.id.listview_dialog_pop);
        SimpleListAdapter adapter = new SimpleListAdapter(mActivity);
        mListView.setAdapter(adapter);
        adapter.bindData(list);

        //按列表项总高度设置对话框高度,最多为屏幕高度的2/3
        int totalHeight = 0;
        // Each row is built fresh and measured with 0 specs (unspecified) to get its natural
        // height. For example, five rows of 120 px sum to 600 px; an empty list sums to 0.
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, mListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

		// With a 1280 px cap, ten rows of 150 px (1500 px) are cut to 1280 px, and the list
		// scrolls within that height.
		if (totalHeight > screenHeight || totalHeight == screenHeight)
			totalHeight = screenHeight;

        // The width is four fifths of the screen: 1080 px gives 864 px.
        mDialog.getWindow().setLayout(screenWidth * 4 / 5, totalHeight);

        adapter.notifyDataSetChanged();
        mListView.setOnItemClickListener(this);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // The reported text is the adapter item's toString() value.
        String itemText = parent.getItemAtPosition(position).toString();

        if(listener != null){
            listener.onListDialogItemClick(position, view, itemText);
        }
        // The listener runs before the dialog closes.
        dismiss();
    }

    public interface OnListDialogItemClickListener{
        void onListDialogItemClick(int position, View view, String itemText);
    }

    public void dismiss(){
        if(mDialog != null){
            mDialog.dismiss();
        }
    }

}
