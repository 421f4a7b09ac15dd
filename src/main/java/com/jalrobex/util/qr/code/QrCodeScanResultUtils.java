/*
 * Routes the text of a scanned code to the matching screen. Code 128 barcodes, and results
 * beginning with a fixed prefix, go to asset inventory. Results containing a login marker go to
 * scan login. Everything else is parsed as JSON with an "action" field: "addFriend" opens the
 * user's own profile or fetches another user's VCard, "inviteGroup" searches for the group through
 * the IM SDK, and "weblogin" goes to scan login. Unparsable text or an unknown action falls back
 * to a plain result screen. The VCard fetch and the group search finish asynchronously and use the
 * context stored by the latest handleQrCodeScanResult call.
 */
package com.jalrobex.util.qr.code;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jalrobex.entity.TwoOrBarCodeBean;
import com.jalrobex.entity.VCard;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.vcard.VCardUtils;
import com.jalrobex.view.ShowQrCodeScanningActivity;
import com.jalrobex.view.UserDetailsActivity;
import com.jalrobex.view.common.PersonalInfoActivity;
import com.jalrobex.view.common.ScanLoginActivity;
import com.jalrobex.view.discover.zcgl.AssetInventoryActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.kitsdk.db.GroupSqlManager;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;
import com.yuntongxun.kitsdk.ui.group.ApplyGroupActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 二维码扫描结果工具
 *
 */
@SuppressLint("HandlerLeak")
public class QrCodeScanResultUtils implements VCardUtils.VCardRequestHttpListener {

    private final String LOG_TAG = QrCodeScanResultUtils.class.getName();
    /**
     * One shared instance, created on the first getInstance call and then reused for all later
     * calls.
     */
    private static QrCodeScanResultUtils qrCodeScanResultUtils;
    // Context
    private Context mContext;

    /**
     * Creates the instance lazily. The context argument only matters for the first call, and even
     * then the constructor ignores it, so callers must pass a context to handleQrCodeScanResult
     * instead.
     */
    public static QrCodeScanResultUtils getInstance(Context context) {
        if (null == qrCodeScanResultUtils) {
            qrCodeScanResultUtils = new QrCodeScanResultUtils(context);
        }
        return qrCodeScanResultUtils;
    }

    public QrCodeScanResultUtils(Context context) {
    }

    //处理二维码扫描结果
    public void handleQrCodeScanResult(TwoOrBarCodeBean twoOrBarCodeBean, Context context) {
        // The context is kept in a field because the VCard and group-search callbacks run later
        // and need it to start activities. Each new scan overwrites it, so a pending callback uses
        // whichever context was stored last.
        this.mContext = context;
        String result = twoOrBarCodeBean.getResult();
        // The barcode branch is checked first. A CODE_128 result, or any result starting with the
        // prefix string, never reaches the login or JSON handling.
        if (twoOrBarCodeBean.getBarcodeFormat().equals("CODE_128") || result.startsWith("\u8d44\u4ea7\u7f16\u53f7:"))
            //是否是条形码
            handleBarcodeResult(twoOrBarCodeBean, mContext);
        else if (result.contains("https://login.weixiao/")) {//是否是扫码登陆
            // The unmodified scan bean is forwarded, and ScanLoginActivity reads it from the
            // "result" extra.
            goToLogin(twoOrBarCodeBean, mContext);
        } else {
            try {
                // Text that is not a JSON object throws here and is handled by the catch below,
                // which shows the raw result.
                JSONObject jsonObject = new JSONObject(new JSONTokener(result));
                if (null != jsonObject) {
                    // A missing "action" or "data" key also throws, so malformed JSON ends up on
                    // the plain result screen.
                    String action = jsonObject.getString("action");
                    if (action.equals("addFriend")) {
                        String userId = jsonObject.getString("data");
                        // The encoded user id is compared with the logged-in account in shared
                        // preferences. Scanning your own code opens your own profile instead of a
                        // lookup.
                        String loginUserId = SharedPreferencesUtils.getInstances(context).getString("account");
                        if (userId.equals(loginUserId)) {
                            Intent intent = new Intent(context, PersonalInfoActivity.class);
                            context.startActivity(intent);
                        } else {
                            VCardUtils vCardUtils = new VCardUtils();
                            // Fetches the other user's VCard asynchronously with this object as
                            // the listener. On success, vcardRequestSuccess opens their details
                            // page.
                            vCardUtils.getVCard(userId, context, this);
                        }
                    } else if (action.equals("inviteGroup")) {
                        String groupId = jsonObject.getString("data");
                        ECGroupManager groupManager = ECDevice.getECGroupManager();
                        // Searches public groups by exact group id, using the "data" value written
                        // by the invite-code generator.
                        ECGroupMatch match = new ECGroupMatch(
                                ECGroupMatch.SearchType.GROUPID);
                        match.setkeywords(groupId);
                        groupManager
                                .searchPublicGroups(match,
                                        new ECGroupManager.OnSearchPublicGroupsListener() {
                                            public void onSearchPublicGroupsComplete(
                                                    ECError error,
                                                    List<ECGroup> groups) {
                                                // Handles success only when the SDK reports code 200
                                                // and at least one group came back. Any other
                                                // outcome shows a toast containing the error code.
                                                if (error.errorCode == 200 && groups != null && !groups.isEmpty()) {
                                                    // All returned groups are stored in the local group
                                                    // table before the first one is chosen, so the
                                                    // isNeedApply check below can read the fresh record.
                                                    GroupSqlManager
                                                            .insertGroupInfos(
                                                                    groups,
                                                                    -1);
                                                    ECGroup dGroup = groups
                                                            .get(0);
                                                    // If the local record says joining needs an
                                                    // application, the user goes to the apply screen
                                                    // with the whole group object. Otherwise a group
                                                    // chat opens directly, keyed by the group id and
                                                    // titled with the group's name.
                                                    if (GroupSqlManager
                                                            .isNeedApply(dGroup
                                                                    .getGroupId())) {
                                                        Intent intent = new Intent(
                                                                mContext,
                                                                ApplyGroupActivity.class);
                                                        intent.putExtra(
                                                                "GROUP_ID_KEY",
                                                                dGroup);
                                                        mContext.startActivity(
                                                                intent);
                                                    } else {
                                                        Intent intent = new Intent(
                                                                mContext,
                                                                ECChattingActivity.class);
                                                        intent.putExtra(
                                                                "com.yuntongxun.kitsdk.conversation.target",
                                                                dGroup.getGroupId());
                                                        intent.putExtra(
                                                                "contact_user",
                                                                dGroup.getName());
                                                        mContext.startActivity(
                                                                intent);
                                                    }
                                                } else {
                                                    ToastUtil
                                                            .showMessage("\u67e5\u8be2\u5931\u8d25["
                                                                    + error.errorCode
                                                                    + "]");
                                                }
                                            }
                                        });
                    } else if (action.equals("weblogin")) {
                        // The bean's result is replaced with the "data" payload before forwarding,
                        // so ScanLoginActivity receives the same kind of value as in the direct
                        // login-marker branch.
                        twoOrBarCodeBean.setResult(jsonObject.getString("data"));
                        goToLogin(twoOrBarCodeBean, mContext);
                    } else {
                        // Valid JSON with an unrecognised action is shown as plain scanned text.
                        displayQrCodeResult(twoOrBarCodeBean, mContext);
                    }
                }
            } catch (Exception e) {
                // Any exception raised in the try block, from parsing or from a missing key, falls
                // back to showing the raw result.
                displayQrCodeResult(twoOrBarCodeBean, mContext);
                e.printStackTrace();
            }
        }
    }


    //跳入到登陆
    private void goToLogin(TwoOrBarCodeBean twoOrBarCodeBean, Context context) {
        // Starts ScanLoginActivity and passes the whole bean as the serializable "result" extra.
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", twoOrBarCodeBean);
        Intent intent = new Intent(context, ScanLoginActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //处理条形码信息
    private void handleBarcodeResult(TwoOrBarCodeBean twoOrBarCodeBean, Context context) {
        // Starts AssetInventoryActivity and passes the bean as the serializable "result" extra.
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", twoOrBarCodeBean);
        Intent intent = new Intent(context, AssetInventoryActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        // When the scan was started from an inventory screen, that screen is closed after the new
        // one starts, so only one inventory screen stays on the back stack.
        if (context instanceof AssetInventoryActivity) {
            ((Activity) context).finish();
        }
    }

    //展示二维码扫描结果
    private void displayQrCodeResult(TwoOrBarCodeBean twoOrBarCodeBean, Context context) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", twoOrBarCodeBean);
        Intent intent = new Intent(context, ShowQrCodeScanningActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 处理VCard信息
     */
    private void handleVCard(VCard vCard, Context context) {
        // Opens UserDetailsActivity and passes the fetched VCard as the "data" extra.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", vCard);
        Intent intent = new Intent(context, UserDetailsActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void vcardRequestFailed() {
        // A failed lookup is only logged, and the user sees no message.
        Log.e(LOG_TAG, "get VCard info failed");
    }

    @Override
    public void vcardRequestSuccess(VCard vCard) {
        // A null VCard is ignored. A non-null one is shown using the context stored by the latest
        // scan.
        if (vCard != null) {           //VCard信息
            handleVCard(vCard, mContext);
        }
    }
}
