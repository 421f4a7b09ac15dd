// Stand-in for the vendor IM SDK (not available here): playback error of a one-shot tone of RingPlayer.
package com.yuntongxun.ecsdk.core.ringtone;

import android.media.MediaPlayer;

class PlayErrorListener implements MediaPlayer.OnErrorListener {
    private final RingPlayer player;

    PlayErrorListener(RingPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        player.stop();
        if (player.stopListener != null) {
            player.stopListener.onStopped();
            player.stopListener = null;
        }
        return true;
    }
}
