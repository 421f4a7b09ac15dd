/*
 * Wraps an inflated form of five text fields and a submit button in a LinearLayout that callers
 * fill and read through paired setters and getters. Each constructor stores a LayoutInflater first
 * and then builds the form, so all widgets exist once construction ends. The submit button
 * forwards its click to whatever SubmitButtonClickListener is registered at click time. If none is
 * registered, the click is ignored.
 */
package com.jalrobex.ui.jw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalrobex.R;

/**
 * 教务学籍申请输入信息界面
 * 
 */
@SuppressLint("InflateParams")
public class JwXjApplyInputView extends LinearLayout {
	/**
	 * Read on every click rather than captured, so it may be set, replaced or left null at any
	 * point after construction.
	 */
	private SubmitButtonClickListener submitButtonClickListener;
	private EditText edittextSqsm;
	private EditText edittextYdhqx;
	private EditText edittextYdhhk;
	private EditText edittextYdhda;
	private EditText edittextBz;
	private Button buttonSubmit;
	private LayoutInflater layoutInflater;

	public JwXjApplyInputView(Context context) {
		super(context);
		// Must be assigned before initView runs, because initView inflates through it.
		layoutInflater = LayoutInflater.from(context);
		initView();
	}

	public JwXjApplyInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutInflater = LayoutInflater.from(context);
		initView();
	}

	@SuppressLint("NewApi")
	public JwXjApplyInputView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		layoutInflater = LayoutInflater.from(context);
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// Inflated without a parent, so the layout root's own width and height from XML are not
		// applied; the explicit MATCH_PARENT and WRAP_CONTENT passed to addView take their place.
		View view = layoutInflater.inflate(
				R.layout.view_jw_student_xj_input_base, null);
		addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// These lookups search this layout's own child tree, so they find the form's widgets only
		// because addView ran first.
		edittextSqsm = (EditText) findViewById(R.id.edittext_sqsm);
		edittextYdhqx = (EditText) findViewById(R.id.edittext_ydhqx);
		edittextYdhhk = (EditText) findViewById(R.id.edittext_ydhhk);
		edittextYdhda = (EditText) findViewById(R.id.edittext_ydhda);
		edittextBz = (EditText) findViewById(R.id.edittext_bz);
		buttonSubmit = (Button) findViewById(R.id.button_submit);
		buttonSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (submitButtonClickListener != null) {
					submitButtonClickListener.submitClick(v);
				}
			}
		});
	}

	/**
	 * 设置“提交”按钮监听
	 */
	public void setSubmitButtonClickListener(
			SubmitButtonClickListener submitButtonClickListener) {
		// Passing null removes the callback, and later clicks then do nothing.
		this.submitButtonClickListener = submitButtonClickListener;
	}

	/**
	 * 设置申请说明
	 * 
	 * @param sqsm
	 */
	public void setSqsm(String sqsm) {
		// A null value is handed to setText and the cursor move is skipped; otherwise the cursor
		// goes after the last character, e.g. "abc" puts it at index 3.
		edittextSqsm.setText(sqsm);
		if (sqsm != null) {
			edittextSqsm.setSelection(sqsm.length());
		}
	}

	/**
	 * 获取申请说明
	 * 
	 * @return 申请说明
	 */
	public String getSqsm() {
		return edittextSqsm.getText().toString();
	}

	public void setYdhqx(String ydhqx) {
		edittextYdhqx.setText(ydhqx);
		if (ydhqx != null) {
			edittextYdhqx.setSelection(ydhqx.length());
		}
	}

	public String getYdhqx() {
		return edittextYdhqx.getText().toString();
	}

	public void setYdhhk(String ydhhk) {
		edittextYdhhk.setText(ydhhk);
		if (ydhhk != null) {
			edittextYdhhk.setSelection(ydhhk.length());
		}
	}

	public String getYdhhk() {
		return edittextYdhhk.getText().toString();
	}

	public void setYdhda(String ydhda) {
		edittextYdhda.setText(ydhda);
		if (ydhda != null) {
			edittextYdhda.setSelection(ydhda.length());
		}
	}

	public String getYdhda() {
		return edittextYdhda.getText().toString();
	}

	/**
	 * 设置备注
	 * 
	 * @param bz
	 */
	public void setBz(String bz) {
		edittextBz.setText(bz);
		if (bz != null) {
			edittextBz.setSelection(bz.length());
		}
	}

	/**
	 * 获取备注
	 * 
	 * @return
	 */
	public String getBz() {
		return edittextBz.getText().toString();
	}

	/**
	 * Receives the submit button itself as the view argument.
	 */
	public interface SubmitButtonClickListener {
		/**
		 * 提交信息回调
		 * 
		 * @param view
		 */
		void submitClick(View view);
	}
}
