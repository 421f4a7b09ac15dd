package com.yuntongxun.ecsdk.core.ringtone;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.runtime.SdkRuntime;
import com.yuntongxun.ecsdk.core.session.Session;
import com.yuntongxun.ecsdk.core.session.SessionManager;
import com.yuntongxun.ecsdk.core.storage.ConfigStorage;
import com.yuntongxun.ecsdk.core.util.LooperHandler;
import com.yuntongxun.ecsdk.core.util.Util;

import java.io.File;

public class RingPlayer {

    public static final String TAG = Logger.getTag(RingPlayer.class);
    public final Context context;
    /**
     * Set only after MediaPlayer.start() succeeds; stop() releases the player only while this is
     * true.
     */
    public boolean started;
    private MediaPlayer mediaPlayer;

    /**
     * Set to 3 when preparing and starting took more than 2000 ms after startTime; otherwise left
     * as it was.
     */
    int playStatus;
    DelayedPlayTask stopTask;
    /**
     * Built on the main looper, so posted tasks such as DelayedPlayTask run on the main thread.
     */
    LooperHandler handler;
    /**
     * Taken at the start of each startPlayer or startRingPlayer call and used for the 2000 ms
     * slow-start check.
     */
    long startTime;
    /**
     * Notified once when startPlayer fails, then cleared.
     */
    PlayStopListener stopListener;
    private Vibrator vibrator;
    /**
     * True from the first setSpeakerStatus call until the saved state is restored; while it is
     * true, later calls don't overwrite the saved mode and speaker flag.
     */
    private boolean speakerStatusChanged;
    private int savedAudioMode;
    private boolean savedSpeakerOn;
    private RingConfig ringConfig;
    private AudioManager audioManager;

    /**
     * Prefers the AudioManager held by the SDK's audio controller and falls back to the system
     * service; with a null context neither service is fetched.
     */
    public RingPlayer(Context context) {
        speakerStatusChanged = false;
        savedAudioMode = 0;
        savedSpeakerOn = false;
        started = false;
        ringConfig = new RingConfig();
        handler = new LooperHandler(Looper.getMainLooper());
        this.context = context;
        if (this.context != null) {
            audioManager = SdkRuntime.getAudioController().audioManager;
            if (audioManager == null) {
                audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
            }
            vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }


    /**
     * Plays a descriptor or Uri once or in a loop (outgoing rings loop, disconnect rings don't).
     * On any failure it releases the player, restores the saved speaker state and notifies
     * stopListener once.
     */
    private void startPlayer(final AssetFileDescriptor descriptor, Uri uri, final int streamType, final boolean looping) {
        startTime = Util.currentTimeMillis();
        mediaPlayer = new MediaPlayer();
        try {
            if (descriptor != null) {
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } else {
                mediaPlayer.setDataSource(context, uri);
            }
            // The listeners receive this instance so that the end of playback or an error can be
            // handled on this player.
            mediaPlayer.setOnCompletionListener(new PlayCompletionListener(this));
            mediaPlayer.setOnErrorListener(new PlayErrorListener(this));
            // Switches to the speakerphone before preparing; this also saves the prior mode and
            // speaker flag, which stop() or the catch block puts back.
            setSpeakerStatus(true);
            mediaPlayer.setAudioStreamType(streamType);
            mediaPlayer.setVolume(0.6F, 0.6F);
            mediaPlayer.setLooping(looping);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Example: if prepare() and start() together took 2500 ms, playStatus becomes 3.
            if (Util.currentTimeMillis() - startTime > 2000L) {
                playStatus = 3;
            }
            started = true;
        } catch (Throwable throwable) {
            Logger.error(TAG, throwable, "new MediaPlayer failed, ");
            // The player was created before the try block, so it is never null here.
            mediaPlayer.release();
            if (speakerStatusChanged) {
                audioManager.setSpeakerphoneOn(savedSpeakerOn);
                audioManager.setMode(savedAudioMode);
                speakerStatusChanged = false;
            }
            if (stopListener != null) {
                stopListener.onStopped();
                stopListener = null;
            }
        }
    }

    /**
     * Used for the incoming ring. When looping is false (the ringer is silent or on vibrate), the
     * player is set up and released without being prepared or started, so only vibration can run. A completed play
     * is handed to RepeatCompletionListener with the same arguments.
     */
    private void startRingPlayer(final AssetFileDescriptor descriptor, final Uri uri, final long delayedPlayMs, final boolean looping, final int streamType) {
        startTime = Util.currentTimeMillis();
        mediaPlayer = new MediaPlayer();
        try {
            if (descriptor != null) {
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } else {
                mediaPlayer.setDataSource(context, uri);
            }
            mediaPlayer.setOnCompletionListener(new RepeatCompletionListener(this, descriptor, uri, delayedPlayMs, looping, streamType));
            mediaPlayer.setOnErrorListener(new RepeatErrorListener(this));
            mediaPlayer.setAudioStreamType(streamType);
            if (looping) {
                mediaPlayer.setVolume(0.6F, 0.6F);
                // Looping stays off even when looping is true; in this method that parameter only
                // decides whether any sound plays.
                mediaPlayer.setLooping(false);
                mediaPlayer.prepare();
                mediaPlayer.start();
                started = true;
            } else {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Ringer modes are AudioManager constants (0 silent, 1 vibrate, 2 normal), and
            // getVibrateSetting(0) reads the ringer vibrate setting, where 1 means on.
            int ringerMode = audioManager.getRingerMode();
            int vibrateSetting = audioManager.getVibrateSetting(0);
            // Vibrates in vibrate mode, or in normal mode when ringer vibration is turned on.
            if (ringerMode == 1 || ringerMode == 2 && vibrateSetting == 1) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    // The pattern waits 1 s, vibrates 1 s, pauses 1 s and vibrates 1 s, then
                    // repeats from index 0 until stop() cancels it.
                    vibrator.vibrate(new long[]{1000L, 1000L, 1000L, 1000L}, 0);
                }
            }
            if (Util.currentTimeMillis() - startTime > 2000L) {
                playStatus = 3;
            }
        } catch (Throwable throwable) {
            // Failures are only logged; this method never changes the speaker state, so there is
            // nothing to restore.
            Logger.error(TAG, throwable, "new MediaPlayer failed, ");
        }
    }

    /**
     * Vibration is cancelled whatever the play state is. The player is stopped and released only
     * while started is true, so calling stop() a second time does nothing to it.
     */
    public final void stop() {
        Logger.debug(TAG, "stop, isStarted: %b", new Object[]{Boolean.valueOf(started)});
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (mediaPlayer != null && started) {
            try {
                Logger.debug(TAG, "RingPlayer stop ");
                // The pending replay is cancelled first: between two rings the player is already
                // released, and its stop() then throws.
                if (stopTask != null) {
                    handler.removeTask(stopTask);
                }
                mediaPlayer.stop();
                mediaPlayer.release();
                started = false;
                // Restores the mode and speaker flag saved by the first setSpeakerStatus call,
                // then clears the flag so the next play saves a fresh state.
                if (speakerStatusChanged) {
                    audioManager.setSpeakerphoneOn(savedSpeakerOn);
                    audioManager.setMode(savedAudioMode);
                }
                speakerStatusChanged = false;
            } catch (Exception exception) {
                Logger.error(TAG, exception, "get Exception MediaPlayer stop");
            }
        }
    }

    public final void setStopListener(PlayStopListener listener) {
        stopListener = listener;
    }

    public final void setSpeakerStatus(boolean speakerOn) {
        Logger.info(TAG, "setSpeakerStatus, isSpeakerOn: %b, mIsSpkStatusChanged: %b",
                new Object[]{Boolean.valueOf(speakerOn), Boolean.valueOf(speakerStatusChanged)});
        // Only the first call since the last restore records the original state, so repeated calls
        // keep the pre-ring values.
        if (!speakerStatusChanged) {
            savedAudioMode = audioManager.getMode();
            savedSpeakerOn = audioManager.isSpeakerphoneOn();
        }
        speakerStatusChanged = true;
        // Build.VERSION.SDK is the API level as a string, parsed here to an int.
        int i = Integer.parseInt(android.os.Build.VERSION.SDK);
        // On API levels 3 and 4 only the mode is switched; on all other levels the speakerphone is
        // also set to the requested state.
        if (3 == i || 4 == i) {
            if (speakerOn) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        } else {
            // On Samsung devices at API levels 5 to 7, the mode is also switched: MODE_IN_CALL for
            // speaker on, MODE_NORMAL (0) for off.
            if (Build.BRAND.equals("Samsung") || Build.BRAND.equals("samsung")) {
                if (5 == i || 6 == i || 7 == i) {
                    if (speakerOn) {
                        audioManager.setMode(AudioManager.MODE_IN_CALL);
                    } else {
                        audioManager.setMode(0);
                    }
                }
            }
            audioManager.setSpeakerphoneOn(speakerOn);
        }
    }

    /**
     * A ring plays only when its type is enabled in RingConfig; an unknown ringType returns at
     * once. A path with none of the three known prefixes plays nothing.
     */
    public final void playRing(int ringType, final long delayMs, final int streamType) {
        boolean bool = true;
        if (ringConfig == null) {
            bool = true;
        } else {
            switch (ringType) {
                case RingType.INCOMING:
                    bool = ringConfig.incomingEnabled;
                    break;
                case RingType.OUTGOING:
                    bool = ringConfig.outgoingEnabled;
                    break;
                case RingType.DISCONNECT:
                    bool = ringConfig.disconnectEnabled;
                    break;
                default:
                    bool = false;
            }
        }
        if (!bool) {
            Logger.debug(TAG, "not enable play ringTone .");
            return;
        }
        String ringPath = null;
        switch (ringType) {
            case RingType.INCOMING:
                ringPath = ringConfig.incomingRing;
                break;
            case RingType.OUTGOING:
                ringPath = ringConfig.outgoingRing;
                break;
            case RingType.DISCONNECT:
                ringPath = ringConfig.disconnectRing;
                break;
        }
        // silent or vibrate ringer mode: the incoming ring is not played audibly
        boolean silentMode;
        // Mode 0 is silent and mode 1 is vibrate.
        if (audioManager.getRingerMode() == 0 || audioManager.getRingerMode() == 1) {
            silentMode = true;
        } else {
            silentMode = false;
        }
        if (ringPath.startsWith("assets://")) {
            String fileName = ringPath.substring(ringPath.indexOf("assets://") + 9);
            try {
                AssetFileDescriptor descriptor = SdkRuntime.getAppContext().getAssets().openFd(fileName);
                // bool is reused here as the looping flag: true for outgoing rings and false for
                // disconnect rings.
                if (ringType != RingType.INCOMING) {
                    if (ringType == RingType.OUTGOING) {
                        bool = true;
                    } else {
                        bool = false;
                    }
                    startPlayer(descriptor, null, streamType, bool);
                    // The descriptor is closed only after startPlayer returns, because the player
                    // reads from it during prepare().
                    descriptor.close();
                } else {
                    startRingPlayer(descriptor, null, delayMs, !silentMode, streamType);
                }
            } catch (Exception e) {
                Logger.error(TAG, e, "get Exception on startPlayCustomRing");
            }
        } else if (ringPath.startsWith("raw://")) {
            int prefixIndex = ringPath.indexOf("raw://");
            String resName = ringPath.substring(prefixIndex + 6);
            int resId = Util.parseIntOrDefault(resName, 0);
            if (ringType != RingType.INCOMING) {
                if (ringType == RingType.OUTGOING) {
                    bool = true;
                } else {
                    bool = false;
                }
                startPlayer(null, Uri.parse("android.resource://" + context.getPackageName() + "/" + resId), streamType, bool);
            } else {
                startRingPlayer(null, Uri.parse("android.resource://" + context.getPackageName() + "/" + resId), delayMs, !silentMode, streamType);
            }
        } else if (ringPath.startsWith("file://")) {
            int prefixIndex = ringPath.indexOf("file://");
            String filePath = ringPath.substring(prefixIndex + 7);
            File ringFile = new File(filePath);
            if (ringType != RingType.INCOMING) {
                if (ringType == RingType.OUTGOING) {
                    bool = true;
                } else {
                    bool = false;
                }
                startPlayer(null, Uri.fromFile(ringFile), streamType, bool);
            } else {
                startRingPlayer(null, Uri.fromFile(ringFile), delayMs, !silentMode, streamType);
            }
        }
    }

    /**
     * The type must match "InComing", "OutGoing" or "Disconnect" exactly, including case; any
     * other type leaves the config alone. A matched type marks the config as updated so the next
     * syncRingConfig saves it, and "Ring_silent" only stops the current ring.
     */
    public final void updateRingConfig(boolean enabled, String type, String ringPath) {
        if (ringConfig == null) {
            ringConfig = new RingConfig();
        }

        if ("InComing".equals(type)) {
            ringConfig.incomingEnabled = enabled;
            ringConfig.incomingRing = ringPath;
            ringConfig.updated = true;
        }
        if ("OutGoing".equals(type)) {
            ringConfig.outgoingEnabled = enabled;
            ringConfig.outgoingRing = ringPath;
            ringConfig.updated = true;
        }
        if ("Disconnect".equals(type)) {
            ringConfig.disconnectEnabled = enabled;
            ringConfig.disconnectRing = ringPath;
            ringConfig.updated = true;
        }
        if ("Ring_silent".equals(type)) {
            stop();
        }
    }

    // writes a changed config to the session storage, or else reloads it from there
    public final void syncRingConfig() {
        if (ringConfig == null) {
            ringConfig = new RingConfig();
        }
        if (ringConfig.updated) {
            Logger.debug(TAG, "update RingPlayer builder.");
            Session session = SessionManager.getCurrentSession();
            if (session != null) {
                ConfigStorage provider = session.getStorage();
                // Each value goes to its own storage key: 24 holds the updated flag, 19/18 the
                // incoming flag and path, 21/20 the outgoing ones and 23/22 the disconnect ones.
                provider.set(24, Boolean.valueOf(ringConfig.updated));
                provider.set(19, Boolean.valueOf(ringConfig.incomingEnabled));
                provider.set(18, ringConfig.incomingRing);
                provider.set(21, Boolean.valueOf(ringConfig.outgoingEnabled));
                provider.set(20, ringConfig.outgoingRing);
                provider.set(23, Boolean.valueOf(ringConfig.disconnectEnabled));
                provider.set(22, ringConfig.disconnectRing);
                // Cleared only when a session exists; without one the change stays pending and is
                // written on a later call.
                ringConfig.updated = false;
            }
        } else {
            Session session = SessionManager.getCurrentSession();
            if (session != null) {
                ConfigStorage provider = session.getStorage();
                // Reloads only when stored key 24 is true. A path is read only for an enabled
                // type, so a disabled type keeps its in-memory path.
                if (Util.isTrue((Boolean) provider.get(24))) {
                    ringConfig.incomingEnabled = Util.isTrue((Boolean) provider.get(19));
                    if (ringConfig.incomingEnabled) {
                        ringConfig.incomingRing = Util.emptyIfNull((String) provider.get(18));
                    }
                    ringConfig.outgoingEnabled = Util.isTrue((Boolean) provider.get(21));
                    if (ringConfig.outgoingEnabled) {
                        ringConfig.outgoingRing = Util.emptyIfNull((String) provider.get(20));
                    }
                    ringConfig.disconnectEnabled = Util.isTrue((Boolean) provider.get(23));
                    if (ringConfig.disconnectEnabled) {
                        ringConfig.disconnectRing = Util.emptyIfNull((String) provider.get(22));
                    }
                }
            }
        }
    }

    /**
     * Holds the arguments of startRingPlayer so the same incoming ring can be started again later
     * on the handler; stop() removes it through stopTask.
     */
    final class DelayedPlayTask implements Runnable {
        private AssetFileDescriptor descriptor;
        private Uri uri;
        private long delay;
        private boolean looping;
        private int streamType;

        public DelayedPlayTask(AssetFileDescriptor descriptor, Uri uri, long delay, boolean looping, int streamType) {
            this.descriptor = descriptor;
            this.uri = uri;
            this.delay = delay;
            this.looping = looping;
            this.streamType = streamType;
        }

        @Override
        public final void run() {
            startRingPlayer(descriptor, uri, delay, looping, streamType);
        }
    }

    /**
     * Integer constants for the ring types that playRing accepts.
     */
    public static final class RingType {
        public static final int INCOMING = 1;
        public static final int OUTGOING = 2;
        public static final int DISCONNECT = 3;
        private static final int[] VALUES = new int[]{INCOMING, OUTGOING, DISCONNECT};

        public static int[] values() {
            // Returns a copy, so callers can't change the shared array.
            return VALUES.clone();
        }

        protected RingType() {
        }
    }

    /**
     * New configs have every type enabled with bundled asset paths; updated marks changes not yet
     * written by syncRingConfig.
     */
    public static final class RingConfig {
        String disconnectRing;
        boolean disconnectEnabled ;
        String outgoingRing;
        boolean outgoingEnabled;
        String incomingRing;
        boolean incomingEnabled;
        boolean updated;

        public RingConfig() {
            this.updated = false;
            this.incomingEnabled = true;
            this.outgoingEnabled = true;
            this.disconnectEnabled = true;
            this.incomingRing = "assets://incoming.ogg";
            this.outgoingRing = "assets://outgoing.ogg";
            this.disconnectRing = "assets://busy.ogg";
        }
    }

    /**
     * Called by startPlayer when starting playback fails.
     */
    public interface PlayStopListener {
        void onStopped();
    }
}
