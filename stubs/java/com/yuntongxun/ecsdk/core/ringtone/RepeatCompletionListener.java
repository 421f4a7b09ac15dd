// Stand-in for the vendor IM SDK (not available here): replays the incoming ring of RingPlayer after a delay.
package com.yuntongxun.ecsdk.core.ringtone;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

class RepeatCompletionListener implements MediaPlayer.OnCompletionListener {
    private final RingPlayer player;
    private final AssetFileDescriptor descriptor;
    private final Uri uri;
    private final long delayMs;
    private final boolean looping;
    private final int streamType;

    RepeatCompletionListener(RingPlayer player, AssetFileDescriptor descriptor, Uri uri, long delayMs,
                             boolean looping, int streamType) {
        this.player = player;
        this.descriptor = descriptor;
        this.uri = uri;
        this.delayMs = delayMs;
        this.looping = looping;
        this.streamType = streamType;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
        if (looping) {
            player.stopTask = player.new DelayedPlayTask(descriptor, uri, delayMs, looping, streamType);
            player.handler.postDelayed(player.stopTask, delayMs);
        }
    }
}
