/* Stand-in for the Meishe engine (com.meicam.sdk), which no registry serves: creates timelines,
   reads file info (ffprobe), keeps position, seek and engine state (playback moves the position and
   fires the callbacks, with no sound), and compiles a timeline's audio with Debian's ffmpeg.
   Callbacks arrive on the main looper. */
package com.meicam.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;
import java.util.List;
import java.util.Scanner;

public class NvsStreamingContext {
    public static final int STREAMING_ENGINE_STATE_STOPPED = 0;
    public static final int STREAMING_ENGINE_STATE_PLAYBACK = 3;
    public static final int STREAMING_ENGINE_STATE_COMPILE = 5;
    public static final int COMPILE_VIDEO_RESOLUTION_GRADE_720 = 2;
    public static final int COMPILE_BITRATE_GRADE_HIGH = 2;
    private static final long TICK_US = 40000;

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }

    public interface PlaybackCallback {
        void onPlaybackPreloadingCompletion(NvsTimeline timeline);

        void onPlaybackStopped(NvsTimeline timeline);

        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface PlaybackCallback2 {
        void onPlaybackTimelinePosition(NvsTimeline timeline, long position);
    }

    public interface StreamingEngineCallback {
        void onStreamingEngineStateChanged(int state);

        void onFirstVideoFramePresented(NvsTimeline timeline);
    }

    private static NvsStreamingContext instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CompileCallback compileCallback;
    private PlaybackCallback playbackCallback;
    private PlaybackCallback2 playbackCallback2;
    private StreamingEngineCallback engineCallback;
    private Hashtable<String, Object> compileConfigurations;
    private volatile int state = STREAMING_ENGINE_STATE_STOPPED;
    private NvsTimeline playing;
    private long playEnd;
    private volatile Process compiling;

    /** The licence file is kept as given; the stand-in makes no key and checks none. */
    public static NvsStreamingContext init(Context context, String licensePath, int flags) {
        if (instance == null) {
            synchronized (NvsStreamingContext.class) {
                if (instance == null) {
                    instance = new NvsStreamingContext();
                }
            }
        }
        return instance;
    }

    public static NvsStreamingContext getInstance() {
        return instance;
    }

    /**
     * The frame rate and audio resolution are dropped and the timeline keeps only the video
     * resolution, while the Meishe engine builds the timeline at the given rate and audio format.
     */
    public NvsTimeline createTimeline(NvsVideoResolution videoRes, NvsRational fps, NvsAudioResolution audioRes) {
        return new NvsTimeline(videoRes);
    }

    public boolean removeTimeline(NvsTimeline timeline) {
        if (timeline == playing) stop();
        return timeline != null;
    }

    public NvsAVFileInfo getAVFileInfo(String path) {
        return NvsAVFileInfo.probe(path);
    }

    /**
     * The live window is ignored and nothing is drawn; only a null timeline gives false, unlike
     * the Meishe engine, which previews the timeline in that window.
     */
    public boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow liveWindow) {
        return timeline != null;
    }

    public void setCompileCallback(CompileCallback callback) {
        compileCallback = callback;
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        playbackCallback = callback;
    }

    public void setPlaybackCallback2(PlaybackCallback2 callback) {
        playbackCallback2 = callback;
    }

    public void setStreamingEngineCallback(StreamingEngineCallback callback) {
        engineCallback = callback;
    }

    /**
     * The configurations are stored but compileTimeline never reads them, unlike the Meishe
     * engine, which applies them to its compiles.
     */
    public void setCompileConfigurations(Hashtable<String, Object> configurations) {
        compileConfigurations = configurations;
    }

    public int getStreamingEngineState() {
        return state;
    }

    private void setState(final int newState) {
        if (state == newState) return;
        state = newState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (engineCallback != null) engineCallback.onStreamingEngineStateChanged(newState);
            }
        });
    }

    public long getTimelineCurrentPosition(NvsTimeline timeline) {
        return timeline == null ? 0 : timeline.position;
    }

    public boolean seekTimeline(NvsTimeline timeline, long timestamp, int videoSizeMode, int flags) {
        if (timeline == null) return false;
        if (playing != null) stop();
        timeline.position = Math.max(0, Math.min(timestamp, timeline.getDuration()));
        return true;
    }

    /** An end below 0 plays to the end of the timeline. */
    public boolean playbackTimeline(NvsTimeline timeline, long start, long end, int videoSizeMode, boolean preload, int flags) {
        if (timeline == null || state == STREAMING_ENGINE_STATE_COMPILE) return false;
        stop();
        playing = timeline;
        playEnd = end < 0 ? timeline.getDuration() : Math.min(end, timeline.getDuration());
        timeline.position = Math.max(0, Math.min(start, playEnd));
        setState(STREAMING_ENGINE_STATE_PLAYBACK);
        handler.postDelayed(tick, TICK_US / 1000);
        return true;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            NvsTimeline timeline = playing;
            if (timeline == null) return;
            timeline.position = Math.min(timeline.position + TICK_US, playEnd);
            if (playbackCallback2 != null) playbackCallback2.onPlaybackTimelinePosition(timeline, timeline.position);
            if (timeline.position < playEnd) {
                handler.postDelayed(this, TICK_US / 1000);
                return;
            }
            playing = null;
            setState(STREAMING_ENGINE_STATE_STOPPED);
            if (playbackCallback != null) playbackCallback.onPlaybackEOF(timeline);
        }
    };

    /** Stops playback, or cancels a compile (which then reports failure). */
    public void stop() {
        Process process = compiling;
        compiling = null;
        if (process != null) process.destroy();
        final NvsTimeline timeline = playing;
        if (timeline != null) {
            playing = null;
            handler.removeCallbacks(tick);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playbackCallback != null) playbackCallback.onPlaybackStopped(timeline);
                }
            });
        }
        if (process == null) setState(STREAMING_ENGINE_STATE_STOPPED);
    }

    /** Writes the timeline's audio between start and end into path with ffmpeg, reporting through the compile callback. */
    public boolean compileTimeline(final NvsTimeline timeline, final long start, final long end, String path, int videoResolutionGrade, int bitrateGrade, int flags) {
        if (timeline == null || state == STREAMING_ENGINE_STATE_COMPILE) return false;
        stop();
        List<String> cmd = timeline.compileCommand(start, end, path);
        final Process process;
        try {
            process = cmd == null ? null : new ProcessBuilder(cmd).redirectErrorStream(true).start();
        } catch (Exception e) {
            return compileDone(timeline, false);
        }
        if (process == null) return compileDone(timeline, false);
        compiling = process;
        setState(STREAMING_ENGINE_STATE_COMPILE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Scanner out = new Scanner(process.getInputStream());
                while (out.hasNextLine()) {
                    String line = out.nextLine();
                    if (line.matches("out_time_us=\\d+")) {
                        final int progress = (int) Math.min(100, Long.parseLong(line.substring(12)) * 100 / Math.max(1, end - start));
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (compileCallback != null) compileCallback.onCompileProgress(timeline, progress);
                            }
                        });
                    }
                }
                boolean ok;
                try {
                    ok = process.waitFor() == 0 && compiling == process;
                } catch (InterruptedException e) {
                    ok = false;
                }
                compiling = null;
                setState(STREAMING_ENGINE_STATE_STOPPED);
                compileDone(timeline, ok);
            }
        }).start();
        return true;
    }

    private boolean compileDone(final NvsTimeline timeline, final boolean ok) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (compileCallback == null) return;
                if (ok) {
                    compileCallback.onCompileFinished(timeline);
                } else {
                    compileCallback.onCompileFailed(timeline);
                }
            }
        });
        return ok;
    }
}
