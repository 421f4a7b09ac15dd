// Stand-in for the vendor IM kit (not available here): video call screen (simulated).
package com.yuntongxun.kitsdk.ui.voip;

/**
 * The simulated video call screen (see VoIPCallActivity), reported to the app's VOIP_VIDEP_PROVICER.
 */
public class VideoActivity extends VoIPCallActivity {
    @Override
    protected boolean isVideo() {
        return true;
    }
}
