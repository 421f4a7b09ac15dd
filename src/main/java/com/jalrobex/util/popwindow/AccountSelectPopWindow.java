/*
 * Shows a dropdown list of saved accounts that is loaded from the JSON string stored under
 * "ACCOUNT_LIST" and kept by a private adapter sorted by use count, highest first. Picking a row
 * raises that account's use count by one, re-sorts the list, passes the account to the registered
 * listener and closes the window. A row's delete area removes that entry. All changes stay in
 * memory until saveAccountList writes the whole list back under the same key, so callers must call
 * it to keep picks, additions and deletions.
 */
package com.jalrobex.util.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.account.Account;
import com.jalrobex.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint({ "InflateParams", "SimpleDateFormat" })
public class AccountSelectPopWindow extends PopupWindow{
	private Activity							activity;
	private LayoutInflater						layoutInflater;
	private View								view;
	private ListView							listView;
	private AccountListAdapter					accountListAdapter;
	private AccountSelectPopWindowOnItemClickListener			accountSelectPopWindowOnItemClickListener;
	
	public interface AccountSelectPopWindowOnItemClickListener{
		public void accountSelectPopWindowItemClick(Account account);
	}
	
	// Inflates general_listview and loads the stored list at once, so the window can be shown
	// right after construction.
	public AccountSelectPopWindow(Activity activity) {
		super();
		this.activity = activity;
		layoutInflater = LayoutInflater.from(this.activity);
		view = layoutInflater.inflate(R.layout.general_listview, null);
		init();
	}
	
	private void init(){
		listView = (ListView) view.findViewById(R.id.listview_general);
		accountListAdapter = new AccountListAdapter(activity);
		listView.setAdapter(accountListAdapter);
		setContentView(view);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.corners_bg));
		// An empty stored string gives an empty list. A parse error skips setAccounts, so the
		// adapter keeps a null list and shows no rows.
		try{
			String accountList = SharedPreferencesUtils.getInstances(activity).getString("ACCOUNT_LIST");
			List<Account> alllist = new ArrayList<Account>();
			if(!TextUtils.isEmpty(accountList)){
				TypeToken<List<Account>> typeToken = new TypeToken<List<Account>>() {};
				alllist = new Gson().fromJson(accountList, typeToken.getType());
			}
			accountListAdapter.setAccounts(alllist);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The count goes up by one, e.g. 3 becomes 4. The account is removed and re-added
				// so that setAccounts re-sorts it ahead of accounts with fewer uses.
				Account account = (Account) accountListAdapter.getItem(position);
				int useTimes = account.getUseTimes();
				useTimes = useTimes + 1;
				account.setUseTimes(useTimes);
				List<Account> accounts = accountListAdapter.getAccounts();
				accounts.remove(position);
				accounts.add(account);
				accountListAdapter.setAccounts(accounts);
				if(accountSelectPopWindowOnItemClickListener != null){
					accountSelectPopWindowOnItemClickListener.accountSelectPopWindowItemClick(account);
				}
				dismiss();
			}
		});
	}
	
	public List<Account> getAccounts() {
		return accountListAdapter.getAccounts();
	}
	
	// Appends the account, then re-sorts through setAccounts, so a new account with zero uses
	// lands after accounts used more. Adding an account string that is already in the list creates
	// a second entry.
	public void addAcount(Account account){
		List<Account> accounts = getAccounts();
		if(accounts == null){
			accounts = new ArrayList<Account>();
		}
		accounts.add(account);
		accountListAdapter.setAccounts(accounts);
	}
	
	// Returns the first account whose text equals account_str exactly, with case counting. Returns
	// null for empty input, an unset or empty list, or no match.
	public Account getAccount(String account_str){
		Account account = null;
		if(TextUtils.isEmpty(account_str)){
			return null;
		}
		List<Account> accounts = getAccounts();
		if(accounts != null && accounts.size() > 0){
			for(Account account1 : accounts){
				if(account1.getAccount().equals(account_str)){
					account = account1;
					return account;
				}
			}
		}
		return null;
	}
	
	// Stores the current in-memory order, most used first, as JSON. An unset list is stored as an
	// empty JSON array.
	public void saveAccountList(){
		List<Account> accounts = getAccounts();
		if(accounts == null){
			accounts = new ArrayList<Account>();
		}
		String accountListStr = new Gson().toJson(accounts);
		SharedPreferencesUtils.getInstances(activity).putString("ACCOUNT_LIST", accountListStr);
	}
	
	public void setAccountSelectPopWindowOnItemClickListener(AccountSelectPopWindowOnItemClickListener accountSelectPopWindowOnItemClickListener) {
		this.accountSelectPopWindowOnItemClickListener = accountSelectPopWindowOnItemClickListener;
	}

	private class AccountListAdapter extends BaseAdapter implements View.OnClickListener{
		private Context context;
		private LayoutInflater mLayoutInflater;
		private List<Account> accounts;
		
		public AccountListAdapter(Context context){
			super();
			this.context = context;
			mLayoutInflater = LayoutInflater.from(this.context);
		}
		
		public void setAccounts(List<Account> accounts) {
			// most used accounts first
			if(accounts != null && accounts.size() > 0){
				// The list passed in is sorted in place. Collections.sort is stable, so equal
				// counts keep their order; e.g. counts 2, 5, 2 become 5, 2, 2, with the two 2s in
				// their original order.
				Collections.sort(accounts, new Comparator<Account>() {
					@Override
					public int compare(Account lhs, Account rhs) {
						return lhs.getUseTimes() > rhs.getUseTimes() ? -1 : (lhs.getUseTimes() < rhs.getUseTimes() ? 1 : 0);
					}
				});
			}
			this.accounts = accounts;
			notifyDataSetChanged();
		}
		
		public List<Account> getAccounts() {
			return accounts;
		}
		
		@Override
		public int getCount() {
			return accounts == null ? 0 : accounts.size();
		}
		
		@Override
		public Object getItem(int position) {
			return accounts == null ? null : accounts.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if(convertView == null){
				convertView = mLayoutInflater.inflate(R.layout.item_account_select, null);
				viewHolder = new ViewHolder();
				viewHolder.textView = (TextView) convertView.findViewById(R.id.textview_account);
				viewHolder.linearLayoutDelete = (LinearLayout) convertView.findViewById(R.id.linearLayout_delete);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Account account = accounts.get(position);
			viewHolder.textView.setText(account.getAccount());
			// The row position is stored on the delete area so that the shared onClick knows which
			// entry to remove. It is set again on each bind because recycled rows change position.
			viewHolder.linearLayoutDelete.setTag(position);
			viewHolder.linearLayoutDelete.setOnClickListener(this);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// Removing an entry shifts the later entries up. notifyDataSetChanged rebinds the
			// rows, so their delete tags get the new positions. The deletion is not saved until
			// saveAccountList runs.
			int position = (Integer) v.getTag();
			accounts.remove(position);
			notifyDataSetChanged();
		}
		
		@SuppressWarnings("unused")
		private class ViewHolder{
			TextView textView;
			LinearLayout linearLayoutDelete;
		}
	}
}
