/*
 * Wraps the server calls behind the poor-student application flow: loading the level options,
 * checking whether a student may apply, submitting or modifying an application, and listing or
 * opening past applications. Each public method builds a URL or JSON body, sends it through
 * AsyncHttp wrapped in a NetForJsonDataCallBack, and turns the JSON object reply into calls on its
 * own nested listener interface. The replies share one shape: a "status" string compared
 * case-insensitively with "OK", plus a "result" payload that is either parsed with Gson or passed
 * on as text. The Context held by the instance is used for the PUT requests and for caching
 * application details in SharedPreferencesUtils.
 */
package com.jalrobex.util.http.discover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.AttachmentDown;
import com.jalrobex.entity.kns.ApplyForPoorStudentRecordBean;
import com.jalrobex.entity.kns.PoorLevelBean;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贫困生管理相关http请求工具类
 */
@SuppressLint("DefaultLocale")
public class PoorStudentManagerUtils {

    /**
     * Tag for the Log.e calls, holding the fully qualified class name.
     */
    private final String LOG_TAG = PoorStudentManagerUtils.class.getName();

    /**
     * Set once by the constructor. submit and submitModify pass it to AsyncHttp.ClientPut, and
     * getApplyDetails uses it to reach SharedPreferencesUtils; the GET-only methods do not use it.
     */
    private Context context;

    public PoorStudentManagerUtils(Context context) {
        this.context = context;
    }


    /**
     * 获取贫困等级
     *
     * @param listener
     */
    public void getPoorLevel(final OnGetPoorLevelListener listener) {
        // Fetches the list of poor levels. On an "OK" status the "result" value is read as text
        // and Gson turns it into PoorLevelBean items for onGetPoorLevelSuccess; any other status
        // or a missing key ends in onGetPoorLevelFailed.
        String url = "https://203.0.113.10:7001/xgxtrest/resources/kns/knslx";
        AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("getpoorlevel", new HttpRequestCallBack() {
            @Override
            public void onHttpSuccess(String tag, JSONArray result) {
            }

            @Override
            public void onHttpSuccess(String tag, JSONObject result) {
                try {
                    String status = result.getString("status");
                    // TextUtils.isEmpty guards against a null or "" status before uppercasing, so
                    // "ok" and "Ok" pass while "" falls through to the failure call at the end.
                    // The DefaultLocale lint suppression on the class covers these toUpperCase
                    // calls, which pass no Locale.
                    if (!TextUtils.isEmpty(status)
                            && status.toUpperCase().equals("OK")) {
                        // getString returns the text form of whatever value sits under "result",
                        // so a JSON array here comes back as its array text, which Gson then
                        // parses.
                        String poorLevelList = result.getString("result");
                        // The anonymous TypeToken subclass keeps the generic List<PoorLevelBean>
                        // type available at runtime, so Gson builds PoorLevelBean elements rather
                        // than plain maps.
                        TypeToken<List<PoorLevelBean>> tt = new TypeToken<List<PoorLevelBean>>() {
                        };
                        List<PoorLevelBean> lists = new Gson().fromJson(poorLevelList, tt.getType());
                        listener.onGetPoorLevelSuccess(lists);
                        // Returning here skips the failure call below. Every path that misses this
                        // return, including a caught JSONException, ends in onGetPoorLevelFailed.
                        return;
                    }
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "queryPoorLevelData error", e);
                }

                listener.onGetPoorLevelFailed();
            }

            @Override
            public void onHttpFailure(String tag, Throwable err) {
                if (listener != null) {
                    listener.onGetPoorLevelFailed();
                }
                Log.e(LOG_TAG, "获取贫困等级失败！", err);
            }
        }));
    }

    /**
     * 判断是否可以申请贫困生
     *
     * @param studentZjh
     * @param listener
     */
    public void isCanApply(String studentZjh, final OnQueryIsCanApplyListener listener) {
        // studentZjh is appended as-is as the last path segment of the eligibility query, without
        // encoding.
        String url = "https://203.0.113.10:7001/xgxtrest/resources/kns/booleanCanSq/" + studentZjh;
        AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("iscanapply", new HttpRequestCallBack() {
            @Override
            public void onHttpSuccess(String tag, JSONArray result) {
            }

            @Override
            public void onHttpSuccess(String tag, JSONObject result) {
                try {
                    String status = result.getString("status");
                    // An "OK" status in any letter case means the student may apply. Any other
                    // status, including an empty one, takes the refusal branch.
                    if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
                        //可以申请
                        listener.CanApply();
                    } else {
                        // "result" is read before any listener call, so if it is missing, the
                        // JSONException path reports onQueryIsCanApplyFailed and neither refusal
                        // callback fires. Otherwise canNotApply runs first, then canNotApplyReason
                        // with this text.
                        String msg = result.getString("result");
                        //不能申请
                        listener.canNotApply();
                        //回调原因
                        listener.canNotApplyReason(msg);
                    }
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "queryIsCanApply error", e);
                    listener.onQueryIsCanApplyFailed();
                }
            }

            @Override
            public void onHttpFailure(String tag, Throwable err) {
                if (listener != null) {
                    listener.onQueryIsCanApplyFailed();
                }
                Log.e(LOG_TAG, "获取是否可以申请贫困生失败！", err);
            }
        }));
    }

    /**
     * 提交贫困生申请
     *
     * @param applyRequestParams
     * @param listener
     */
    public void submit(JSONObject applyRequestParams, final SubmitApplyListener listener) {
        try {
            // The body is the JSON text of applyRequestParams encoded as UTF-8, sent by PUT with
            // an application/json content type.
            StringEntity stringEntity = new StringEntity(applyRequestParams.toString(), "UTF-8");
            String submitURL = "https://203.0.113.10:7001/xgxtrest/resources/kns";
            AsyncHttp.ClientPut(context, submitURL, stringEntity, "application/json", new NetForJsonDataCallBack("submitapply", new HttpRequestCallBack() {
                @Override
                public void onHttpSuccess(String tag, JSONArray result) {

                }

                @Override
                public void onHttpSuccess(String tag, JSONObject result) {
                    try {
                        String status = result.getString("status");
                        // Both keys are read before branching, so a reply without "result" goes to
                        // submitApplyFailed even when the status is "OK".
                        String msg = result.getString("result");
                        // There are three outcomes. "OK" gives submitApplySuccess and "NO" gives
                        // submitApplyFailed. Any other status, such as "PENDING" or an empty
                        // string, gives submitApplyResult carrying the server's "result" text.
                        if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
                            listener.submitApplySuccess();
                        } else if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("NO")) {
                            listener.submitApplyFailed();
                        } else {
                            listener.submitApplyResult(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.submitApplyFailed();
                        }
                    }
                }

                @Override
                public void onHttpFailure(String tag, Throwable err) {
                    if (listener != null) {
                        listener.submitApplyFailed();
                    }
                    Log.e(LOG_TAG, "submit apply failed", err);
                }
            }));
        } catch (Exception e) {
            // Catches the checked encoding exception from the StringEntity constructor and
            // anything thrown while the request is queued. Here only a stack trace is printed and
            // the listener gets no call.
            e.printStackTrace();
        }
    }

    /**
     * 提交贫困生修改申请列表
     */
    public void submitModify(JSONObject applyRequestParams, final SubmitModifyListener listener) {
        try {
            // The body is encoded the same way as in submit and sent by PUT to the modification
            // endpoint.
            StringEntity stringEntity = new StringEntity(applyRequestParams.toString(), "UTF-8");
            String submitURL = "https://203.0.113.10:7001/xgxtrest/resources/kns/sqxg";
            AsyncHttp.ClientPut(context, submitURL, stringEntity, "application/json", new NetForJsonDataCallBack("submitapply", new HttpRequestCallBack() {
                @Override
                public void onHttpSuccess(String tag, JSONArray result) {

                }

                @Override
                public void onHttpSuccess(String tag, JSONObject result) {
                    try {
                        String status = result.getString("status");
                        // Only "OK" yields submitModifySuccess. "NO", any other status and a
                        // missing status key all end in submitModifyFailed, and unlike submit, no
                        // "result" text is read or passed on.
                        if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
                            listener.submitModifySuccess();
                        } else if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("NO")) {
                            listener.submitModifyFailed();
                        } else {
                            listener.submitModifyFailed();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.submitModifyFailed();
                        }
                    }
                }

                @Override
                public void onHttpFailure(String tag, Throwable err) {
                    if (listener != null) {
                        listener.submitModifyFailed();
                    }
                    Log.e(LOG_TAG, "submit apply failed", err);
                }
            }));
        } catch (Exception e) {
            // Synchronous failures here are only printed; no listener callback follows.
            e.printStackTrace();
        }
    }

    /**
     * 获取申请记录
     *
     * @param studentZjh
     * @param listener
     */
    public void getApplyRecord(String studentZjh, final OnGetApplyRecordListener listener) {
        try {
            // Lists the student's past applications. On "OK" the reply must hold a "result" object
            // whose "jgcx" array Gson turns into ApplyForPoorStudentRecordBean items.
            String url = "https://203.0.113.10:7001/xgxtrest/resources/kns/getJgcx/" + studentZjh;
            AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("getapplyrecord", new HttpRequestCallBack() {
                @Override
                public void onHttpSuccess(String tag, JSONArray result) {
                }

                @Override
                public void onHttpSuccess(String tag, JSONObject result) {
                    try {
                        String status = result.getString("status");

                        if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
                            // This inner catch handles Gson's unchecked JsonSyntaxException, and
                            // the outer one handles missing or mistyped keys. Both fall through to
                            // onGetApplyRecordFailed below, while success returns early.
                            try {
                                JSONObject resultObject = result.getJSONObject("result");
                                String temp = resultObject.getJSONArray("jgcx").toString();

                                TypeToken<List<ApplyForPoorStudentRecordBean>> tt = new TypeToken<List<ApplyForPoorStudentRecordBean>>() {
                                };
                                List<ApplyForPoorStudentRecordBean> lists =
                                        new Gson().fromJson(temp, tt.getType());

                                listener.onGetApplyRecordSuccess(lists);
                                return;

                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.onGetApplyRecordFailed();
                    }
                }

                @Override
                public void onHttpFailure(String tag, Throwable err) {
                    if (listener != null) {
                        listener.onGetApplyRecordFailed();
                    }
                    Log.e(LOG_TAG, "get apply record failed", err);
                }
            }));
        } catch (Exception e) {
            // Synchronous errors while queuing the request are only printed, so the listener gets
            // no callback.
            e.printStackTrace();
        }
    }

    /**
     * 查询贫困生申请记录详情
     */
    public void getApplyDetails(String sqbzj, final OnGetApplyDetailsListener listener) {
        // Loads one application by sqbzj. The whole "result" object is cached, then its "sqxx"
        // object becomes the record bean and the "fj" value inside "sqxx" becomes the attachment
        // list.
        String url = "https://203.0.113.10:7001/xgxtrest/resources/kns/getKnscksq/" + sqbzj;
        AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("getApplyDetails", new HttpRequestCallBack() {
            @Override
            public void onHttpSuccess(String tag, JSONArray result) {
            }

            @Override
            public void onHttpSuccess(String tag, JSONObject result) {
                try {
                    String status = result.getString("status");

                    if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
                        try {
                            JSONObject resultObject = result.getJSONObject("result");
                            String temp = resultObject.toString();
                            // The raw "result" text is stored under "applydetails" before any
                            // parsing. The cache is therefore updated even when a later step fails
                            // and onGetApplyDetailsFailed is reported.
                            SharedPreferencesUtils.getInstances(context).putString("applydetails", temp);
                            JSONObject sqxx_JSONO = resultObject.getJSONObject("sqxx");
                            ApplyForPoorStudentRecordBean recordinfo = new ApplyForPoorStudentRecordBean();
                            String sqxx = sqxx_JSONO.toString();
                            // Gson builds the bean from the "sqxx" JSON text, replacing the
                            // instance created on the previous line.
                            recordinfo = new Gson().fromJson(sqxx, ApplyForPoorStudentRecordBean.class);
                            // getString gives the text of the "fj" value so Gson can parse it as a
                            // list of AttachmentDown.
                            String sub_fj = sqxx_JSONO.getString("fj");
                            TypeToken<List<AttachmentDown>> tt = new TypeToken<List<AttachmentDown>>() {
                            };
                            List<AttachmentDown> fjstr = new Gson().fromJson(sub_fj, tt.getType());

                            // 过滤掉内容为空或提示未找到附件的附件
                            List<AttachmentDown> newFjstr = new ArrayList<AttachmentDown>();
                            // A null or empty attachment list leaves newFjstr empty, so setFjList
                            // always receives a non-null list. For example, of three attachments,
                            // one with empty content and one whose content contains the not-found
                            // marker, only the third is kept.
                            if (null != fjstr && fjstr.size() > 0) {
                                for (AttachmentDown attachmentDown : fjstr) {
                                    String sub = attachmentDown.getBinaryContent();
                                    if (!TextUtils.isEmpty(sub) && sub.indexOf("未找到附件") < 0) {
                                        newFjstr.add(attachmentDown);
                                    }
                                }
                            }

                            recordinfo.setFjList(newFjstr);
                            listener.onGetApplyDetailsSuccess(recordinfo);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "getApplyDetails error", e);
                }

                listener.onGetApplyDetailsFailed();
            }

            @Override
            public void onHttpFailure(String tag, Throwable err) {
                if (listener != null) {
                    listener.onGetApplyDetailsFailed();
                }
                Log.e(LOG_TAG, "获取申请详情失败！", err);
            }
        }));
    }

    /**
     * 查询申请贫困生记录接口
     */
    public interface OnGetApplyRecordListener {
        /**
         * Receives the Gson-parsed items of the "jgcx" array from an "OK" reply.
         */
        void onGetApplyRecordSuccess(List<ApplyForPoorStudentRecordBean> recordList);

        void onGetApplyRecordFailed();
    }

    /**
     * 获取贫困等级接口
     */
    public interface OnGetPoorLevelListener {
        /**
         * Called with the list parsed from the "result" value of an "OK" reply.
         */
        void onGetPoorLevelSuccess(List<PoorLevelBean> poorLevelList);

        void onGetPoorLevelFailed();
    }

    /**
     * 判断是否可以申请贫困生接口
     */
    public interface OnQueryIsCanApplyListener {
        /**
         * On a refusal the caller sees canNotApply followed by canNotApplyReason with the server's
         * "result" text. onQueryIsCanApplyFailed covers transport errors and malformed replies.
         */
        void CanApply(); //可以申请回调

        void canNotApply(); //不能申请回调

        void canNotApplyReason(String reason); //不能申请原因

        void onQueryIsCanApplyFailed();
    }

    /**
     * 提交贫困生申请接口
     */
    public interface SubmitApplyListener {
        void submitApplySuccess();

        /**
         * Gets the server's "result" text when the status is neither "OK" nor "NO".
         */
        void submitApplyResult(String result);

        void submitApplyFailed();
    }

    /**
     * 提交贫困生修改申请接口
     */
    public interface SubmitModifyListener {
        void submitModifySuccess();

        /**
         * Reported for "NO", for any other status, for malformed replies and for transport errors
         * alike.
         */
        void submitModifyFailed();
    }

    /**
     * 获取申请详情
     */
    public interface OnGetApplyDetailsListener {
        /**
         * The record passed here always carries the filtered attachment list, which may be empty.
         */
        void onGetApplyDetailsSuccess(ApplyForPoorStudentRecordBean recordinfo);

        void onGetApplyDetailsFailed();
    }

}
