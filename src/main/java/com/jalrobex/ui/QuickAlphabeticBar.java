/*
 * Draws 28 labels down the bar and maps touch Y to one of them, using the setHight value as bar
 * height when it is positive. On a new label it shows the letter in a centered overlay and moves
 * the attached ListView to that letter's first position from alphaIndexer, or to the top for the
 * arrow. init must be called for the overlay to exist, and setListView and setAlphaIndexer for
 * scrolling. Releasing clears the selection and hides the overlay 300 ms later.
 */
package com.jalrobex.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;

import java.util.HashMap;

/**
 * 列表右侧的字母导航条：↑、A-Z、#。按住或滑过某个字母时，列表滚到该字母的第一项，
 * 屏幕中间显示该字母。
 */
public class QuickAlphabeticBar extends View {

	private static final String[] LETTERS = { "↑", "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z", "#" };

	/** 字母 → 列表中第一项的位置 */
	private HashMap<String, Integer> alphaIndexer;
	private ListView listView;
	/** 导航条高度，为 0 时用控件自己的高度 */
	private int hight;
	/** 屏幕中间显示当前字母 */
	private TextView textViewOverlay;
	/** 当前按住的字母下标，-1 为没有 */
	private int choose = -1;
	private final Paint paint = new Paint();

	/**
	 * Posted with a delay on release and removed whenever a new letter is chosen, so a quick
	 * re-touch keeps the overlay up.
	 */
	private final Runnable hideOverlay = new Runnable() {
		@Override
		public void run() {
			if (textViewOverlay != null) {
				textViewOverlay.setVisibility(View.INVISIBLE);
			}
		}
	};

	public QuickAlphabeticBar(Context context) {
		super(context);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 在界面中间加入显示字母的提示框
	 */
	public void init(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Returns early when init already ran, so repeated calls never add a second overlay.
		if (content == null || textViewOverlay != null) {
			return;
		}
		textViewOverlay = (TextView) LayoutInflater.from(activity).inflate(R.layout.overlay, content, false);
		textViewOverlay.setVisibility(View.INVISIBLE);
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
				getResources().getDisplayMetrics());
		// The overlay is 80dp square, centered in the activity's content frame.
		content.addView(textViewOverlay, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setHight(int hight) {
		this.hight = hight;
	}

	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	private int barHeight() {
		return hight > 0 ? hight : getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// choose is non-negative only while a finger is down, so the tint marks an active touch.
		if (choose >= 0) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		int height = barHeight();
		int width = getWidth();
		if (height <= 0 || width <= 0) {
			return;
		}
		float singleHeight = height / (float) LETTERS.length;
		float maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
				getResources().getDisplayMetrics());
		paint.setAntiAlias(true);
		paint.setTextSize(Math.min(maxTextSize, singleHeight * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#FF3399FF") : Color.parseColor("#FF666666"));
			float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// Rows start at y 0 with no padding offset; the baseline shift centers each glyph on
			// its row.
			float yPos = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = barHeight();
		if (height <= 0) {
			return true;
		}
		// Example: with a bar height of 280px, y 150 gives 150 / 280 * 28 = 15, the label O;
		// out-of-range y clamps to the ends.
		int index = (int) (event.getY() / height * LETTERS.length);
		if (index < 0) {
			index = 0;
		} else if (index >= LETTERS.length) {
			index = LETTERS.length - 1;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Down and move share this path; only a change of label scrolls the list and redraws.
			if (index != choose) {
				choose = index;
				selectLetter(LETTERS[index]);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			removeCallbacks(hideOverlay);
			postDelayed(hideOverlay, 300);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 列表滚到该字母的第一项
	 */
	private void selectLetter(String letter) {
		if (textViewOverlay != null) {
			removeCallbacks(hideOverlay);
			textViewOverlay.setText(letter);
			textViewOverlay.setVisibility(View.VISIBLE);
		}
		if (listView == null) {
			return;
		}
		// An indexer entry wins, even for the arrow; letters missing from the index do nothing,
		// except the arrow, which scrolls to position 0.
		if (alphaIndexer != null && alphaIndexer.containsKey(letter)) {
			listView.setSelection(alphaIndexer.get(letter));
		} else if ("↑".equals(letter)) {
			listView.setSelection(0);
		}
	}
}
