/*
 * Synchronises the logged-in user's friend list with the server in the background. onHandleIntent
 * reads the account from shared preferences, loads its stored friends, and POSTs their ids and
 * icon versions with the intent's access token. On HTTP 200 with success true it hands obj.synData
 * to doSyncDataToDB, which passes three arrays to upDateAllFriends. That method applies deletions,
 * then new friends, then icon changes to the database and icon files, broadcasts when anything
 * changed, and posts the new friends' cards to the handler, which fetches their icons. Every step
 * reads the static mContext, set only by the one-argument constructor.
 */
package com.jalrobex.util;

import com.jalrobex.util.http.ServerUrl;
import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.jalrobex.entity.VCard;
import com.jalrobex.storage.FriendSqlManager;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.image.UserIconUtils;
import com.jalrobex.util.vcard.VCardUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步数据：
 */
@SuppressLint("HandlerLeak")
public class SynchronousData extends IntentService {
    /**
     * Stored friends of the logged-in account, reloaded on each intent and used only to build the
     * request body.
     */
    private List<VCard> vcs_old;
    /**
     * Recreated on every intent; upDateAllFriends uses it to turn a teacher or student JSON object
     * into a VCard.
     */
    private VCardUtils vCardUtils;

    /**
     * Static, so one value is shared by every instance; the no-argument constructor does not set
     * it, yet preferences, icon paths and icon downloads all read it.
     */
    public static Context mContext;
    /**
     * Cards saved in the current update; it is cleared at the start of each update and handed to
     * the handler as a copy.
     */
    private List<VCard> vCardsNewFriend = new ArrayList<VCard>();
    private final String LOG_TAG = SynchronousData.class.getName();

    /**
     * Writes the given context into the static field, so it also replaces the context seen by any
     * other instance.
     */
    public SynchronousData(Context mContext) {
        super("SynchronousData");
        this.mContext = mContext;
    }

    public SynchronousData() {
        super("SynchronousData");
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * service, so handleMessage runs there and not on the worker thread of onHandleIntent; msg.obj
     * must be a List of VCard, as sent at the end of upDateAllFriends.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 获取新好友的头像
            @SuppressWarnings("unchecked")
            List<VCard> newFriendList = (List<VCard>) msg.obj;
            // A null or empty list does nothing; otherwise each card's id is passed to
            // UserIconUtils.getUserIcon together with 0 and the static context.
            if (newFriendList != null && newFriendList.size() > 0) {
                for (VCard vCard : newFriendList) {
                    String userId = vCard.getId();
                    UserIconUtils.getUserIcon(userId, 0, mContext);
                }
            }
            super.handleMessage(msg);
        }
    };

    @SuppressLint("NewApi")
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            vCardUtils = new VCardUtils();
            // The account id is read under the key "account", the same string as
            // UserInfoUtils.ACCOUNT.
            String loginUserId = SharedPreferencesUtils.getInstances(mContext)
                    .getString("account");
            // Any exception from here on, including a null friend list or a network error, is
            // caught at the end and only logged.
            vcs_old = FriendSqlManager.getInstance().getAllFriends(loginUserId);
            String accessToken = intent.getStringExtra("access_token");

            String requestURL = "https://apps.app-server.example/AppServer/rest/oauth/im/friend/synchronized?token="
                    + accessToken;
            JSONArray jsonArray = new JSONArray();
            // Each stored friend becomes {"id", "iconversion"}; with no stored friends the body is
            // the empty array [].
            for (int i = 0; i < vcs_old.size(); i++) {
                VCard vc = vcs_old.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", vc.getId());
                jsonObject.put("iconversion", vc.getIconversion());

                jsonArray.put(jsonObject);
            }
            String httpparams = jsonArray.toString();
            URL url = new URL(ServerUrl.of(requestURL));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            conn.setRequestProperty("Content-Length",
                    Integer.toString(httpparams.getBytes().length));
            // 发送
            byte[] postData = httpparams.getBytes(Charset.forName("UTF-8"));
            // The body must be fully written and the stream closed before getResponseCode, which
            // sends the request and waits for the reply.
            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            wr.write(postData);
            wr.flush();
            wr.close();

            // Any status other than 200 ends the sync without reading the body or changing the
            // database.
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader rd = new BufferedReader(new InputStreamReader(
                        conn.getInputStream(), Charset.forName("UTF-8")));
                StringBuffer resp = new StringBuffer();

                String line;
                // readLine drops line breaks, so a multi-line JSON reply is joined into one
                // string, which JSON parsing still accepts.
                while ((line = rd.readLine()) != null) {
                    resp.append(line);
                }
                rd.close();
                String result = resp.toString();

                //解析数据，并保存：
                JSONObject jsonResult = new JSONObject(result);
                // getBoolean throws if success is missing, and getJSONObject throws if obj or
                // synData is missing; both cases land in the outer catch.
                boolean success = jsonResult.getBoolean("success");
                if (success) {
                    JSONObject obj = jsonResult.getJSONObject("obj");
                    if (obj != null) {
                        JSONObject synData = obj.getJSONObject("synData");
                        doSyncDataToDB(synData);
                    }
                }
            }
            } finally {
                // Runs after success and after every exception above, releasing the connection
                // before the outer catch logs.
                conn.disconnect();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "同步好友数据失败!", e);
        }
    }

    /**
     * All three arrays must be present: if any is missing, getJSONArray throws, and then nothing
     * is deleted, added or updated and no broadcast is sent.
     */
    private void doSyncDataToDB(JSONObject synData) {
        try {
            JSONArray newFriends = synData.getJSONArray("newFriends");
            JSONArray newIcons = synData.getJSONArray("newIcons");
            JSONArray delFriends = synData.getJSONArray("delFriends");
            upDateAllFriends(newFriends, newIcons, delFriends);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新所有好友
     *
     * @param newFriends
     * @param newIcons
     * @param delFriends
     */
    protected void upDateAllFriends(JSONArray newFriends, JSONArray newIcons,
                                    JSONArray delFriends) {
        try {
            // The field is reused across calls, so it is emptied first; the copy posted to the
            // handler at the end keeps a later clear from emptying a message still waiting in the
            // queue.
            vCardsNewFriend.clear();
            // Set by any phase whose array is non-empty; the update is broadcast only when it is
            // true.
            boolean sync = false;
            String loginUserId = SharedPreferencesUtils.getInstances(mContext)
                    .getString("account");

            // 需要执行删除好友的操作：
            if (delFriends != null && delFriends.length() > 0) {
                // For each removed id, the friend link for this account is deleted first, then the
                // card itself.
                for (int i = 0; i < delFriends.length(); i++) {
                    JSONObject delFriendsObject = delFriends.getJSONObject(i);
                    String id_delFriend = delFriendsObject.getString("id");
                    FriendSqlManager.getInstance().delete(loginUserId,
                            id_delFriend);
                    VCardSqlManager.getInstance().delete(id_delFriend);
                }
                sync = true;
            }
            // 需要执行新加好友的操作：
            if (newFriends != null && newFriends.length() > 0) {
                // A JSONException for one new friend stops the rest of this phase and skips sync =
                // true below; cards added before it stay in the list, and the icon phase still
                // runs.
                try {
                    Log.i("newFriends", newFriends.toString());
                    for (int i = 0; i < newFriends.length(); i++) {
                        JSONObject subObject = newFriends.getJSONObject(i);

                        // 保存好友
                        if (subObject != null) {

                            VCard vCard = new VCard();
                            String photo = subObject.getString("photo");
                            String remarkName = subObject
                                    .getString("remarkname");
                            // photo, remarkname and type are all required, and a missing key
                            // throws. Type 1 (UserInfoUtils.TYPE_TEACHER) reads the teacher object
                            // and its tid; every other value, including 2, reads student and sid.
                            int type = subObject.getInt("type");

                            // ===========1.保存好友信息===========
                            String friendId = "";
                            // 老师
                            if (type == UserInfoUtils.TYPE_TEACHER) // 老师
                            {
                                JSONObject tecObject = subObject
                                        .getJSONObject("teacher");
                                friendId = tecObject.getString("tid");
                                vCard = vCardUtils.getVCard(tecObject);
                                // 赋值：
                                if (subObject.has("remarkname")) {
                                    String remark = subObject
                                            .getString("remarkname");
                                    vCard.setRemarkName(TextUtils
                                            .checkString(remark));
                                }

                            } else // 学生
                            {
                                JSONObject stdObject = subObject
                                        .getJSONObject("student");
                                friendId = stdObject.getString("sid");
                                Log.i("xuesheng", stdObject.toString());
                                vCard = vCardUtils.getVCard(stdObject);
                                // 赋值：
                                if (subObject.has("remarkname")) {
                                    String remark = subObject
                                            .getString("remarkname");
                                    vCard.setRemarkName(TextUtils
                                            .checkString(remark));
                                }
                            }
                            // Set after getVCard, so the card always carries the type from the
                            // outer object.
                            vCard.setUserType(type);

                            // Upsert keyed by friendId: an existing card is overwritten, otherwise
                            // a new row is inserted.
                            if (VCardSqlManager.getInstance()
                                    .isExits(friendId))// 存在了好友信息
                            {
                                VCardSqlManager.getInstance().update(friendId,
                                        vCard);
                            } else {
                                VCardSqlManager.getInstance().insert(vCard);
                            }
                            // The friend link stores the raw remarkname, while the card gets the
                            // value after TextUtils.checkString.
                            FriendSqlManager.getInstance().insert(
                                    loginUserId, friendId, remarkName);

                            // ===========2.保存好友头像===========
                            if (photo != null && !photo.equals("null")
                                    && isFileNameSegment(friendId)) {
                                // Reached only when photo is not the text "null" and the id passes
                                // isFileNameSegment, because the id becomes part of the icon file
                                // path; otherwise the card is still saved without an icon. The
                                // path is recorded only if saveFile reports success.
                                byte[] photo_newIcon = Base64.decode(photo,
                                        Base64.DEFAULT);
                                String iconPath = FilesUtils
                                        .getUserIconPngPath(friendId, mContext);
                                if (FilesUtils.saveFile(iconPath, photo_newIcon)) {
                                    // 保存到数据库：
                                    VCardSqlManager.getInstance()
                                            .updateIconPath(friendId, iconPath);
                                }
                            }

                            // ==========3.加入集合：==========
                            vCardsNewFriend.add(vCard);
                        }
                    }
                    // Reached only when every new friend was processed.
                    sync = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // ===========需要更新头像的好友===========
            if (newIcons != null && newIcons.length() > 0) {

                // 需要更新头像的好友数据：
                for (int i = 0; i < newIcons.length(); i++) {
                    // Each entry needs id, iconversion and photo. A missing key throws and is
                    // caught at the end, which also skips the broadcast and the handler post.
                    JSONObject newIconsObject = newIcons.getJSONObject(i);
                    String id_newIcon = newIconsObject.getString("id");
                    int iconversion = newIconsObject.getInt("iconversion");
                    // Ids that cannot be a single file name are skipped before any decoding.
                    if (!isFileNameSegment(id_newIcon)) {
                        continue;
                    }
                    byte[] photo_newIcon = Base64.decode(
                            newIconsObject.getString("photo"), Base64.DEFAULT);
                    String iconPath = FilesUtils.getUserIconPngPath(id_newIcon,
                            mContext);
                    if (FilesUtils.saveFile(iconPath, photo_newIcon)) {
                        // 保存到数据库：
                        VCardSqlManager.getInstance().updateIconPath(
                                id_newIcon, iconPath);
                        // The new iconversion is stored only after the image is saved, so a failed
                        // write leaves the card's recorded version unchanged.
                        VCard iconVCard = VCardSqlManager.getInstance().getVCard(id_newIcon);
                        iconVCard.setIconversion(iconversion);
                        VCardSqlManager.getInstance().update(id_newIcon, iconVCard);
                    }
                }
                // Set even when every entry was skipped.
                sync = true;
            }

            if (sync) {
                // Receivers get the action gaca_action_update_friend_data with the boolean extra
                // data, which is always true here.
                Intent intent = new Intent("gaca_action_update_friend_data");
                intent.putExtra("data", sync);
                sendBroadcast(intent);
            }

            // 处理线程：
            if (vCardsNewFriend != null && vCardsNewFriend.size() > 0) {
                // 发送线程信息：
                handler.sendMessage(handler.obtainMessage(0,
                        new ArrayList<VCard>(vCardsNewFriend)));
            }

        } catch (Exception e) {
            // A failure outside the new-friend phase, such as a delFriends entry without id, stops
            // the remaining phases and skips the broadcast and the handler post.
            e.printStackTrace();
        }
    }

    /**
     * Accepts an id only if it is non-empty, is not "." or "..", and contains no '/', '\' or NUL;
     * for example "u42" passes, while "../u42" and "a/b" fail.
     */
    private static boolean isFileNameSegment(String id) {
        return id != null && id.length() > 0 && !id.equals(".")
                && !id.equals("..") && id.indexOf('/') < 0
                && id.indexOf('\\') < 0 && id.indexOf('\0') < 0;
    }
}
