/*
 * An EditText that draws horizontal ruled lines under its text. init reads one color from the
 * NoteEdit styleable into a Paint, falling back to red. onDraw draws lines one text-line height
 * apart across the width of the first line, then lets EditText draw the text on top. The one- and
 * two-argument constructors delegate to the three-argument one, so init runs for every
 * construction.
 */
package com.jalrobex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import com.jalrobex.R;

/**
 * 自定义的带笔记样式的EditText
 */
public class MEditText extends EditText {
	
	private Paint paint;

	private Rect rect;

	public MEditText(Context context) {
		this(context, null);
	}

	public MEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public MEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void init(Context context, AttributeSet attrs) {
		paint = new Paint();
		rect = new Rect();
		int defaultColor = Color.RED;
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.NoteEdit);
		if (typeArray != null){
			// Takes the styleable's first attribute as the line color and keeps red when it is not
			// set.
			defaultColor = typeArray.getColor(0, defaultColor);
		}
		typeArray.recycle();
		paint.setColor(defaultColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int height = getHeight();
		int lineHeight = getLineHeight();//行高
		// Integer division gives the number of whole lines that fit, e.g. height 200 and line
		// height 48 give 4 lines at y = 0, 48, 96 and 144.
		int num = height / lineHeight;
		getLineBounds(0, rect);
		for (int i = 0; i < num; i++) {
			int currentY = lineHeight * i ;
			//直接在这里画上一条线
			canvas.drawLine(rect.left, currentY, rect.right, currentY, paint);
		}
		// Called after the lines are drawn so the text is painted over them.
		super.onDraw(canvas);
	}
}
