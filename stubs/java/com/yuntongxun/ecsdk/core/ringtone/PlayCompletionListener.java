// Stand-in for the vendor IM SDK (not available here): end of a one-shot tone of RingPlayer.
package com.yuntongxun.ecsdk.core.ringtone;

import android.media.MediaPlayer;

class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    private final RingPlayer player;

    PlayCompletionListener(RingPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.stop();
        if (player.stopListener != null) {
            player.stopListener.onStopped();
            player.stopListener = null;
        }
    }
}
