/*
 * Keeps a Context so that getKyXmInfos can read the stored "account" string through
 * SharedPreferencesUtils, and declares KyXmRequestListener with a success and a failed callback.
 */
package com.jalrobex.util.ky;

import android.content.Context;

import com.jalrobex.util.SharedPreferencesUtils;

public class KyXmUtils {
	private Context mContext;
	
	public KyXmUtils(Context context){
		this.mContext = context;
	}
	
	public void getKyXmInfos(KyXmRequestListener kyXmRequestListener){
		SharedPreferencesUtils sp = SharedPreferencesUtils.getInstances(mContext);
		String userAccount = sp.getString("account");
		
	}
	
	public interface KyXmRequestListener{
		public void getKyXmInfosSuccess();
		public void getKyXmInfosFailed();
	}
}
