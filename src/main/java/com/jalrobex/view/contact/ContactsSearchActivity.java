/*
 * Contact search screen that looks users up by the text typed into etInput. A search starts from
 * the keyboard's search action or the search button. searchVCard chooses the lookup by how many
 * Han characters the key contains and calls VCardUtils with a listener. Found cards go into
 * vcCards, and an exact match opens that user's profile directly. The SEARCH_FINISH message makes
 * handler push vcCards into the adapter and toggle between the list and a no-result message, while
 * the text watcher and clear button reset the list whenever the field becomes empty.
 */
package com.jalrobex.view.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.ContactsSearchAdapter;
import com.jalrobex.entity.VCard;
import com.jalrobex.ui.QuickAlphabeticBar;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.vcard.VCardUtils;
import com.jalrobex.view.UserDetailsActivity;
import com.jalrobex.view.common.PersonalInfoActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

@SuppressLint("HandlerLeak")
public class ContactsSearchActivity extends Activity implements
		android.view.View.OnClickListener, TextWatcher {

	private QuickAlphabeticBar quickAlphabeticBar;
	private ListView listview;
	private TextView textViewSearchResult;
	private EditText etInput;
	// 设置回退和清楚editText的button
	private ImageButton ibClean;
	private ImageView ivBack;
	// 设置搜索button
	private TextView tvSearch;
	// 使用vcard搜索的对象
	private VCardUtils vCardUtils;
	private ECProgressDialog ecProgressDialog;
	private ContactsSearchAdapter contactsSearchAdapter;
	private Context mContext;
	// 隐藏软键盘
	private InputMethodManager mInputMethodManager;
	/**
	 * Results of the current search; cleared at the start of searchVCard and read by handleMessage
	 * when SEARCH_FINISH arrives.
	 */
	private List<VCard> vcCards = new ArrayList<VCard>();

	/**
	 * Previous search key; a new search is skipped when the key equals it.
	 */
	private String lastSearchKey;

	private final String LOG_TAG = ContactsSearchActivity.class.getName();

	private final int SEARCH_FINISH = 1;
	
	/**
	 * Main-thread handler that turns the collected results into visible list state whenever
	 * SEARCH_FINISH is sent.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEARCH_FINISH:
				
				try {
					Log.i("zhongwenvcard", vcCards.toString()+"");
					// Non-empty results hide the hint text and show the list. Otherwise the list
					// is hidden and a not-found message appears.
					if (vcCards != null && vcCards.size()>0){
						textViewSearchResult.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
					} else {
						textViewSearchResult.setText("暂时查找不到您想要的用户");
						textViewSearchResult.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}
					contactsSearchAdapter.setContactBeanData(vcCards);
					// 对列表进行刷新
					contactsSearchAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_search);
		init();
		initListener();
	}

	private void initListener() {
		ivBack.setOnClickListener(this);
		tvSearch.setOnClickListener(this);
		ibClean.setOnClickListener(this);
		etInput.addTextChangedListener(this);
		etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard search action can start a search, yet returning true consumes
				// every editor action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					String key = v.getText().toString();
					// A search starts only for a non-empty key that differs from lastSearchKey; a
					// null lastSearchKey counts as different.
					if ((lastSearchKey == null || !lastSearchKey.equals(key))
							&& !TextUtils.isEmpty(key)) {
						// 搜索操作
						searchVCard(key);
					}
				}
				return true;
			}
		});

	}

	private void init() {
		mContext = this;
		vCardUtils = new VCardUtils();
		ecProgressDialog = new ECProgressDialog(this, R.string.searching);
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		etInput = (EditText) findViewById(R.id.et_search);
		ibClean = (ImageButton) findViewById(R.id.ib_clear);
		tvSearch = (TextView) findViewById(R.id.tv_search);
		listview = (ListView) findViewById(R.id.listview_general);
		textViewSearchResult = (TextView) findViewById(R.id.tv_no_result);
		// 设置暂无数据提示
		textViewSearchResult.setText("暂无数据!");
		textViewSearchResult.setVisibility(View.VISIBLE);
		quickAlphabeticBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		contactsSearchAdapter = new ContactsSearchAdapter(this,
				quickAlphabeticBar);
		listview.setAdapter(contactsSearchAdapter);
		quickAlphabeticBar.init(this);
		quickAlphabeticBar.setListView(listview);
		// In onCreate the bar has not been laid out yet, so getHeight() returns 0 here. The
		// one-shot listener below repeats the call with the measured height after the first layout
		// pass.
		quickAlphabeticBar.setHight(quickAlphabeticBar.getHeight());
		quickAlphabeticBar.setVisibility(View.VISIBLE);

		ViewTreeObserver vto = quickAlphabeticBar.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
            @Override
			public void onGlobalLayout() {
				quickAlphabeticBar.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				quickAlphabeticBar.setHight(quickAlphabeticBar.getHeight());
			}

		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				VCard vCard = (VCard) contactsSearchAdapter
						.getItem(position);
				// 根据用户的ID判断是显示用户自己的界面还是其他人的界面
				String loginUserId = SharedPreferencesUtils
						.getInstances(mContext).getString(
								"account");
				// Compares the stored account with the tapped card's id. A match opens
				// PersonalInfoActivity; any other card goes as a Serializable under "data" to
				// UserDetailsActivity.
				if (loginUserId.equals(vCard.getId())) {

					// 用户点击自己的信息详细内容
					Intent intent = new Intent(mContext,
							PersonalInfoActivity.class);
					startActivity(intent);

				} else {

					// 用户点击的是其他用户
					Intent intent = new Intent(mContext,
							UserDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", vCard);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}

		});

	}

	/**
	 * 搜索vCard
	 */
	private void searchVCard(String key) {

		try {
			// Clearing first keeps an earlier search's results out of this one. The progress
			// dialog is dismissed in every callback and in the one-character branch.
			vcCards.clear();
			ecProgressDialog.show();
			int hanziAmount = ContactsSearchActivity.getHanziAmount(key);
			Log.i("zhongwen", ContactsSearchActivity.getHanziAmount(key)+"");
			// Routes by the count of Han characters: 0 means an exact lookup, 1 is rejected, and 2
			// or more means a query. For example "abc123" counts 0 and uses getVCard, "张" counts 1
			// and shows the toast, and "张三" counts 2 and uses getVCardByQuery.
			if (hanziAmount <=0 ){
				vCardUtils.getVCard(key, this, new VCardUtils.VCardRequestHttpListener() {
					
					@Override
					public void vcardRequestSuccess(VCard vCard) {
						ecProgressDialog.dismiss();
						if (vCard != null){
							vcCards.add(vCard);
							// 根据用户的ID判断是显示用户自己的界面还是其他人的界面
							String loginUserId = SharedPreferencesUtils
									.getInstances(mContext).getString(
											"account");
							// A hit on the exact lookup opens the profile straight away, using the
							// same own-or-other rule as the list click.
							if (loginUserId.equals(vCard.getId())) {

								Intent intent = new Intent(mContext,
										PersonalInfoActivity.class);
								startActivity(intent);

							} else {

								Intent intent = new Intent(mContext,
										UserDetailsActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("data", vCard);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					}
					
					@Override
					public void vcardRequestFailed() {
						// SEARCH_FINISH refreshes the list from vcCards, which was cleared at the
						// start, so the not-found message shows.
						handler.sendEmptyMessage(SEARCH_FINISH);
						ecProgressDialog.dismiss();
						Log.e(LOG_TAG, "查询个人信息失败");
					}
				});
			} else if (hanziAmount==1){
				ToastUtil.showMessage("最低输入两个中文汉字");
				ecProgressDialog.dismiss();
			} else {
				vCardUtils.getVCardByQuery(key, this,
						new VCardUtils.VCardRequestHttpListener() {

							@Override
							public void vcardRequestSuccess(VCard vCard) {
								ecProgressDialog.dismiss();
								if (vCard != null) {
									// A found card is appended to vcCards; the list redraws only
									// when SEARCH_FINISH is handled.
									vcCards.add(vCard);
								}
							}

							@Override
							public void vcardRequestFailed() {
								handler.sendEmptyMessage(SEARCH_FINISH);
								ecProgressDialog.dismiss();
								Log.e(LOG_TAG, "查询个人信息失败");

							}
						});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts SEARCH_FINISH and dismisses the progress dialog, so whatever is in vcCards is shown.
	 */
	public void searchFinish() {

		handler.sendEmptyMessage(SEARCH_FINISH);
		ecProgressDialog.dismiss();
	}
	
	/**
	 * Counts characters in the range U+4E00 to U+9FA5 by matching each character on its own
	 * against the pattern. Because each tested string is a single character, the {0,} quantifier
	 * matches only when that character is in range. Example: "张三ab" gives 2, an empty string gives
	 * 0, and a null argument throws.
	 */
	public static int getHanziAmount(String txt) {
		int hanziCount = 0;
		for (int i = 0; i < txt.length(); i++) {
			final boolean matches = Pattern.matches("^[\u4E00-\u9FA5]{0,}$", ""
					+ txt.charAt(i));
			if (matches)
				hanziCount++;
		}
		return hanziCount;
	}

	@Override
	public void onClick(View v) {

		int viewId = v.getId();
		switch (viewId) {

		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.ib_clear:
			// Acts only when there is text. Setting the text to empty also fires onTextChanged,
			// which repeats the same reset of the list and hint.
			if (!TextUtils.isEmpty(etInput.getText().toString())) {
				etInput.setText("");
				mInputMethodManager.hideSoftInputFromWindow(
						etInput.getWindowToken(), 0);
				contactsSearchAdapter.setContactBeanData(null);
				contactsSearchAdapter.notifyDataSetChanged();
				textViewSearchResult.setVisibility(View.VISIBLE);
				textViewSearchResult.setText("暂无数据");
			}
			break;
		case R.id.tv_search:

			String key = etInput.getText().toString();
			// Same guard as the keyboard action: an empty key, or one equal to lastSearchKey,
			// returns without searching.
			if ((lastSearchKey != null && lastSearchKey.equals(key))
					|| TextUtils.isEmpty(key))
				return;
			// 搜索操作
			searchVCard(key);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog may still be showing if no callback has arrived yet; dismissing it here keeps
		// it from outliving the activity's window.
		if (ecProgressDialog != null)
			ecProgressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Redraws the rows when the screen comes back, for example after returning from a detail
		// screen.
		if (contactsSearchAdapter != null)
			contactsSearchAdapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An empty field hides the clear button and keyboard and resets the list to the no-data
		// hint. Any text shows the clear button and hides the hint, without starting a search.
		if (TextUtils.isEmpty(s)) {
			ibClean.setVisibility(View.GONE);
			mInputMethodManager.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
			contactsSearchAdapter.setContactBeanData(null);
			contactsSearchAdapter.notifyDataSetChanged();
			textViewSearchResult.setText("暂无数据");
			textViewSearchResult.setVisibility(View.VISIBLE);
		} else {
			ibClean.setVisibility(View.VISIBLE);
			textViewSearchResult.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// The exit transition is applied after the default back handling finishes the activity.
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
}
