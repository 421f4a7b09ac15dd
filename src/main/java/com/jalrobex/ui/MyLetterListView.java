/*
 * Draws 28 labels in equal-height rows down the view and maps touch Y to a label index.
 * dispatchTouchEvent consumes every touch: down shows the background and selects, move reselects,
 * up or cancel clears the selection. The listener fires only when the index changes, so sliding
 * within one row reports its letter once.
 */
package com.jalrobex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 联系人列表右侧的字母索引条：↑（回到顶部）、A-Z、#。按住或滑过某个字母时通知监听者。
 */
public class MyLetterListView extends View {

	/** 索引条上的字母 */
	private static final String[] LETTERS = { "↑", "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/** 当前按住的字母下标，-1 为没有 */
	private int choose = -1;
	/**
	 * True only between a down and the following up or cancel; onDraw paints a tinted background
	 * while it is set.
	 */
	private boolean showBackground = false;
	private final Paint paint = new Paint();

	/**
	 * 按住的字母改变时的回调
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBackground) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int width = getWidth();
		if (height <= 0 || width <= 0) {
			return;
		}
		// Example: 560px of content height gives 20px per row; text is 80% of that, 16px, unless
		// the 13sp cap is smaller.
		float singleHeight = height / (float) LETTERS.length;
		float maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
				getResources().getDisplayMetrics());
		float textSize = Math.min(maxTextSize, singleHeight * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			// The shared Paint is reset each pass because the selected row sets fake bold while
			// the others set a bold typeface.
			paint.reset();
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			if (i == choose) {
				paint.setColor(Color.parseColor("#FF3399FF"));
				paint.setFakeBoldText(true);
			} else {
				paint.setColor(Color.parseColor("#FF666666"));
				paint.setTypeface(Typeface.DEFAULT_BOLD);
			}
			float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// Subtracting half of descent plus ascent centers the glyphs vertically on the row's
			// midpoint.
			float yPos = getPaddingTop() + singleHeight * i + singleHeight / 2f
					- (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int index = -1;
		if (height > 0) {
			// Example: 560px height and no padding, a touch at y 100 gives 100 / 560 * 28 = 5, the
			// label E; touches above or below the bar clamp to the first or last label.
			index = (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
			if (index < 0) {
				index = 0;
			} else if (index >= LETTERS.length) {
				index = LETTERS.length - 1;
			}
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			showBackground = true;
			changeChoose(index);
			break;
		case MotionEvent.ACTION_MOVE:
			changeChoose(index);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			showBackground = false;
			choose = -1;
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	private void changeChoose(int index) {
		// index is -1 only when the view has no height, so nothing is selected then; invalidate
		// still runs on every down and move.
		if (index != choose && index >= 0) {
			choose = index;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
			}
		}
		invalidate();
	}
}
