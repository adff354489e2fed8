/*
 * A single, lazily created hub that installs itself as the streaming context's compile, playback
 * and engine-state callback. It relays each event to every listener added with addCallback.
 * Listeners are stored in a SparseArray keyed by hashCode, so they are called in ascending hash
 * order rather than in the order they were added. getInstance initializes the streaming context
 * when none exists yet.
 */
package com.nv.sdk;

import android.util.SparseArray;

import com.syrifen.liblibrary.utils.LibUtils;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

public class NvsStreamingContextCallbackHelper implements NvsStreamingContext.CompileCallback, NvsStreamingContext.PlaybackCallback2, NvsStreamingContext.PlaybackCallback, NvsStreamingContext.StreamingEngineCallback {

    public interface NvsStreamingContextCallback extends NvsStreamingContext.CompileCallback, NvsStreamingContext.PlaybackCallback2, NvsStreamingContext.PlaybackCallback, NvsStreamingContext.StreamingEngineCallback {

    }

    private static NvsStreamingContextCallbackHelper instance;
    /**
     * Because the key is the listener's hashCode, adding a second listener with an equal hash
     * replaces the first one. removeCallback removes whichever listener holds that hash.
     */
    private SparseArray<NvsStreamingContextCallback> callbacks = new SparseArray<>();
    /**
     * Each setter installs this object as the context's callback of that kind, replacing whatever
     * was set before.
     */
    private NvsStreamingContextCallbackHelper() {
        NvsStreamingContext context = NvsStreamingContext.getInstance();
        if (context == null) {
            context = NvSdk.initStreamingContext(LibUtils.getContext());
        }
        context.setCompileCallback(this);
        context.setPlaybackCallback2(this);
        context.setPlaybackCallback(this);
        context.setStreamingEngineCallback(this);
    }

    /**
     * Built on the first call; later calls return the same object, and the context's callbacks are
     * registered only once.
     */
    public static NvsStreamingContextCallbackHelper getInstance() {
        if (instance == null) {
            synchronized (NvsStreamingContextCallbackHelper.class) {
                if (instance == null) {
                    instance = new NvsStreamingContextCallbackHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCompileFinished(NvsTimeline nvsTimeline) {
        // Indexes up to the current size on each call, so a listener added or removed mid-loop
        // changes which entries are reached.
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onCompileFinished(nvsTimeline);
        }
    }

    @Override
    public void onCompileFailed(NvsTimeline nvsTimeline) {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onCompileFailed(nvsTimeline);
        }
    }

    @Override
    public void onCompileProgress(NvsTimeline nvsTimeline, int i) {
        for (int j = 0; j < callbacks.size(); j++) {
            callbacks.valueAt(j).onCompileProgress(nvsTimeline, i);
        }
    }

    @Override
    public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {
        for (int j = 0; j < callbacks.size(); j++) {
            callbacks.valueAt(j).onFirstVideoFramePresented(nvsTimeline);
        }
    }

    @Override
    public void onPlaybackEOF(NvsTimeline nvsTimeline) {
        for (int j = 0; j < callbacks.size(); j++) {
            callbacks.valueAt(j).onPlaybackEOF(nvsTimeline);
        }
    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onPlaybackPreloadingCompletion(nvsTimeline);
        }
    }

    @Override
    public void onPlaybackStopped(NvsTimeline nvsTimeline) {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onPlaybackStopped(nvsTimeline);
        }
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline nvsTimeline, long l) {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onPlaybackTimelinePosition(nvsTimeline, l);
        }
    }

    @Override
    public void onStreamingEngineStateChanged(int i) {
        for (int j = 0; j < callbacks.size(); j++) {
            callbacks.valueAt(j).onStreamingEngineStateChanged(i);
        }
    }

    /**
     * Looks the listener up by hashCode. A listener that was never added is ignored.
     */
    public void removeCallback(NvsStreamingContextCallback callback) {
        callbacks.remove(callback.hashCode());
    }

    /**
     * Calling this again with the same listener stores it only once, since the entry for its hash
     * is overwritten.
     */
    public void addCallback(NvsStreamingContextCallback callback) {
        callbacks.append(callback.hashCode(), callback);
    }

}
