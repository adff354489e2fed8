/*
 * Plays one audio source through a single MediaPlayer and follows an Activity or Fragment
 * lifecycle: resume calls start(), pause calls pause() and destroy calls release(). load() stores
 * the source and calls preparePlayer(), which prepares the player asynchronously. start() and
 * pause() act at once only when the player is playable; otherwise they just record targetState,
 * which the prepared and completion listeners read to decide whether to play. While playing, a
 * Timer asks a main-looper handler every 100 ms to report the position and to jump back to
 * loopStart once loopEnd is passed.
 */
package com.syrifen.liblibrary.utils.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.syrifen.liblibrary.helper.lifecycle.LifecycleCallback;
import com.syrifen.liblibrary.helper.lifecycle.LifecycleHelper;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer {

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_STOPPED = 6;
    private static final int STATE_INITIAL = 0;

    private final PlayHandler handler;
    private final Context context;
    /**
     * Created on the first preparePlayer() call and reused for every later load; only release()
     * sets it back to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Non-null exactly while this player holds the screen wake lock, which lets keepScreenOn avoid
     * acquiring it twice.
     */
    private PowerManager.WakeLock wakeLock;
    private Timer progressTimer;
    private TimerTask progressTask;

    private String dataSource;
    /**
     * Set by load(); when true, preparePlayer() requests playback right after prepareAsync().
     */
    private boolean startOnPrepare;
    private boolean fromAssets;
    /**
     * Position in milliseconds to apply in onPrepared, or 0 when none is waiting.
     */
    private long pendingSeek;

    /**
     * state is what the MediaPlayer is doing now; targetState is what callers last asked for, or
     * an error or completed result, and the listeners compare the two.
     */
    private int state = STATE_IDLE;
    private int targetState = STATE_IDLE;

    private OnPlayCallback playCallback;
    private OnPrepareCallback prepareCallback;
    private OnPathCallback pathCallback;
    private OnCompletionCallback completionCallback;
    private OnErrorCallback errorCallback;
    private Object tag;

    /**
     * Loop range in milliseconds, checked on each progress tick; a loopEnd of 0 turns the jump
     * back off.
     */
    private int loopStart;
    private int loopEnd;

    public AudioPlayer(Context context) {
        this.handler = new PlayHandler(this);
        this.context = context;
        new LifecycleHelper(context).setCallback(lifecycleCallback);
        state = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    public AudioPlayer(Fragment fragment) {
        this.handler = new PlayHandler(this);
        this.context = fragment.getContext();
        new LifecycleHelper(fragment).setCallback(lifecycleCallback);
        state = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    /**
     * Lifecycle flags: pauseOnStop controls the pause on onPause, resumeOnStart the start on
     * onResume, and repeatOnComplete the restart after a track ends.
     */
    private boolean pauseOnStop = true;
    private boolean resumeOnStart = true;
    private boolean repeatOnComplete = true;
    private LifecycleCallback lifecycleCallback = new LifecycleCallback() {
        @Override
        public void onCreate() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onResume() {
            if (resumeOnStart) {
                start();
            }
        }

        @Override
        public void onPause() {
            if (pauseOnStop) {
                pause();
            }
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {
            release();
        }
    };

    /**
     * True only in PREPARED, PLAYING, PAUSED or COMPLETED, the states where MediaPlayer.start()
     * and pause() are accepted.
     */
    private boolean isPlayable() {
        return mediaPlayer != null && state != STATE_ERROR && state != STATE_IDLE && state != STATE_STOPPED && state != STATE_PREPARING;
    }

    /**
     * Any exception from acquiring or releasing the lock is swallowed, so playback goes on without
     * it.
     */
    private void keepScreenOn(Context context, boolean keepOn) {
        try {
            if (keepOn) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // only one wake lock is held at a time, so a single release frees it
                if (powerManager != null && wakeLock == null) {
                    wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "KeepScreenOn");
                    wakeLock.acquire();
                }
            } else if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        } catch (Exception ignored) {
        }
    }

    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    /**
     * Any running progress timer is cancelled first, so no ticks arrive while the source changes.
     */
    private void preparePlayer() {
        cancelProgressTimer();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    state = STATE_COMPLETED;
                    keepScreenOn(context, false);
                    // A finished track restarts only when repeating is on, the app is in the
                    // foreground and the caller has not paused.
                    // Otherwise the target becomes COMPLETED.
                    if (!repeatOnComplete || Utils.isAppInBackground()) {
                        targetState = STATE_COMPLETED;
                    } else {
                        if (targetState != STATE_PAUSED) {
                            start();
                        } else {
                            targetState = STATE_COMPLETED;
                        }
                    }
                    if (completionCallback != null) {
                        completionCallback.onCompletion(mp);
                    }
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Runs while state is still PREPARING, so calling start() from onPrepared
                    // only records the target and does not play by itself.
                    if (prepareCallback != null) {
                        prepareCallback.onPrepared();
                    }
                    state = STATE_PREPARED;
                    //准备完成后, 跳转进度
                    mp.seekTo((int) pendingSeek);
                    pendingSeek = 0;
                    // When the app is in the background the method ends here: a pending start
                    // is not performed and onMusicStop is not sent.
                    if (Utils.isAppInBackground()) {
                        return;
                    }
                    if (targetState == STATE_PLAYING) {
                        start();
                    } else if (playCallback != null) {
                        playCallback.onMusicStop();
                    }
                }
            });

            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    state = STATE_ERROR;
                    targetState = STATE_ERROR;
                    if (errorCallback != null) {
                        errorCallback.onError();
                    }
                    return true;
                }
            });
            mediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
        }
        // stop() on a player that was never prepared can throw; the guard lets reset() still be
        // tried, returning the player to idle before a new source.
        try {
            mediaPlayer.stop();
            mediaPlayer.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (fromAssets) {
                // Asset files sit inside the APK, so the offset and length of the asset descriptor
                // pick out the file; the descriptor is closed once the data source is set.
                AssetFileDescriptor fd = context.getAssets().openFd(dataSource);
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            } else {
                mediaPlayer.setDataSource(dataSource);
            }
            mediaPlayer.prepareAsync();
            state = STATE_PREPARING;
            // state is PREPARING at this point, so start() only sets targetState to PLAYING and
            // onPrepared starts playback later.
            if (startOnPrepare) {
                start();
            }
        } catch (Exception e) {
            // A bad path or an unreadable source leaves both states at ERROR, which makes start()
            // and pause() do nothing until the next load.
            e.printStackTrace();
            state = STATE_ERROR;
            targetState = STATE_ERROR;
        }
    }

    /**
     * TimerTask.run() runs on the Timer thread, so it only sends message 0 and the handler reads
     * the position on the main thread.
     */
    private void startProgressTimer() {
        progressTimer = new Timer();
        progressTask = new TimerTask() {
            @Override
            public void run() {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    handler.sendEmptyMessage(0);
                }
            }
        };
        progressTimer.schedule(progressTask, 0, 100);
    }

    /**
     * Both the task and the timer are dropped; start() calls this before startProgressTimer(), so
     * only one timer runs at a time.
     */
    private void cancelProgressTimer() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

    /**
     * Holds the player through a WeakReference so pending messages do not keep it alive; a cleared
     * reference or a released MediaPlayer makes the message a no-op.
     */
    private static class PlayHandler extends Handler {

        WeakReference<AudioPlayer> playerRef;

        PlayHandler(AudioPlayer player) {
            super(Looper.getMainLooper());
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioPlayer player = playerRef.get();
            if (player == null) return;
            if (player.mediaPlayer == null) return;
            switch (msg.what) {
                case 0:
                    int current = player.mediaPlayer.getCurrentPosition();
                    LogUtils.debug("PlayHandler == > " + current);
                    // With loopStart 1000 and loopEnd 5000, a tick reading 5020 seeks to 1000 and
                    // restarts, so playback repeats that range.
                    if (player.loopEnd != 0 && current >= player.loopEnd) {
                        player.mediaPlayer.seekTo(player.loopStart);
                        player.start();
                    }
                    if (player.playCallback != null) {
                        player.playCallback.positionCallback(current, player.mediaPlayer.getDuration());
                    }
                    break;
            }
        }
    }

    /**
     * Does nothing when no MediaPlayer exists, so onMusicStop is sent only when a player was
     * actually freed.
     */
    public void release() {
        if (mediaPlayer == null) return;
        // STOPPED is final here: load() returns at once in this state, so the object cannot be
        // reused.
        state = STATE_STOPPED;
        targetState = STATE_STOPPED;
        cancelProgressTimer();
        keepScreenOn(context, false);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Drops progress messages already queued, so none arrive after the player is gone.
        handler.removeCallbacksAndMessages(null);
        if (playCallback != null) {
            playCallback.onMusicStop();
        }
    }

    /**
     * targetState becomes PAUSED even when nothing is playing, which stops a later onPrepared from
     * starting and a completed track from repeating.
     */
    public void pause() {
        keepScreenOn(context, false);
        if (isPlayable() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            cancelProgressTimer();
            state = STATE_PAUSED;
            if (playCallback != null) {
                playCallback.onMusicStop();
            }
        }
        targetState = STATE_PAUSED;
    }

    public void seekTo(long position) {
        // Kept until applied, so a seek made before the source is ready takes effect in onPrepared.
        pendingSeek = position;
        if (mediaPlayer == null) return;
        // Only a position from 0 up to just under the duration is applied now; with a 60000 ms
        // track, seekTo(70000) is not applied here and stays in pendingSeek until the next
        // onPrepared.
        if (position < mediaPlayer.getDuration() && position >= 0) {
            mediaPlayer.seekTo((int) position);
            pendingSeek = 0;
        }
    }

    /**
     * @param isPlay       是否准备好后立即播放, 支持未加载资源, 调用该方法
     * @param isFromAssets 该资源是否在Assets目录下
     */
    public void load(String path, boolean isPlay, boolean isFromAssets) {
        // Returns after release(), because release() leaves the state STOPPED.
        if (state == STATE_STOPPED) {
            return;
        }
        if (pathCallback != null) {
            dataSource = pathCallback.resolvePath(path);
        } else {
            dataSource = path;
        }
        // An empty path, or an empty result from pathCallback, leaves the player and its current
        // source untouched.
        if (TextUtils.isEmpty(dataSource)) {
            return;
        }
        startOnPrepare = isPlay;
        fromAssets = isFromAssets;
        preparePlayer();
    }

    /**
     * Calls loadLooped with playback requested; the loop range comes only from setLoopStart and
     * setLoopEnd.
     */
    public void playLooped(String path) {
        loadLooped(path, true);
    }

    public void loadLooped(String path, boolean isPlay) {
        load(path, isPlay, false);
    }

    /**
     * The wake lock is taken even when the player is not yet playable, and targetState is set to
     * PLAYING in every case so onPrepared or onCompletion can start playback later.
     */
    public void start() {
        keepScreenOn(context, true);
        cancelProgressTimer();
        if (isPlayable()) {
            mediaPlayer.start();
            state = STATE_PLAYING;
            startProgressTimer();
            if (playCallback != null) playCallback.onMusicPlay();
        }
        targetState = STATE_PLAYING;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setLoopStart(int loopStart) {
        this.loopStart = loopStart;
    }

    public void setLoopEnd(int loopEnd) {
        this.loopEnd = loopEnd;
    }

    public void setVolume(float volume) {
       if (mediaPlayer != null) {
           mediaPlayer.setVolume(volume, volume);
       }
    }

    public void setRepeatOnComplete(boolean repeatOnComplete) {
        this.repeatOnComplete = repeatOnComplete;
    }

    public void setOnCompletionCallback(OnCompletionCallback completionCallback) {
        this.completionCallback = completionCallback;
    }

    public void setResumeOnStart(boolean resumeOnStart) {
        this.resumeOnStart = resumeOnStart;
    }

    public void setPauseOnStop(boolean pauseOnStop) {
        this.pauseOnStop = pauseOnStop;
    }

    public void setOnErrorCallback(OnErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void setOnPrepareCallback(OnPrepareCallback prepareCallback) {
        this.prepareCallback = prepareCallback;
    }

    public void setOnPlayCallback(OnPlayCallback callback) {
        playCallback = callback;
    }

    public void setOnPathCallback(OnPathCallback pathCallback) {
        this.pathCallback = pathCallback;
    }

    public interface OnPlayCallback {
        void onMusicPlay();

        void onMusicStop();

        void positionCallback(int current, int duration);
    }

    public interface OnPrepareCallback {
        void onPrepared();
    }

    public interface OnErrorCallback {
        void onError();
    }

    public interface OnCompletionCallback {
        void onCompletion(MediaPlayer mediaPlayer);
    }

    public interface OnPathCallback {
        String resolvePath(String raw);
    }
}
