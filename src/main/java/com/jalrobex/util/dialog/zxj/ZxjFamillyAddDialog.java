/*
 * Collects a family member's name, age and relationship in a title-less dialog and keeps each
 * confirmed entry in a list. The constructor sets the layout and wires the clicks. initResources
 * must then be called with the activity: it sizes the window, shows the soft keyboard and builds
 * the relationship picker that opens when the relationship field is tapped. Picking an item
 * creates a fresh SaveJtcy holding that item's relationship code. Confirming checks the three
 * fields, copies name and age into that object, appends it, notifies the listener and closes.
 */
package com.jalrobex.util.dialog.zxj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.jalrobex.R;
import com.jalrobex.entity.zxj.SaveJtcy;
import com.jalrobex.util.dialog.SimpleListDialog;
import com.jalrobex.util.studentwork.XgUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ZxjFamillyAddDialog extends Dialog implements
		View.OnClickListener, SimpleListDialog.SimpleListDialogItemClickListener {

	private Button buttonConfirm;
	private Button buttonCancel;
	private Activity activity;

	private EditText editTextXm;
	private EditText editTextAge;
	private EditText editTextGx;

	private SimpleListDialog simpleListDialog;

	private FamillyAddConfirmListener famillyAddConfirmListener;

	/**
	 * Entries confirmed so far; getSaveJtcies hands out this list itself, and removeSafeJtcy
	 * ignores any position outside 0 to size-1.
	 */
	private List<SaveJtcy> saveJtcies = new ArrayList<SaveJtcy>();

	/**
	 * Replaced by a new object on every picker selection, so each pick followed by a confirm adds
	 * its own entry to the list.
	 */
	private SaveJtcy saveJtcyTmp;

	public ZxjFamillyAddDialog(Context context) {
		super(context);
		init();
	}

	private void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setContentView(R.layout.view_zxj_familly_add);

		this.editTextXm = (EditText) findViewById(R.id.textview_xm);
		this.editTextAge = (EditText) findViewById(R.id.textview_age);
		this.editTextGx = (EditText) findViewById(R.id.textview_ybrgx);

		this.buttonConfirm = (Button) findViewById(R.id.button_confirm);
		this.buttonCancel = (Button) findViewById(R.id.button_cancel);

		this.editTextGx.setOnClickListener(this);

		this.buttonCancel.setOnClickListener(this);
		this.buttonConfirm.setOnClickListener(this);

		setCanceledOnTouchOutside(false);
	}

	public void initResources(Activity activity) {
		this.activity = activity;

		// 修改宽度为屏幕的4/5
		int screenWidth = this.activity.getWindowManager()
				.getDefaultDisplay().getWidth();
		// For example, a 1080 px wide screen gives an 864 px wide dialog.
		int dialogWidth = screenWidth * 4 / 5;
		getWindow().setLayout(dialogWidth, LayoutParams.WRAP_CONTENT);
		// Clearing these two flags lets the dialog's edit fields take focus and the soft keyboard
		// attach to this window.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		// 弹出软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		simpleListDialog = new SimpleListDialog(activity);
		simpleListDialog.setSelected(-1);

		List<String> strings = XgUtils.getStringList(getContext(), R.array.jtgx_list);
		simpleListDialog.setMenuList(strings);
		simpleListDialog.setSimpleListDialogItemClickListener(this);
	}

	@Override
	public void show() {
		// The fields are blanked on every show, so a dialog reused for another member starts
		// empty.
		this.editTextAge.setText("");
		this.editTextGx.setText("");
		this.editTextXm.setText("");
		super.show();
	}

	public List<SaveJtcy> getSaveJtcies() {
		return saveJtcies;
	}

	public void removeSafeJtcy(int position) {
		if (position >= 0 && position < saveJtcies.size()) {
			saveJtcies.remove(position);
		}
	}

	public void setFamillyAddConfirmListener(
			FamillyAddConfirmListener famillyAddConfirmListener) {
		this.famillyAddConfirmListener = famillyAddConfirmListener;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		switch (viewId) {
		case R.id.button_cancel:
			dismiss();
			break;
		case R.id.textview_ybrgx:
			simpleListDialog.show();
			break;
		case R.id.button_confirm:
			// Checks run in the order name, age, relationship; the first empty one shows its
			// message and returns without dismissing, so the user can correct it.
			String xm = this.editTextXm.getText().toString();
			if (TextUtils.isEmpty(xm)) {
				ToastUtil.showMessage(R.string.xm_not_empty);
				return;
			}
			String age = this.editTextAge.getText().toString();
			if (TextUtils.isEmpty(age)) {
				ToastUtil.showMessage(R.string.age_not_empty);
				return;
			}
			String gx = this.editTextGx.getText().toString();
			if (TextUtils.isEmpty(gx)) {
				ToastUtil.showMessage(R.string.gx_not_empty);
				return;
			}
			// The relationship code was already set by the picker, so only name and age are copied
			// in here.
			saveJtcyTmp.setAge(age);
			saveJtcyTmp.setCyxm(xm);

			saveJtcies.add(saveJtcyTmp);
			if (this.famillyAddConfirmListener != null) {
				famillyAddConfirmListener.famillyAdd(saveJtcyTmp);
			}

			dismiss();
			break;
		default:
			break;
		}
	}

	public interface FamillyAddConfirmListener {
		void famillyAdd(SaveJtcy saveJtcy);
	}

	@Override
	public void simpleListDialogItemClick(int position, String menuName) {
		this.editTextGx.setText(menuName);
		this.saveJtcyTmp = new SaveJtcy();
		// Maps list position to relationship code: 0 gives "03", each step up to 6 adds one (6
		// gives "09"), and 7 gives "00"; any other position leaves the code unset.
		switch (position) {
		 case 0:
			saveJtcyTmp.setGxm("03");
			break;
		case 1:
			saveJtcyTmp.setGxm("04");
			break;
		case 2:
			saveJtcyTmp.setGxm("05");
			break;
		case 3:
			saveJtcyTmp.setGxm("06");
			break;
		case 4:
			saveJtcyTmp.setGxm("07");
			break;
		case 5:
			saveJtcyTmp.setGxm("08");
			break;
		case 6:
			saveJtcyTmp.setGxm("09");
			break;
		case 7:
			saveJtcyTmp.setGxm("00");
			break;
		default:
			break;
		}
	}

}
