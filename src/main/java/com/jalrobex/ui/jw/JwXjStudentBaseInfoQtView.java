/*
 * Builds a student-detail form whose status-like fields are filled by picking from pop-up lists
 * rather than by typing. Five fields each open their own SimpleListDialog on click, but the
 * dialogs exist only after initResources(Activity) is called, so until then those clicks, the
 * list-data setters and the selection setters all do nothing. When an item is picked, the matching
 * field first gets the item text with the cursor at its end, and then the caller's
 * ListItemClickListener for that field, if registered, receives the position and text. Name and
 * number are shown in plain TextViews, and the contact phone field has no list attached.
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
 * 学生基本信息--其他（可选择输入）
 * 
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class JwXjStudentBaseInfoQtView extends LinearLayout implements
		SimpleListDialogItemClickListener {
	private LayoutInflater layoutInflater;
	private TextView textViewName;
	private TextView textViewXh;
	private EditText editTextZxzt;
	private EditText editTextXjzt;
	private EditText editTextYdlx;
	private EditText editTextBdhsfzj;
	private EditText edittextYdyy;
	private EditText edittextContactPhone;
	// All five dialogs stay null until initResources runs; every use below checks for null first.
	private SimpleListDialog simpleListDialogYdyy;
	private SimpleListDialog simpleListDialogZxzt;
	private SimpleListDialog simpleListDialogXjzt;
	private SimpleListDialog simpleListDialogYdlx;
	private SimpleListDialog simpleListDialogBdhsfzj;
	// Each is optional and is read at pick time, so it can be registered before or after
	// initResources.
	private ListItemClickListener xjYdlxItemClickListener;
	private ListItemClickListener xjXjztItemClickListener;
	private ListItemClickListener xjZxzyItemClickListener;
	private ListItemClickListener xjBdhsfzjItemClickListener;
	private ListItemClickListener xjYdyyItemClickListener;

	/**
	 * Constructor
	 */
	public JwXjStudentBaseInfoQtView(Context context) {
		super(context);
		// Must be assigned before initView runs, because initView inflates through it.
		layoutInflater = LayoutInflater.from(context);
		initView();
	}

	/**
	 * Constructor
	 */
	public JwXjStudentBaseInfoQtView(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutInflater = LayoutInflater.from(context);
		initView();
	}

	@SuppressLint("NewApi")
	public JwXjStudentBaseInfoQtView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		layoutInflater = LayoutInflater.from(context);
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// Inflated without a parent, so the root's XML width and height are ignored; addView below
		// supplies MATCH_PARENT and WRAP_CONTENT instead.
		View view = layoutInflater.inflate(R.layout.view_jw_xj_qr_sq, null);

		textViewName = (TextView) view.findViewById(R.id.textview_name);
		textViewXh = (TextView) view.findViewById(R.id.textview_xh);
		editTextZxzt = (EditText) view.findViewById(R.id.textview_zxzt);
		editTextXjzt = (EditText) view.findViewById(R.id.textview_xjzt);
		editTextYdlx = (EditText) view.findViewById(R.id.textview_ydlx);
		edittextYdyy = (EditText) view.findViewById(R.id.edittext_ydyy);
		edittextContactPhone = (EditText) view
				.findViewById(R.id.edittext_contact_phone);
		editTextBdhsfzj = (EditText) view.findViewById(R.id.textview_bdhsfzj);
		// Widgets are looked up on the inflated view before it is attached, so their order
		// relative to addView does not matter here.
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// 在校状态
		editTextZxzt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Covers clicks that arrive before initResources, when the dialog is still null.
				if (simpleListDialogZxzt != null) {
					simpleListDialogZxzt.show();
				}
			}
		});
		// Opens the Ydyy dialog, whose picks are handled by this class's own
		// simpleListDialogItemClick at the end of the file.
		edittextYdyy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (simpleListDialogYdyy != null) {
					simpleListDialogYdyy.show();
				}
			}
		});
		// 学籍状态
		editTextXjzt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (simpleListDialogXjzt != null) {
					simpleListDialogXjzt.show();
				}
			}
		});
		editTextYdlx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (simpleListDialogYdlx != null) {
					simpleListDialogYdlx.show();
				}
			}
		});
		editTextBdhsfzj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (simpleListDialogBdhsfzj != null) {
					simpleListDialogBdhsfzj.show();
				}
			}
		});
	}

	/**
	 * 初始化资源
	 */
	public void initResources(Activity activity) {
		// Builds a fresh dialog for each field. Calling it again replaces all five, and list data
		// or selections given to the earlier dialogs are not carried over, so set them again
		// afterwards.
		simpleListDialogYdyy = new SimpleListDialog(activity);
		simpleListDialogZxzt = new SimpleListDialog(activity);
		simpleListDialogXjzt = new SimpleListDialog(activity);
		simpleListDialogYdlx = new SimpleListDialog(activity);
		simpleListDialogBdhsfzj = new SimpleListDialog(activity);
		// The view itself handles Ydyy picks through its simpleListDialogItemClick; the other four
		// fields use the inline handlers below.
		simpleListDialogYdyy
				.setSimpleListDialogItemClickListener(this);
		simpleListDialogZxzt.setSimpleListDialogItemClickListener(new SimpleListDialogItemClickListener() {
			@Override
			public void simpleListDialogItemClick(int position, String menuName) {
				// The field is filled before the caller's listener runs, so a listener reading
				// getZxzt() already sees the picked text.
				editTextZxzt.setText(menuName);
				editTextZxzt.setSelection(menuName.length());
				// The caller is told only after the field is updated; with no listener registered,
				// the pick just fills the field.
				if (xjZxzyItemClickListener != null) {
					xjZxzyItemClickListener.itemClick(position, menuName);
				}
			}
		});
		simpleListDialogXjzt.setSimpleListDialogItemClickListener(new SimpleListDialogItemClickListener() {
			@Override
			public void simpleListDialogItemClick(int position, String menuName) {
				editTextXjzt.setText(menuName);
				editTextXjzt.setSelection(menuName.length());
				if (xjXjztItemClickListener != null) {
					xjXjztItemClickListener.itemClick(position, menuName);
				}
			}
		});
		simpleListDialogYdlx.setSimpleListDialogItemClickListener(new SimpleListDialogItemClickListener() {
			@Override
			public void simpleListDialogItemClick(int position, String menuName) {
				editTextYdlx.setText(menuName);
				editTextYdlx.setSelection(menuName.length());
				if (xjYdlxItemClickListener != null) {
					xjYdlxItemClickListener.itemClick(position, menuName);
				}
			}
		});
		simpleListDialogBdhsfzj.setSimpleListDialogItemClickListener(new SimpleListDialogItemClickListener() {
			@Override
			public void simpleListDialogItemClick(int position, String menuName) {
				editTextBdhsfzj.setText(menuName);
				editTextBdhsfzj.setSelection(menuName.length());
				if (xjBdhsfzjItemClickListener != null) {
					xjBdhsfzjItemClickListener.itemClick(position, menuName);
				}
			}
		});
	}

	// Registers the callback that simpleListDialogItemClick invokes after filling the Ydyy field.
	public void setOnXjYdyyItemClickListener(
			ListItemClickListener xjYdyyItemClickListener) {
		this.xjYdyyItemClickListener = xjYdyyItemClickListener;
	}

	/**
	 * 设置“在校状态”条目监听
	 */
	public void setOnXjZxzyItemClickListener(
			ListItemClickListener xjZxzyItemClickListener) {
		this.xjZxzyItemClickListener = xjZxzyItemClickListener;
	}

	/**
	 * 设置“学籍状态”条目监听
	 */
	public void setOnXjXjztItemClickListener(
			ListItemClickListener xjXjztItemClickListener) {
		this.xjXjztItemClickListener = xjXjztItemClickListener;
	}

	public void setOnXjYdlxItemClickListener(
			ListItemClickListener xjYdlxItemClickListener) {
		this.xjYdlxItemClickListener = xjYdlxItemClickListener;
	}

	public void setOnXjBdhsfzjItemClickListener(
			ListItemClickListener xjBdhsfzjItemClickListener) {
		this.xjBdhsfzjItemClickListener = xjBdhsfzjItemClickListener;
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
		// The int goes to TextView.setText(int), which Android resolves as a string resource id,
		// not as a number to print.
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
	 * 设置在校状态条目列表数据
	 * 
	 * @param data
	 */
	public void setZxztListData(List<String> data) {
		// Does nothing if called before initResources, so the list must be supplied after the
		// dialogs exist.
		if (simpleListDialogZxzt != null) {
			simpleListDialogZxzt.setMenuList(data);
		}
	}

	/**
	 * 设置当前在校状态选中的条目
	 * 
	 * @param position
	 */
	public void setZxztSelected(int position) {
		// Forwarded to the Zxzt dialog; it is silently ignored before initResources.
		if (simpleListDialogZxzt != null) {
			simpleListDialogZxzt.setSelected(position);
		}
	}

	/**
	 * 设置在校状态
	 * 
	 * @param zxzt
	 */
	public void setZxzt(String zxzt) {
		// A null value clears through setText without moving the cursor; otherwise the cursor is
		// placed after the last character.
		editTextZxzt.setText(zxzt);
		if (zxzt != null) {
			editTextZxzt.setSelection(zxzt.length());
		}
	}

	/**
	 * 设置在校状态
	 * 
	 * @param zxzt
	 */
	public void setZxzt(int zxzt) {
		// Unlike the String overload, this one leaves the cursor where setText puts it.
		editTextZxzt.setText(zxzt);
	}

	/**
	 * 获取在校状态
	 * 
	 * @return 在校状态
	 */
	public String getZxzt() {
		return editTextZxzt.getText().toString();
	}

	/**
	 * 设置学籍状态条目列表数据
	 * 
	 * @param data
	 */
	public void setXjztListData(List<String> data) {
		if (simpleListDialogXjzt != null) {
			simpleListDialogXjzt.setMenuList(data);
		}
	}

	/**
	 * 设置学籍状态当前条目的选中位置
	 * 
	 * @param position
	 */
	public void setXjztListSelected(int position) {
		if (simpleListDialogXjzt != null) {
			simpleListDialogXjzt.setSelected(position);
		}
	}

	/**
	 * 设置学籍状态
	 * 
	 * @param xjzt
	 */
	public void setXjzt(String xjzt) {
		editTextXjzt.setText(xjzt);
		if (xjzt != null) {
			editTextXjzt.setSelection(xjzt.length());
		}
	}

	/**
	 * 设置学籍状态
	 * 
	 * @param xjzt
	 */
	public void setXjzt(int xjzt) {
		editTextXjzt.setText(xjzt);
	}

	/**
	 * 获取学籍状态
	 * 
	 * @return 学籍状态
	 */
	public String getXjzt() {
		return editTextXjzt.getText().toString();
	}

	/**
	 * @param data
	 */
	public void setYdlxDataList(List<String> data) {
		// Same rule as the other list setters: it has no effect until initResources has created
		// the dialog.
		if (simpleListDialogYdlx != null) {
			simpleListDialogYdlx.setMenuList(data);
		}
	}

	/**
	 * @param position
	 */
	public void setYdlxListSelected(int position) {
		if (simpleListDialogYdlx != null) {
			simpleListDialogYdlx.setSelected(position);
		}
	}

	/**
	 * @param ydlx
	 */
	public void setYdlx(String ydlx) {
		editTextYdlx.setText(ydlx);
		if (ydlx != null) {
			editTextYdlx.setSelection(ydlx.length());
		}
	}

	/**
	 * @param ydlx
	 */
	public void setYdlx(int ydlx) {
		editTextYdlx.setText(ydlx);
	}

	public String getYdlx() {
		return editTextYdlx.getText().toString();
	}

	/**
	 * 设置联系电话
	 * 
	 * @param phoneNumber
	 */
	public void setPhoneNumber(String phoneNumber) {
		// This field has no list attached and no click handler here, so its text comes only from
		// this setter or from typing.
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
	 * @param data
	 */
	public void setBdhsfzjDataList(List<String> data) {
		if (simpleListDialogBdhsfzj != null) {
			simpleListDialogBdhsfzj.setMenuList(data);
		}
	}

	/**
	 * @param position
	 */
	public void setBdhsfzjListSelected(int position) {
		if (simpleListDialogBdhsfzj != null) {
			simpleListDialogBdhsfzj.setSelected(position);
		}
	}

	/**
	 * @param bdhsfzj
	 */
	public void setBdhsfzj(String bdhsfzj) {
		editTextBdhsfzj.setText(bdhsfzj);
		if (bdhsfzj != null) {
			editTextBdhsfzj.setSelection(bdhsfzj.length());
		}
	}

	/**
	 * @param bdhsfzj
	 */
	public void setBdhsfzj(int bdhsfzj) {
		editTextBdhsfzj.setText(bdhsfzj);
	}

	public String getBdhsfzj() {
		return editTextBdhsfzj.getText().toString();
	}

	/**
	 * 设置原因输入框是否可用
	 * 
	 * @param enable
	 */
	public void setYdyyEndble(boolean enable) {
		// A disabled field also stops delivering clicks, so its Ydyy dialog cannot be opened from
		// it while disabled.
		edittextYdyy.setEnabled(enable);
	}

	/**
	 * @param ydyy
	 */
	public void setYdyy(String ydyy) {
		edittextYdyy.setText(ydyy);
		if (ydyy != null) {
			edittextYdyy.setSelection(ydyy.length());
		}
	}

	public String getYdyy() {
		return edittextYdyy.getText().toString();
	}

	/**
	 * @param data
	 */
	public void setYdyyList(List<String> data) {
		if (simpleListDialogYdyy != null) {
			simpleListDialogYdyy.setMenuList(data);
		}
	}

	/**
	 * @param position
	 */
	public void setYdyyListSelected(int position) {
		if (simpleListDialogYdyy != null) {
			simpleListDialogYdyy.setSelected(position);
		}
	}

	/**
	 * 获取编辑框控件
	 * 
	 * @return
	 */
	public EditText getEdittextYdyy() {
		// Returns the live widget, so changes made through it bypass the setters' cursor
		// placement.
		return edittextYdyy;
	}

	// Shared by all five pickable fields; position is the index the dialog reports and item is the
	// picked text.
	public interface ListItemClickListener {
		void itemClick(int position, String item);
	}

	// Handles picks only from the Ydyy dialog, which is the one dialog registered with this class
	// as its listener.
	@Override
	public void simpleListDialogItemClick(int position, String menuName) {
		edittextYdyy.setText(menuName);
		edittextYdyy.setSelection(menuName.length());
		if (xjYdyyItemClickListener != null) {
			xjYdyyItemClickListener.itemClick(position, menuName);
		}
	}
}
