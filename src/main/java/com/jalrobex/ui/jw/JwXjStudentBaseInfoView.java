/*
 * Shows a student's details, mostly in display fields that only this class's setters fill, plus
 * two EditTexts for the Ydyy value and a contact phone. Only the Ydyy field opens a pop-up list,
 * and that SimpleListDialog exists only after initResources(Activity) is called; before that,
 * clicking the field or calling setYdyyList does nothing. A picked item replaces the Ydyy text,
 * puts the cursor at its end, and is then passed to the registered XjYdyyItemClickListener, if
 * any.
 */
package com.jalrobex.ui.jw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.util.dialog.SimpleListDialog;
import com.jalrobex.util.dialog.SimpleListDialog.SimpleListDialogItemClickListener;

import java.util.List;

/**
 * 学生基本信息界面
 * 
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class JwXjStudentBaseInfoView extends LinearLayout implements
		SimpleListDialogItemClickListener {
	private LayoutInflater layoutInflater;
	private TextView textViewName;
	private TextView textViewXh;
	private TextView textViewZxzt;
	private TextView textViewXjzt;
	private TextView textViewYdlx;
	private TextView textviewBdhsfzj;
	private EditText edittextYdyy;
	private EditText edittextContactPhone;
	// The single Ydyy dialog; stays null until initResources, and every use checks for that.
	private SimpleListDialog simpleListDialog;

	// Optional; read at pick time, so it may be registered before or after initResources.
	private XjYdyyItemClickListener xjYdyyItemClickListener;



	public JwXjStudentBaseInfoView(Context context) {
		super(context);
		// Must be assigned before initView runs, because initView inflates through it.
		layoutInflater = LayoutInflater.from(context);
		initView();
	}

	public JwXjStudentBaseInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutInflater = LayoutInflater.from(context);
		initView();
	}

	@SuppressLint("NewApi")
	public JwXjStudentBaseInfoView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		layoutInflater = LayoutInflater.from(context);
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// Inflated without a parent, so the root's XML size is ignored and addView below sets
		// MATCH_PARENT width and WRAP_CONTENT height.
		View view = layoutInflater.inflate(
				R.layout.view_jw_xj_student_base_info, null);
		
		textViewName = (TextView) view.findViewById(R.id.textview_name);
		textViewXh = (TextView) view.findViewById(R.id.textview_xh);
		textViewZxzt = (TextView) view.findViewById(R.id.textview_zxzt);
		textViewXjzt = (TextView) view.findViewById(R.id.textview_xjzt);
		textViewYdlx = (TextView) view.findViewById(R.id.textview_ydlx);
		edittextYdyy = (EditText) view.findViewById(R.id.edittext_ydyy);
		edittextContactPhone = (EditText) view
				.findViewById(R.id.edittext_contact_phone);
		textviewBdhsfzj = (TextView) view.findViewById(R.id.textview_bdhsfzj);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Of all the fields only Ydyy reacts to clicks; the null check covers clicks that arrive
		// before initResources.
		edittextYdyy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (simpleListDialog != null) {
					simpleListDialog.show();
				}
			}
		});
	}

	/**
	 * 初始化资源
	 * @param activity
	 */
	public void initResources(Activity activity) {
		// Calling this again builds a new dialog, so any list passed to setYdyyList earlier must
		// be passed again.
		simpleListDialog = new SimpleListDialog(activity);
		// This view handles picks through its own simpleListDialogItemClick below.
		simpleListDialog
				.setSimpleListDialogItemClickListener(this);
		
	}

	public void setOnXjYdyyItemClickListener(
			XjYdyyItemClickListener xjYdyyItemClickListener) {
		this.xjYdyyItemClickListener = xjYdyyItemClickListener;
	}



	/**
	 * 设置用户姓名
	 * 
	 * @param name
	 *            用户姓名
	 */
	public void setName(String name) {
		textViewName.setText(name);
	}

	/**
	 * 设置用户姓名
	 * 
	 * @param name
	 *            用户姓名字符串资源
	 */
	public void setName(int name) {
		textViewName.setText(name);
	}

	/**
	 * 获取用户姓名
	 * 
	 * @return 用户姓名
	 */
	public String getName() {
		return textViewName.getText().toString();
	}

	/**
	 * 设置用户学号
	 * 
	 * @param xh
	 *            用户学号
	 */
	public void setXh(String xh) {
		textViewXh.setText(xh);
	}

	/**
	 * 设置用户学号
	 * 
	 * @param xh
	 *            用户学号
	 */
	public void setXh(int xh) {
		textViewXh.setText(xh);
	}

	/**
	 * 获取用户学号
	 * 
	 * @return 用户学号
	 */
	public String getXh() {
		return textViewXh.getText().toString();
	}

	/**
	 * 设置在校状态
	 * 
	 * @param zxzt
	 */
	public void setZxzt(String zxzt) {
		// Plain TextView fields get no cursor handling, unlike the two EditTexts.
		textViewZxzt.setText(zxzt);
	}

	/**
	 * 设置在校状态
	 * 
	 * @param zxzt
	 */
	public void setZxzt(int zxzt) {
		textViewZxzt.setText(zxzt);
	}

	/**
	 * 获取在校状态
	 * 
	 * @return 在校状态
	 */
	public String getZxzt() {
		return textViewZxzt.getText().toString();
	}

	/**
	 * 设置学籍状态
	 * 
	 * @param xjzt
	 */
	public void setXjzt(String xjzt) {
		textViewXjzt.setText(xjzt);
	}

	/**
	 * 设置学籍状态
	 * 
	 * @param xjzt
	 */
	public void setXjzt(int xjzt) {
		textViewXjzt.setText(xjzt);
	}

	/**
	 * 获取学籍状态
	 * 
	 * @return 学籍状态
	 */
	public String getXjzt() {
		return textViewXjzt.getText().toString();
	}

	/**
	 * @param ydlx
	 */
	public void setYdlx(String ydlx) {
		textViewYdlx.setText(ydlx);
	}

	/**
	 * @param ydlx
	 */
	public void setYdlx(int ydlx) {
		textViewYdlx.setText(ydlx);
	}

	public String getYdlx() {
		return textViewYdlx.getText().toString();
	}

	/**
	 * 设置联系电话
	 * 
	 * @param phoneNumber
	 */
	public void setPhoneNumber(String phoneNumber) {
		// A null value is passed to setText and the cursor move is skipped; otherwise the cursor
		// goes after the last character.
		edittextContactPhone.setText(phoneNumber);
		if (phoneNumber != null) {
			edittextContactPhone.setSelection(phoneNumber.length());
		}
	}

	/**
	 * 设置联系电话
	 * 
	 * @param phoneNumber
	 */
	public void setPhoneNumber(int phoneNumber) {
		edittextContactPhone.setText(phoneNumber);
	}

	/**
	 * 获取用户输入的联系电话
	 * 
	 * @return 联系电话
	 */
	public String getPhoneNumber() {
		return edittextContactPhone.getText().toString();
	}

	/**
	 * @param bdhsfzj
	 */
	public void setBdhsfzj(String bdhsfzj) {
		textviewBdhsfzj.setText(bdhsfzj);
	}

	/**
	 * @param bdhsfzj
	 */
	public void setBdhsfzj(int bdhsfzj) {
		textviewBdhsfzj.setText(bdhsfzj);
	}

	public String getBdhsfzj() {
		return textviewBdhsfzj.getText().toString();
	}

	/**
	 * 设置原因输入框是否可用
	 * 
	 * @param enable
	 */
	public void setYdyyEndble(boolean enable) {
		// A disabled field also stops delivering clicks, so the dialog cannot be opened from it.
		edittextYdyy.setEnabled(enable);
	}

	/**
	 * @param data
	 */
	public void setYdyyList(List<String> data) {
		// Has no effect before initResources, so the list must be supplied after the dialog
		// exists.
		if (simpleListDialog != null) {
			simpleListDialog.setMenuList(data);
		}
	}

	/**
	 * 获取编辑框控件
	 * 
	 * @return
	 */
	public EditText getEdittextYdyy() {
		// Returns the live widget, so edits made through it bypass setters and the dialog.
		return edittextYdyy;
	}

	public interface XjYdyyItemClickListener {
		void xjYdyyItemClick(int position, String item);
	}

	@Override
	public void simpleListDialogItemClick(int position, String menuName) {
		// The field is filled before the callback runs, so the listener sees the new text through
		// getEdittextYdyy().
		edittextYdyy.setText(menuName);
		edittextYdyy.setSelection(menuName.length());
		if (xjYdyyItemClickListener != null) {
			xjYdyyItemClickListener.xjYdyyItemClick(position, menuName);
		}
	}
}
