// Stand-in for the vendor IM kit (not available here): video call screen hooks.
package com.yuntongxun.kitsdk.custom.provider.voip;

import android.content.Context;

public interface ECCustomVoipVideoProvicer {
    void voipCallCreate(Context context, String account, boolean incoming, boolean isVideo);

    void voipCallDestroy();

    String getCallDisplayName(String account);
}
