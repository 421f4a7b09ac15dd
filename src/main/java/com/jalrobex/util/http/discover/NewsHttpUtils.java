/*
 * Fetches the portal news feed and turns each entry into a NewsListBean for an
 * OnQueryNewsListener. A boolean "success" in the reply decides the path. When it is true, each
 * element of the "obj" array is copied field by field into a bean and the list goes to the
 * listener. When it is false, a toast is shown, the server message is logged, and the listener is
 * told the query failed.
 */
package com.jalrobex.util.http.discover;

import android.content.Context;
import android.util.Log;

import com.jalrobex.R;
import com.jalrobex.entity.NewsListBean;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsHttpUtils {
	private final String LOG_TAG = NewsHttpUtils.class.getName();

	public NewsHttpUtils(){
	}

	public void queryNews(Context mContext, final OnQueryNewsListener listener){
		String url = "https://apps.portal.example/CaacAppServer/rest/oauth/im/portal/news";
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack(
				"querynews", new HttpRequestCallBack() {

					@Override
					public void onHttpSuccess(String tag, JSONArray response) {
					}

					@Override
					public void onHttpSuccess(String tag, JSONObject response) {
						if (response != null) {
							try {
								boolean success = response.getBoolean("success");
								if(success){
									// Entries are added at index 0, so the list ends reversed: a
									// server order of A, B, C is delivered as C, B, A.
									List<NewsListBean> newslist = new ArrayList<NewsListBean>();

									JSONArray obj = response.getJSONArray("obj");
									for(int i = 0;i<	obj.length();i++){
										JSONObject newsListObj = obj.getJSONObject(i);
										NewsListBean newsBean = new NewsListBean();
										// If any element lacks one of the four keys, getString
										// throws, the whole list is dropped and the failure
										// callback runs.
										String author  = newsListObj.getString("author");
										String content = newsListObj.getString("content");
										String title = newsListObj.getString("title");
										String time = newsListObj.getString("time");
										newsBean.setAuthor(author);
										newsBean.setContent(content);
										newsBean.setTitle(title);
										newsBean.setTime(time);
										newslist.add(0, newsBean);
									}
						        	listener.onQueryNewsSuccess(newslist);
									return;	
								}else{
									// The toast is shown before "msg" is read, so it appears even
									// when "msg" is missing.
									ToastUtil.showMessage(R.string.query_news_failed);
									String msg = response.getString("msg");
									Log.i(LOG_TAG, "query news failed, success["
											+ success + "] msg[" + msg + "]");
								}
								
							} catch (Exception e) {
								Log.e(LOG_TAG, "handle query news respone error");
							}
							// Reached when "success" is false or parsing threw.
							listener.onQueryNewsFailed();
						}
					}

					@Override
					public void onHttpFailure(String tag, Throwable error) {
						listener.onQueryNewsFailed();
						Log.e(LOG_TAG, "查询新闻失败", error);

					}	
				}));
	}

	public interface OnQueryNewsListener {
		void onQueryNewsSuccess(List<NewsListBean> bean);

		void onQueryNewsFailed();
	}

}
