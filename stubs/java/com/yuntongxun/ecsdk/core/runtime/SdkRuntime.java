// Stand-in for the vendor IM SDK (not available here): SDK runtime context and shared audio controller.
package com.yuntongxun.ecsdk.core.runtime;

import android.content.Context;
import android.media.AudioManager;

import com.yuntongxun.kitsdk.core.CCPAppManager;

public class SdkRuntime {
    public static class AudioController {
        /** Null: RingPlayer then asks the system service. */
        public AudioManager audioManager;
    }

    private static final AudioController AUDIO = new AudioController();

    public static AudioController getAudioController() {
        return AUDIO;
    }

    public static Context getAppContext() {
        return CCPAppManager.getContext();
    }
}
