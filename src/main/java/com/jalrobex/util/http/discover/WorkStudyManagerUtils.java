/*
 * Wraps the work-study service's REST endpoints. Each public method builds a request address from
 * an account, or a body from a JSONObject, and sends it through AsyncHttp. It then passes the
 * parsed reply to a listener interface declared next to that method. Replies come back through a
 * NetForJsonDataCallBack wrapping an anonymous HttpRequestCallBack, and only its JSONObject
 * variant of onHttpSuccess does any work. Query methods compare "status" against OK after
 * upper-casing it, while submit methods need exactly lowercase "ok". The only shared state is the
 * Context, which is passed only to POST calls, plus a log tag, and no call order is required.
 */
package com.jalrobex.util.http.discover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.AppealApplyBean;
import com.jalrobex.entity.PostBean;
import com.jalrobex.entity.ResignApplyBean;
import com.jalrobex.entity.ResignApplyResultBean;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 勤工助学管理相关接口请求类
 */
@SuppressLint("DefaultLocale")
public class WorkStudyManagerUtils {
    /**
     * Passed to AsyncHttp.ClientPost by the three submit methods; the GET queries never use it.
     */
    private Context context;
    /**
     * Fully qualified class name, used as the tag for every Log.e call in this class.
     */
    private final String LOG_TAG = WorkStudyManagerUtils.class.getName();

    /**
     * Stores the context as given; it is only handed on when applyPost, applyAppeal or applyResign
     * runs.
     */
    public WorkStudyManagerUtils(Context context) {
        this.context = context;
    }

    /*
     * (non-Javadoc)
     * 查询岗位信息回调接口
     * @interface   QueryPostListener
     */
    public interface QueryPostListener {
        /**
         * Receives the list that Gson decoded from the reply's "result" field.
         */
        void onQueryPostSuccess(List<PostBean> list);

        /**
         * Called when status is neither OK nor NOMORE, when reading or decoding the reply throws,
         * or when the HTTP request itself fails.
         */
        void onQueryPostFailed();

        /**
         * Called when status reads NOMORE in any letter case, so an empty result is kept apart
         * from an error.
         */
        void noData();
    }

    /*
     * (non-Javadoc)
     * 查询岗位信息接口
     * @method  queryPostInfo
     * @param   account         学号/账号
     * @param   listener        查询岗位信息结果监听器
     * @return  void
     */
    public void queryPostInfo(String account, final QueryPostListener listener) {
        // The account is concatenated unchanged onto the path, so it must already be usable as a
        // single path segment.
        final String QUERY_POST_ADDRESS = "https://10.17.1.214:7001/xgxtrest/resources/qgzx/querygwxx/" + account;
        AsyncHttp.ClientGet(QUERY_POST_ADDRESS, new NetForJsonDataCallBack("queryPost", new HttpRequestCallBack() {
            // If a reply is dispatched to this array variant, nothing reaches the listener.
            @Override
            public void onHttpSuccess(String method, JSONArray jsonArray) {

            }

            @Override
            public void onHttpSuccess(String method, JSONObject jsonObject) {
                // Any exception in this block is caught below and reported as a failure, such as a
                // missing "status" or "result" key (org.json throws JSONException) or text that
                // Gson rejects.
                try {
                    String status = jsonObject.getString("status");
                    // Upper-casing makes "ok", "Ok" and "OK" all count as success.
                    if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
                        String result = jsonObject.getString("result");
                        // 解析数据
                        TypeToken<List<PostBean>> typeToken = new TypeToken<List<PostBean>>() {
                        };
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic List<PostBean> type
                        // at runtime, which a plain class literal cannot express because of
                        // erasure.
                        List<PostBean> list = gson.fromJson(result, typeToken.getType());
                        listener.onQueryPostSuccess(list);
                    } else {
                        // Example: status "nomore" upper-cases to NOMORE and calls noData; status
                        // "error" falls through to onQueryPostFailed.
                        if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("NOMORE")) {
                            listener.noData();
                        } else {
                            listener.onQueryPostFailed();
                        }
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "queryPostData error", e);
                    // A decoding error is reported as a failure instead of being only logged.
                    listener.onQueryPostFailed();
                }
            }

            @Override
            public void onHttpFailure(String method, Throwable t) {
                if (listener != null)
                    listener.onQueryPostFailed();
                Log.e(LOG_TAG, "查询岗位失败", t);
            }
        }));
    }

    /**
     * Outcome callbacks for applyPost: success needs status exactly "ok", and every other outcome
     * is reported as failure.
     */
    public interface ApplyPostListener {
        void applyPostSuccess();

        void applyPostFailed();
    }

    /*
     * (non-Javadoc)
     * 提交申请岗位接口
     * @method  applyPost
     * @param   object             申请岗位的信息
     * @param   listener           申请岗位结果监听器
     * @return  void
     */
    public void applyPost(JSONObject object, final ApplyPostListener listener) {
        // If building the UTF-8 entity or starting the request throws, the outer catch only prints
        // the stack trace and no listener method is called.
        try {
            StringEntity stringEntity = new StringEntity(object.toString(), "UTF-8");
            final String APPLY_POST_ADDRESS = "https://10.17.1.214:7001/xgxtrest/resources/qgzx/insertxssq";
            // The declared content type names the same UTF-8 charset used to encode the body.
            AsyncHttp.ClientPost(context, APPLY_POST_ADDRESS, stringEntity, "application/json;charset=UTF-8", new NetForJsonDataCallBack("applyPost", new HttpRequestCallBack() {
                @Override
                public void onHttpSuccess(String method, JSONArray jsonArray) {

                }

                @Override
                public void onHttpSuccess(String method, JSONObject jsonObject) {
                    try {
                        // Case-sensitive comparison: "OK" or "Ok" count as failure here, unlike in
                        // the query methods.
                        if ((jsonObject.getString("status")).equals("ok")) {
                            if (listener != null)
                                listener.applyPostSuccess();
                            // Returning skips the failure call below, so one reply never reports
                            // both success and failure.
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached for any status other than "ok" and after a JSONException, for
                    // example when "status" is missing.
                    if (listener != null)
                        listener.applyPostFailed();
                }

                @Override
                public void onHttpFailure(String method, Throwable t) {
                    if (listener != null)
                        listener.applyPostFailed();
                    Log.e(LOG_TAG, "apply post failed", t);
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     * 申诉申请信息回调接口
     * @interface   QueryAppealApplyInfoListener
     */
    public interface QueryAppealApplyInfoListener {
        /**
         * Receives the single AppealApplyBean decoded from "result".
         */
        void onQueryAppealApplyInfoSuccess(AppealApplyBean appealApplyBean);

        void onQueryAppealApplyInfoFailed();
    }

    /*
     * (non-Javadoc)
     * 查询申诉申请的基本信息
     * @method  queryAppealApplyInfo
     * @param   account                            学号/账号
     * @param   listener                           查询申诉申请基本信息接口监听
     * @return  void
     */
    public void queryAppealApplyInfo(String account, final QueryAppealApplyInfoListener listener) {
        // Same address pattern as the post query: the account is appended as the last path
        // segment.
        final String QUERY_APPEAL_APPLY_INFO_ADDRESS = "https://10.17.1.214:7001/xgxtrest/resources/qgzx/querysssq/" + account;
        AsyncHttp.ClientGet(QUERY_APPEAL_APPLY_INFO_ADDRESS, new NetForJsonDataCallBack("queryAppealApplyInfo", new HttpRequestCallBack() {
            @Override
            public void onHttpSuccess(String method, JSONArray jsonArray) {

            }

            @Override
            public void onHttpSuccess(String method, JSONObject jsonObject) {
                try {
                    String status = jsonObject.getString("status");
                    if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
                        String result = jsonObject.getString("result");
                        // 解析数据
                        Gson gson = new Gson();
                        // "result" is decoded as one JSON object, not a list, so an array here
                        // makes Gson throw and leads to the failure callback.
                        AppealApplyBean appealApplyBean = gson.fromJson(result, AppealApplyBean.class);
                        listener.onQueryAppealApplyInfoSuccess(appealApplyBean);
                        // Returning skips the shared failure call at the end of the method.
                        return;
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "queryAppealApplyData error", e);
                }
                // Shared failure exit, reached when status is not OK or when anything in the try
                // throws.
                listener.onQueryAppealApplyInfoFailed();
            }

            @Override
            public void onHttpFailure(String method, Throwable t) {
                if (listener != null)
                    listener.onQueryAppealApplyInfoFailed();
                Log.e(LOG_TAG, "查询申诉申请基本信息失败", t);
            }
        }));
    }

    /*
     * (non-Javadoc)
     * 申诉申请结果回调接口
     * @interface   ApplyAppealListener
     */
    public interface ApplyAppealListener {
        /**
         * Called only when status is exactly "ok".
         */
        void applyAppealSuccess();

        /**
         * Receives the server's "result" text when status is anything other than "ok".
         */
        void applyAppealResult(String failedInfo);

        /**
         * Covers unreadable replies and transport failures, where no server text is available.
         */
        void applyAppealFailed();
    }

    /*
     * (non-Javadoc)
     * 提交申诉申请
     * @method  applyAppeal
     * @param   object                              申诉申请信息json对象
     * @param   listener                            提交申诉申请监听接口
     * @return  void
     */
    public void applyAppeal(JSONObject object, final ApplyAppealListener listener) {
        try {
            // The JSON body is sent as UTF-8; an exception here or while starting the request is
            // only printed by the outer catch.
            StringEntity stringEntity = new StringEntity(object.toString(), "UTF-8");
            final String APPLY_APPEAL_ADDRESS = "https://10.17.1.214:7001/xgxtrest/resources/qgzx/insertsssq/";
            AsyncHttp.ClientPost(context, APPLY_APPEAL_ADDRESS, stringEntity, "application/json;charset=UTF-8", new NetForJsonDataCallBack("applyAppeal", new HttpRequestCallBack() {
                @Override
                public void onHttpSuccess(String method, JSONArray jsonArray) {

                }

                @Override
                public void onHttpSuccess(String method, JSONObject jsonObject) {
                    try {
                        // Exact lowercase match, as in applyPost.
                        if ((jsonObject.getString("status")).equals("ok")) {
                            listener.applyAppealSuccess();
                        } else {
                            // Example: {"status":"fail","result":"x"} calls
                            // applyAppealResult("x"); {"status":"fail"} has no "result", so
                            // getString throws and applyAppealFailed runs instead.
                            String result = jsonObject.getString("result");
                            listener.applyAppealResult(result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that cannot be read ends here, so some callback still reaches
                        // the listener.
                        if (listener != null)
                            listener.applyAppealFailed();
                    }
                }

                @Override
                public void onHttpFailure(String method, Throwable t) {
                    if (listener != null)
                        listener.applyAppealFailed();
                    Log.e(LOG_TAG, "appeal apply failed", t);
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     * 查询辞职申请信息回调接口
     * @interface   QueryResignApplyInfoListener
     */
    public interface QueryResignApplyInfoListener {
        /**
         * Receives the single ResignApplyBean decoded from "result".
         */
        void onQueryResignApplyInfoSuccess(ResignApplyBean resignApplyBean);

        /**
         * Called for a non-OK status, a decoding exception or a transport failure.
         */
        void onQueryResignApplyInfoFailed();
    }

    /*
     * (non-Javadoc)
     * 查询辞职申请的基本信息
     * @method  queryResignApplyInfo
     * @param   account                            学号/账号
     * @param   listener                           查询辞职申请基本信息接口监听
     * @return  void
     */
    public void queryResignApplyInfo(String account, final QueryResignApplyInfoListener listener) {
        // The account is appended as the final path segment, unescaped.
        final String QUERY_RESIGN_APPLY_INFO_ADDRESS = "https://10.17.1.214:7001/xgxtrest/resources/qgzx/queryczsq/" + account;
        AsyncHttp.ClientGet(QUERY_RESIGN_APPLY_INFO_ADDRESS, new NetForJsonDataCallBack("queryResignApplyInfo", new HttpRequestCallBack() {
            @Override
            public void onHttpSuccess(String method, JSONArray jsonArray) {

            }

            @Override
            public void onHttpSuccess(String method, JSONObject jsonObject) {
                try {
                    String status = jsonObject.getString("status");
                    if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
                        String result = jsonObject.getString("result");
                        // 解析数据
                        Gson gson = new Gson();
                        // Decoded as one object, as in queryAppealApplyInfo.
                        ResignApplyBean resignApplyBean = gson.fromJson(result, ResignApplyBean.class);
                        listener.onQueryResignApplyInfoSuccess(resignApplyBean);
                        // Returning skips the failure call that follows the try.
                        return;
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "queryResignApplyData error", e);
                }
                // Shared failure exit for a non-OK status and for exceptions caught above.
                listener.onQueryResignApplyInfoFailed();
            }

            @Override
            public void onHttpFailure(String method, Throwable t) {
                if (listener != null)
                    listener.onQueryResignApplyInfoFailed();
                Log.e(LOG_TAG, "查询辞职申请基本信息失败", t);
            }
        }));
    }

    /*
     * (non-Javadoc)
     * 提交辞职申请接口回调
     * @interface   ApplyResignListener
     */
    public interface ApplyResignListener {
        /**
         * Called only when status is exactly "ok".
         */
        void applyResignSuccess();

        /**
         * Receives the server's "result" text when status is anything else.
         */
        void applyResignResult(String failedInfo);

        /**
         * Covers a missing "status" or "result" key and transport failures.
         */
        void applyResignFailed();
    }

    /*
     * (non-Javadoc)
     * 提交辞职申请
     * @method  applyResign
     * @param   object                              辞职申请信息json对象
     * @param   listener                            提交辞职申请监听接口
     * @return  void
     */
    public void applyResign(JSONObject object, final ApplyResignListener listener) {
        try {
            // The body is built from object.toString() as UTF-8; if this or starting the request
            // throws, the stack trace is only printed and the listener hears nothing.
            StringEntity stringEntity = new StringEntity(object.toString(), "UTF-8");
            final String RESIGN_APPLY_ADDRESS = "https://10.17.1.214:7001/xgxtrest/resources/qgzx/insertczsq";
            AsyncHttp.ClientPost(context, RESIGN_APPLY_ADDRESS, stringEntity, "application/json;charset=UTF-8", new NetForJsonDataCallBack("applyResign", new HttpRequestCallBack() {
                @Override
                public void onHttpSuccess(String method, JSONArray jsonArray) {

                }

                @Override
                public void onHttpSuccess(String method, JSONObject jsonObject) {
                    try {
                        // Case-sensitive, so "OK" leads to the else branch and is treated as a
                        // rejection with text.
                        if ((jsonObject.getString("status")).equals("ok")) {
                            listener.applyResignSuccess();
                        } else {
                            // A rejection without a "result" key throws here and is reported as
                            // applyResignFailed.
                            String result = jsonObject.getString("result");
                            listener.applyResignResult(result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (listener != null)
                            listener.applyResignFailed();
                    }
                }

                @Override
                public void onHttpFailure(String method, Throwable t) {
                    if (listener != null)
                        listener.applyResignFailed();
                    Log.e(LOG_TAG, "apply resign failed", t);
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     * 辞职申请结果回调接口
     * @interface   QueryResignApplyResultListener
     */
    public interface QueryResignApplyResultListener {
        /**
         * Receives the list decoded from "result" when status is OK in any case.
         */
        void onQueryResignApplyResultSuccess(List<ResignApplyResultBean> list);

        /**
         * Called when status upper-cases to NOMORE.
         */
        void noData();

        /**
         * Called for any other status, for decoding errors and for transport failures.
         */
        void onQueryResignApplyResultFailed();
    }

    /*
     * (non-Javadoc)
     * 查询辞职申请的结果
     * @method  queryResignApplyResult
     * @param   account                              学号/账号
     * @param   listener                             查询辞职申请结果接口监听
     * @return  void
     */
    public void queryResignApplyResult(String account, final QueryResignApplyResultListener listener) {
        // The account is appended unchanged as the last path segment.
        final String QUERY_RESIGN_APPLY_RESULT_ADDRESS = "https://10.17.1.214:7001/xgxtrest/resources/qgzx/queryczjg/" + account;
        AsyncHttp.ClientGet(QUERY_RESIGN_APPLY_RESULT_ADDRESS, new NetForJsonDataCallBack("queryResignApplyResult", new HttpRequestCallBack() {
            @Override
            public void onHttpSuccess(String method, JSONArray jsonArray) {

            }

            @Override
            public void onHttpSuccess(String method, JSONObject jsonObject) {
                try {
                    String status = jsonObject.getString("status");
                    if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
                        String result = jsonObject.getString("result");
                        // 解析数据
                        TypeToken<List<ResignApplyResultBean>> typeToken = new TypeToken<List<ResignApplyResultBean>>() {
                        };
                        Gson gson = new Gson();
                        // The TypeToken supplies the generic list type, so Gson builds
                        // ResignApplyResultBean elements.
                        List<ResignApplyResultBean> list = gson.fromJson(result, typeToken.getType());
                        listener.onQueryResignApplyResultSuccess(list);
                    } else {
                        // Same three-way split as queryPostInfo: OK yields data, NOMORE yields
                        // noData, and anything else is a failure.
                        if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("NOMORE")) {
                            listener.noData();
                        } else {
                            listener.onQueryResignApplyResultFailed();
                        }
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "queryResignApplyResultData error", e);
                    // Decoding errors are reported as failures after being logged.
                    listener.onQueryResignApplyResultFailed();
                }
            }

            @Override
            public void onHttpFailure(String method, Throwable t) {
                if (listener != null)
                    listener.onQueryResignApplyResultFailed();
                Log.e(LOG_TAG, "查询辞职申请结果失败", t);
            }
        }));
    }

    /*
     * (non-Javadoc)
     * 查询岗位是否可以申请回调接口
     * @interface   QueryIsCanApplyPostListener
     */
    public interface QueryIsCanApplyPostListener {
        /**
         * Receives true only when the reply's integer result is 0.
         */
        void isCanApplyPost(boolean isCanApply);

        /**
         * Called for a non-OK status, a non-integer result or a transport failure.
         */
        void queryIsCanApplyPostFailed();
    }

    /*
     * (non-Javadoc)
     * 查询岗位是否可以申请
     * @method  isCanApplyPost
     * @param   account                       学号/账号
     * @param   key                           查询键
     * @param   listener                      查询岗位是否可以申请回调接口
     * @return  void
     */
    public void isCanApplyPost(String account, String key, final QueryIsCanApplyPostListener listener) {
        // Account and key are appended, unescaped, as two consecutive path segments.
        final String IS_CAN_APPLY_POST_ADDRESS = "https://10.17.1.214:7001/xgxtrest/resources/qgzx/querysqcount/" + account + "/" + key;
        AsyncHttp.ClientGet(IS_CAN_APPLY_POST_ADDRESS, new NetForJsonDataCallBack("isCanApplyPost", new HttpRequestCallBack() {
            @Override
            public void onHttpSuccess(String method, JSONArray jsonArray) {

            }

            @Override
            public void onHttpSuccess(String method, JSONObject jsonObject) {
                try {
                    String status = jsonObject.getString("status");
                    // NOMORE gets no special case here; any status other than OK goes to
                    // queryIsCanApplyPostFailed.
                    if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
                        // org.json's getInt accepts a number or a numeric string; any other value
                        // throws and is reported as a failure.
                        int result = jsonObject.getInt("result");
                        // Example: result 0 gives isCanApplyPost(true); result 2 gives
                        // isCanApplyPost(false).
                        if (result == 0) {
                            listener.isCanApplyPost(true);
                        } else {
                            listener.isCanApplyPost(false);
                        }
                    } else
                        listener.queryIsCanApplyPostFailed();
                } catch (Exception e) {
                    Log.e(LOG_TAG, "queryisCanApplyPostData error", e);
                    listener.queryIsCanApplyPostFailed();
                }
            }

            @Override
            public void onHttpFailure(String method, Throwable t) {
                if (listener != null)
                    listener.queryIsCanApplyPostFailed();
                Log.e(LOG_TAG, "查询岗位是否可以申请失败", t);
            }
        }));
    }

    /*
     * (non-Javadoc)
     * 查询勤工助学菜单是否显示回调接口
     * @interface   QueryMenuDisplayListener
     */
    public interface QueryMenuDisplayListener {
        /**
         * Gets the "result" text unchanged; working out what it means is left to the listener.
         */
        void getMenuDisplayResult(String result);

        void queryMenuDisplayFailed();
    }

    /*
     * (non-Javadoc)
     * 判断勤工助学菜单是否显示
     * @method  judgeMenuDisplay
     * @param   account                     学号/账号
     * @param   listener                    查询勤工助学菜单是否显示回调接口
     * @return  void
     */
    public void judgeMenuDisplay(String account, final QueryMenuDisplayListener listener) {
        // The account is appended as the final path segment.
        final String JUDGE_MENU_DISPLAY_ADDRESS = "https://10.17.1.214:7001/xgxtrest/resources/qgzx/querycdcx/" + account;
        AsyncHttp.ClientGet(JUDGE_MENU_DISPLAY_ADDRESS, new NetForJsonDataCallBack("queryMenuDisplay", new HttpRequestCallBack() {
            @Override
            public void onHttpSuccess(String method, JSONArray jsonArray) {

            }

            @Override
            public void onHttpSuccess(String method, JSONObject jsonObject) {
                try {
                    String status = jsonObject.getString("status");
                    if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
                        // getString also returns non-string JSON values as text, so a numeric
                        // result arrives as its string form.
                        String result = jsonObject.getString("result");
                        listener.getMenuDisplayResult(result);
                        // Returning skips the failure call after the try.
                        return;
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "getMenuDisplayResultData error", e);
                }
                // Reached for a non-OK status or after an exception, such as a missing "result"
                // key.
                listener.queryMenuDisplayFailed();
            }

            @Override
            public void onHttpFailure(String method, Throwable t) {
                if (listener != null)
                    listener.queryMenuDisplayFailed();
                Log.e(LOG_TAG, "菜单显示失败", t);
            }
        }));
    }

}
