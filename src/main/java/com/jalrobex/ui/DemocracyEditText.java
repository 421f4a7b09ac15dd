/*
 * An EditText subclass that adds no behaviour; each of its three constructors passes its arguments
 * unchanged to the matching EditText constructor.
 */
package com.jalrobex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 类名: 民主评议
 * 功能描述： 民主评议
 */
public class DemocracyEditText extends EditText {

	public DemocracyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DemocracyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DemocracyEditText(Context context) {
		super(context);
	}
}
