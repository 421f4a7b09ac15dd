// Stand-in for the vendor IM SDK (not available here): playback error of the incoming ring of RingPlayer.
package com.yuntongxun.ecsdk.core.ringtone;

import android.media.MediaPlayer;

class RepeatErrorListener implements MediaPlayer.OnErrorListener {
    private final RingPlayer player;

    RepeatErrorListener(RingPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (player.stopTask != null) {
            player.handler.removeTask(player.stopTask);
        }
        mp.release();
        return true;
    }
}
