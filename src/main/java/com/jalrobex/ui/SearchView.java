/*
 * A search bar built from the search_view layout, holding an input field, a delete icon and an
 * inner bar container that initViews looks up once. EditChangedListener shows or hides the delete
 * icon as the text changes and forwards the text to the SearchViewListener. The keyboard search
 * action calls notifyStartSearching, which reports the query and toggles the soft keyboard.
 * Styling setters pass their values to the child views and do nothing when a child is missing. The
 * background setters style the inner bar instead of this layout. The only constructor takes an
 * AttributeSet, the form used when the view is inflated from XML.
 */
package com.jalrobex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrobex.R;

/**
 * 类名: 搜索查询view
 * 功能描述： 搜索查询view
 */
@SuppressLint("ClickableViewAccessibility")
public class SearchView extends LinearLayout implements View.OnClickListener {

	private EditText etInput;
	private ImageView ivDelete;
	private String hint;
	private Context mContext;
	private RelativeLayout relativeLayoutSearch;

	/**
	 * Optional: every callback checks it for null, so events that happen before
	 * setSearchViewListener is called are dropped.
	 */
	private SearchViewListener mListener;

	/**
	 * @param listener
	 *            监听
	 */
	public void setSearchViewListener(SearchViewListener listener) {
		mListener = listener;
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// Inflates with this view as the root so the children belong to it; this must happen
		// before initViews, whose findViewById calls look among those children.
		LayoutInflater.from(context).inflate(R.layout.search_view, this);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		etInput = (EditText) findViewById(R.id.edittect_search);
		ivDelete = (ImageView) findViewById(R.id.imageview_delete_icon);
		relativeLayoutSearch = (RelativeLayout) findViewById(R.id.top_search_bar);

		if (ivDelete != null) {
			ivDelete.setOnClickListener(this);
		}
		if (etInput != null) {
			etInput.addTextChangedListener(new EditChangedListener());
			etInput.setOnClickListener(this);
			etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						notifyStartSearching(etInput.getText().toString());
					}
					// Returns true for every editor action, so all of them are consumed, not just
					// search.
					return true;
				}
			});

			etInput.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					etInput.requestFocus();
					etInput.setFocusable(true);
					etInput.setEnabled(true);
					showSoftInput(etInput);
					// Returning false lets the EditText still handle the touch itself, e.g.
					// placing the cursor, after focus and the keyboard are set up.
					return false;
				}
			});
		}
	}

	/**
	 * @param view
	 */
	private void showSoftInput(EditText view) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the keyboard for the input's window, so it is shown when hidden and hidden when
		// shown.
		imm.toggleSoftInputFromWindow(view.getWindowToken(),
				0, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * @param hint
	 *            hint的字符串
	 */
	public void setHint(String hint) {
		this.hint = hint;
		// setSearchHint ignores null or empty text, so the hint already on the field stays in that
		// case.
		setSearchHint(this.hint);
	}

	/**
	 * @param resourceID
	 *            hint的资源ID
	 */
	public void setHint(int resourceID) {
		// Resolves the resource into a string first, then takes the same path as setHint(String).
		this.hint = mContext.getString(resourceID);
		setSearchHint(this.hint);
	}

	/**
	 * @param text
	 *            要显示text
	 */
	public void setSearchText(String text) {
		if (etInput != null) {
			etInput.setText(text);
		}
	}

	/**
	 * @param color
	 *            搜索文本颜色
	 */
	public void setTextColor(int color) {
		if (etInput != null) {
			etInput.setTextColor(color);
		}
	}

	/**
	 * @param color
	 *            hint文本颜色
	 */
	public void setHintTextColor(int color) {
		if (etInput != null) {
			etInput.setHintTextColor(color);
		}
	}

	/**
	 * @param hint
	 *            hint字段
	 */
	private void setSearchHint(String hint) {
		if (etInput != null) {
			if (!TextUtils.isEmpty(hint)) {
				etInput.setHint(hint);
			}
		}
	}

	/**
	 * @param resId
	 *            背景资源Id
	 */
	@Override
	public void setBackgroundResource(int resId) {
		// Also reached while the superclass constructor applies a background, before initViews has
		// run; the field is still null then and the call does nothing.
		if (relativeLayoutSearch != null) {
			relativeLayoutSearch.setBackgroundResource(resId);
		}
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		if (relativeLayoutSearch != null) {
			relativeLayoutSearch.setBackgroundDrawable(background);
		}
	}

	/**
	 * @param resId
	 *            删除图标资源Id
	 */
	public void setDeleteImageResource(int resId) {
		if (ivDelete != null) {
			ivDelete.setImageResource(resId);
		}
	}

	/**
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	@SuppressLint("Override")
	public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		if (etInput != null) {
			etInput.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		}
	}

	/**
	 * @param text
	 */
	private void notifyStartSearching(String text) {
		if (mListener != null) {
			// Reads the field's current text rather than the text parameter; the only caller
			// passes that same text.
			mListener.onSearch(etInput.getText().toString());
		}
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the keyboard with HIDE_NOT_ALWAYS after the query has been reported.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 内部监听器
	 */
	private class EditChangedListener implements TextWatcher {
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Non-empty text shows the delete icon and requests autocomplete; empty text hides it.
			// textChange fires in both cases, e.g. typing "a" gives onRefreshAutoComplete("a")
			// then textChange("a"), while clearing gives only textChange("").
			if (!"".equals(s.toString())) {
				ivDelete.setVisibility(VISIBLE);
				if (mListener != null) {
					mListener.onRefreshAutoComplete(s.toString());
				}
			} else {
				ivDelete.setVisibility(GONE);
			}
			if (mListener != null) {
				mListener.textChange(s.toString());
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Only the delete icon is handled here; clearing the text also fires onTextChanged, so the
		// listener receives textChange("").
		switch (v.getId()) {
		case R.id.imageview_delete_icon:
			etInput.setText("");
			ivDelete.setVisibility(GONE);
			break;
		}
	}

	/**
	 * 类名: 搜索自定义view监听事件
	 * 功能描述： 搜索自定义view监听事件
	 */
	public interface SearchViewListener {

		/**
		 * @param text
		 */
		public void onRefreshAutoComplete(String text);

		/**
		 * @param text
		 */
		public void onSearch(String text);
		
		/**
		 * @param text
		 */
		public void textChange(String text);
	}
}
