/*
 * Queries a campus card account for today's transactions together with the card info, the number
 * of historical transactions, and one page of historical transactions. Each method puts the
 * caller's token in the query string, with card number and paging values as path segments, sends a
 * GET through AsyncHttp, and reports through its own listener interface. Replies share a boolean
 * "success", a "msg" that is logged when the flag is false, and an "obj" payload. A false flag, a
 * missing key or a parse error ends in that listener's failed callback.
 */
package com.jalrobex.util.http.discover;

import android.content.Context;
import android.util.Log;

import com.jalrobex.entity.ykt.ConsumeBean;
import com.jalrobex.entity.ykt.OneCardBean;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一卡通相关http请求方法工具类
 */
public class SchoolOnCarHttpUtils {
    private final String LOG_TAG = SchoolOnCarHttpUtils.class.getName();

    private Context context;

    public SchoolOnCarHttpUtils(Context context) {
        this.context = context;
    }


    /**
     * 查询一卡通当天消费信息接口
     */
    public interface QueryOnCardInfoListener {
        /**
         * Receives the card bean with today's transaction list already attached through
         * setConsumeLists.
         */
        void queryOnCardSuccess(OneCardBean oneCardBean);

        void queryOnCardFailed();
    }


    /**
     * 查询一卡通历史消费记录条数信息接口
     */
    public interface QueryHistoryConsumptionCountListener {
        /**
         * count is the integer "obj" value of a successful reply.
         */
        void queryHistoryConsumptionCountSuccess(int count);

        void queryHistoryConsumptionCountFailed();
    }

    /**
     * 查询一卡通历史消费信息接口
     */
    public interface QueryOnHistoryConsumptionInfoListener {
        void queryOnHistoryConsumptionSuccess(List<ConsumeBean> consumeBeanList);

        void queryOnHistoryConsumptionFailed();
    }


    /**
     * @Info: 查询一卡通当天消费信息
     */
    public void queryCurrentCousumptionInfo(String token, final QueryOnCardInfoListener queryOnCardInfoListener) {
        try {
            // Today's transactions need only the token. The reply's "obj" holds "cardInfo" and
            // "transaction", which are parsed separately and then joined.
            String url = "https://203.0.113.10:7001/CaacCenter/resources/oauth/center/card/todayTrans/?token=" + token;
            AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("queryOneCard", new HttpRequestCallBack() {
                @Override
                public void onHttpSuccess(String tag, JSONArray result) {
                }

                @Override
                public void onHttpSuccess(String tag, JSONObject result) {
                    // The full reply body is written to the info log under the "yikatong" tag
                    // before parsing.
                    Log.i("yikatong", result.toString());
                    try {
                        boolean success = result.getBoolean("success");
                        String msg = result.getString("msg");
                        if (success) {
                            OneCardBean oneCardBean = new OneCardBean();
                            JSONObject obj = result.getJSONObject("obj");
                            // getString returns the JSON text of the nested object, which Gson
                            // turns into OneCardBean, replacing the instance created two lines up.
                            String cardInfo = obj.getString("cardInfo");
                            oneCardBean = new Gson().fromJson(cardInfo, OneCardBean.class);
                            String transaction = obj.getString("transaction");
                            TypeToken<List<ConsumeBean>> tt = new TypeToken<List<ConsumeBean>>() {
                            };
                            List<ConsumeBean> lists = new Gson().fromJson(transaction, tt.getType());
                            // Attaching the parsed transaction list to the card bean lets the
                            // listener receive both in one object.
                            oneCardBean.setConsumeLists(lists);
                            queryOnCardInfoListener.queryOnCardSuccess(oneCardBean);
                            return;
                        } else {
                            Log.e(LOG_TAG, "查询一卡通当天消费返回false, msg[" + msg + "]");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached on a false success flag or on any caught exception, Gson errors
                    // included.
                    queryOnCardInfoListener.queryOnCardFailed();
                }

                @Override
                public void onHttpFailure(String tag, Throwable err) {
                    queryOnCardInfoListener.queryOnCardFailed();
                    Log.e(LOG_TAG, "查询一卡通当天消费信息失败", err);
                }
            }));
        } catch (Exception e) {
            // Covers synchronous errors while building or queuing the request. These are only
            // logged, and the listener gets no callback.
            Log.e(LOG_TAG, "查询一卡通当天消费信息失败", e);
        }
    }


    /**
     * @Info: 查询一卡通历史消费记录条数信息
     */
    public void queryHistoryConsumptionCount(String token, String cardNum,
                                             final QueryHistoryConsumptionCountListener listener) {
        // The card number goes in the path and the token in the query; for example, cardNum "1001"
        // produces "hisTransCount/1001/?token=" followed by the token.
        String url = "https://203.0.113.10:7001/CaacCenter/resources/oauth/center/card/hisTransCount/" + cardNum + "/?token=" + token;
        AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("queryOneCard", new HttpRequestCallBack() {
            @Override
            public void onHttpSuccess(String tag, JSONArray result) {
            }

            @Override
            public void onHttpSuccess(String tag, JSONObject result) {
                try {
                    boolean success = result.getBoolean("success");
                    String msg = result.getString("msg");
                    if (success) {
                        // getInt accepts a JSON number or a numeric string such as "37"; any other
                        // value throws and is reported through queryHistoryConsumptionCountFailed.
                        int obj = result.getInt("obj");
                        listener.queryHistoryConsumptionCountSuccess(obj);
                        return;
                    } else {
                        Log.e(LOG_TAG, "查询一卡通历史消费记录条数信息返回false, msg[" + msg + "]");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                listener.queryHistoryConsumptionCountFailed();
            }

            @Override
            public void onHttpFailure(String tag, Throwable err) {
                listener.queryHistoryConsumptionCountFailed();
                Log.e(LOG_TAG, "查询一卡通历史消费记录条数信息失败", err);
            }
        }));

    }

    /**
     * @Info: 查询一卡通历史消费信息
     */
    public void queryHistoryCousumptionInfo(final String token, final String cardNum, final int pagesize, final int page,
                                            final QueryOnHistoryConsumptionInfoListener listener) {
        try {
            // The paging values become path segments in the order card number, page size, page:
            // cardNum "1001", pagesize 20 and page 3 give "hisTrans/1001/20/3/".
            String url = "https://203.0.113.10:7001/CaacCenter/resources/oauth/center/card/hisTrans/" + cardNum + "/" +
                    pagesize + "/" + page + "/?token=" + token;
            AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("queryOneCard", new HttpRequestCallBack() {
                @Override
                public void onHttpSuccess(String tag, JSONArray result) {
                }

                @Override
                public void onHttpSuccess(String tag, JSONObject result) {
                    try {
                        boolean success = result.getBoolean("success");
                        String msg = result.getString("msg");
                        if (success) {
                            JSONObject obj = result.getJSONObject("obj");
                            // Only the "transaction" value inside "obj" is read, and Gson parses
                            // it into ConsumeBean items.
                            String transaction = obj.getString("transaction");
                            TypeToken<List<ConsumeBean>> tt = new TypeToken<List<ConsumeBean>>() {
                            };
                            List<ConsumeBean> oneCardsList = new Gson().fromJson(transaction, tt.getType());
                            listener.queryOnHistoryConsumptionSuccess(oneCardsList);
                            return;
                        } else {
                            Log.e(LOG_TAG, "查询一卡通历史消费信息返回false, msg[" + msg + "]");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reached on a false success flag or on any caught exception, Gson errors
                    // included.
                    listener.queryOnHistoryConsumptionFailed();
                }

                @Override
                public void onHttpFailure(String tag, Throwable err) {
                    listener.queryOnHistoryConsumptionFailed();
                    Log.e(LOG_TAG, "查询一卡通历史消费信息失败", err);
                }
            }));
        } catch (Exception e) {
            // Synchronous errors while queuing the request are only logged; no listener callback
            // follows.
            Log.e(LOG_TAG, "查询一卡通历史消费信息失败", e);
        }
    }


}
