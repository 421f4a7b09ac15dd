/*
 * Fetches the logged-in user's vCard through VCardUtils, using the account id from shared
 * preferences. It keeps the local vCard table in step by inserting a new card or updating an
 * existing one. When the returned icon version differs from the stored one, it asks UserIconUtils
 * to fetch the icon. An optional ViewPager gets its offscreen limit set, and an optional listener
 * is told once the card is saved. getLoginVCard reads the same user's card straight from the local
 * table.
 */
package com.jalrobex.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.VCard;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.util.image.UserIconUtils;
import com.jalrobex.util.vcard.VCardUtils;

/**
 * 获取登录人的vcard信息
 *	
 */
public class MyVcarUtils {

	private final String LOG_TAG = MyVcarUtils.class.getName();
	
	private Context mContext;
	
	private VCardUtils vCardUtils;
	
	  public  interface  VcardGetListener{
        	
        	public void getVcardSuccess();
        }
	private VcardGetListener vcardGetListener;

	private ViewPager viewpager;


	
	public MyVcarUtils(Context context){
		this.mContext = context;
		vCardUtils = new VCardUtils();
	}
	
	
	
	public MyVcarUtils(Context context, ViewPager viewpager) {
		this.mContext = context;
		this.viewpager= viewpager;
		vCardUtils = new VCardUtils();
	}



	/**
	 * @param vcardGetListener the vcardGetListener to set
	 */
	public void setVcardGetListener(VcardGetListener vcardGetListener) {
		this.vcardGetListener = vcardGetListener;
	}
	
	public void getMyVcardInfo(){
		//获取个人信息
		final String userId = SharedPreferencesUtils.getInstances(mContext).getString("account");
		vCardUtils.getVCard(userId, mContext, new VCardUtils.VCardRequestHttpListener() {
			
			@Override
			public void vcardRequestSuccess(VCard vCard) {
				Log.i("myvcard111", vCard+"");
				// A null card ends the callback with no storage, icon request or listener call.
				if(vCard != null){
					String userId = vCard.getId();
					// sexValue carries the stored icon version and starts at -1, so a newly
					// inserted card triggers an icon fetch unless the remote version is also -1.
					int sexValue = -1;
					int iconVerion = vCard.getIconversion();
					VCard vCardLocal = VCardSqlManager.getInstance().getVCard(vCard.getId());
					if(vCardLocal == null){
						long ret = VCardSqlManager.getInstance().insert(vCard);
						Log.i("myvcard111", ret+"");
								
					}else{
						sexValue = vCardLocal.getIconversion();
						int updateRet = VCardSqlManager.getInstance().update(vCard.getId(), vCard);
						Log.i("myvcard111upadte", updateRet+"");
					}
					//头像版本不一致时请求下载头像
					if(!TextUtils.isEmpty(userId) && iconVerion != sexValue){
						UserIconUtils.getUserIcon(null, userId, iconVerion, mContext);
					}
					if (viewpager != null) {
						viewpager.setOffscreenPageLimit(3);
					}
					// 通知缓存更新
					if (null != vcardGetListener) {
						vcardGetListener.getVcardSuccess();
					}
				}
			}
			
			@Override
			public void vcardRequestFailed() {
				// Failure is only logged, and the listener is not called.
				Log.e(LOG_TAG, "get my vcard failed");
			}
		});//获取个人信息
		
	}
	public static VCard getLoginVCard(Context context) {
		VCard loginVcard = new VCard();
		try {
			String userId = SharedPreferencesUtils.getInstances(context).getString("account");
			// Whatever getVCard returns, including null, replaces the empty VCard. That empty
			// VCard is returned only if reading preferences or the lookup throws.
			loginVcard = VCardSqlManager.getInstance().getVCard(userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginVcard;
	}
	
}
