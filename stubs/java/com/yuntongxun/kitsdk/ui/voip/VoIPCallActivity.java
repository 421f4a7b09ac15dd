// Stand-in for the vendor IM kit (not available here): voice call screen (simulated).
package com.yuntongxun.kitsdk.ui.voip;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.kitsdk.core.ECCustomProviderEnum;
import com.yuntongxun.kitsdk.core.ECKitCustomProviderManager;
import com.yuntongxun.kitsdk.custom.provider.voip.ECCustomVoipProvider;
import com.yuntongxun.kitsdk.custom.provider.voip.ECCustomVoipVideoProvicer;
import com.yuntongxun.kitsdk.utils.LogUtil;

import java.util.Locale;

/**
 * A simulated voice call screen (there is no media here): "calling" turns into "in call" with a running time after
 * 3 s; hang-up ends it. Started with extras it begins a call and tells the app's VOIP provider (voipCallCreate /
 * voipCallDestroy); started without extras (the app's ongoing call notification) it shows the current call.
 */
public class VoIPCallActivity extends Activity {
    public static final String EXTRA_NAME = "com.yuntongxun.kitsdk.voip.name";
    public static final String EXTRA_ACCOUNT = "com.yuntongxun.kitsdk.voip.account";
    public static final String EXTRA_INCOMING = "com.yuntongxun.kitsdk.voip.incoming";
    private static final long ANSWER_DELAY_MS = 3000;

    /** The call in progress (one at a time). */
    private static String callAccount;
    private static String callName;
    private static long connectedAt;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView stateText;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showState();
            handler.postDelayed(this, 1000);
        }
    };

    protected boolean isVideo() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        if (account != null && !account.equals(callAccount)) {
            callAccount = account;
            callName = getIntent().getStringExtra(EXTRA_NAME);
            connectedAt = 0;
            String display = displayName(account);
            if (display != null && display.length() > 0) {
                callName = display;
            }
            try {
                callCreate(account, getIntent().getBooleanExtra(EXTRA_INCOMING, false));
            } catch (RuntimeException e) {
                LogUtil.e("VoIPCallActivity", "voipCallCreate failed: " + e);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callAccount != null && connectedAt == 0) {
                        connectedAt = System.currentTimeMillis();
                    }
                }
            }, ANSWER_DELAY_MS);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView name = new TextView(this);
        name.setTextSize(24);
        name.setText(callName != null ? callName : callAccount);
        root.addView(name);
        stateText = new TextView(this);
        root.addView(stateText);
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
            }
        });
        root.addView(hangUp);
        setContentView(root);
        if (callAccount == null) {
            stateText.setText("通话已结束");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (callAccount != null) {
            handler.post(tick);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(tick);
    }

    private void showState() {
        if (callAccount == null) {
            stateText.setText("通话已结束");
        } else if (connectedAt == 0) {
            stateText.setText(isVideo() ? "正在发起视频通话…" : "正在呼叫…");
        } else {
            long s = (System.currentTimeMillis() - connectedAt) / 1000;
            stateText.setText(String.format(Locale.ROOT, "通话中 %02d:%02d", s / 60, s % 60));
        }
    }

    private void hangUp() {
        if (callAccount != null) {
            callAccount = null;
            callName = null;
            connectedAt = 0;
            try {
                callDestroy();
            } catch (RuntimeException e) {
                LogUtil.e("VoIPCallActivity", "voipCallDestroy failed: " + e);
            }
        }
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    private String displayName(String account) {
        if (isVideo()) {
            ECCustomVoipVideoProvicer p = ECKitCustomProviderManager.getProvider(
                    ECCustomProviderEnum.VOIP_VIDEP_PROVICER, ECCustomVoipVideoProvicer.class);
            return p != null ? p.getCallDisplayName(account) : null;
        }
        ECCustomVoipProvider p = ECKitCustomProviderManager.getProvider(
                ECCustomProviderEnum.VOIP_PROVIDER, ECCustomVoipProvider.class);
        return p != null ? p.getCallDisplayName(account) : null;
    }

    private void callCreate(String account, boolean incoming) {
        if (isVideo()) {
            ECCustomVoipVideoProvicer p = ECKitCustomProviderManager.getProvider(
                    ECCustomProviderEnum.VOIP_VIDEP_PROVICER, ECCustomVoipVideoProvicer.class);
            if (p != null) {
                p.voipCallCreate(this, account, incoming, true);
            }
        } else {
            ECCustomVoipProvider p = ECKitCustomProviderManager.getProvider(
                    ECCustomProviderEnum.VOIP_PROVIDER, ECCustomVoipProvider.class);
            if (p != null) {
                p.voipCallCreate(this, account, incoming, false);
            }
        }
    }

    private void callDestroy() {
        if (isVideo()) {
            ECCustomVoipVideoProvicer p = ECKitCustomProviderManager.getProvider(
                    ECCustomProviderEnum.VOIP_VIDEP_PROVICER, ECCustomVoipVideoProvicer.class);
            if (p != null) {
                p.voipCallDestroy();
            }
        } else {
            ECCustomVoipProvider p = ECKitCustomProviderManager.getProvider(
                    ECCustomProviderEnum.VOIP_PROVIDER, ECCustomVoipProvider.class);
            if (p != null) {
                p.voipCallDestroy();
            }
        }
    }
}
