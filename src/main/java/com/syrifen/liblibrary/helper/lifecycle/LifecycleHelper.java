/*
 * Observes a lifecycle owner and passes each of its six events to an optional LifecycleCallback,
 * then logs the event; on destroy it also notifies a separate destroy callback. Registration
 * happens in the constructor. The callbacks can be set or replaced at any time afterwards, because
 * each event reads the fields when it fires.
 */
package com.syrifen.liblibrary.helper.lifecycle;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.syrifen.liblibrary.utils.LogUtils;

public class LifecycleHelper implements LifecycleObserver {
    private LifecycleCallback callback;
    private LifcycleDestroyCallback destroyCallback;

    /**
     * Only a Context that is itself a LifecycleOwner gets registered; any other context leaves
     * this helper unattached, so no event method ever runs.
     */
    public LifecycleHelper(Context context) {
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    public LifecycleHelper(Fragment fragment) {
        fragment.getLifecycle().addObserver(this);
    }

    public LifecycleHelper(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    /**
     * Replaces any earlier callback; passing null stops events from being passed on while logging
     * continues.
     */
    public void setCallback(LifecycleCallback callback) {
        this.callback = callback;
    }

    public void setDestroyCallback(LifcycleDestroyCallback callback) {
        this.destroyCallback = callback;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        if (callback != null) {
            callback.onCreate();
        }
        LogUtils.debug("LifecycleHelper : onCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
        LogUtils.debug("LifecycleHelper : onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (callback != null) {
            callback.onResume();
        }
        LogUtils.debug("LifecycleHelper : onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (callback != null) {
            callback.onPause();
        }
        LogUtils.debug("LifecycleHelper : onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (callback != null) {
            callback.onStop();
        }
        LogUtils.debug("LifecycleHelper : onStop");
    }

    /**
     * Runs the general callback before the destroy callback, so the general onDestroy has already
     * finished when the destroy callback runs.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (callback != null) {
            callback.onDestroy();
        }
        if (destroyCallback != null) {
            destroyCallback.onDestroy();
        }
        LogUtils.debug("LifecycleHelper : onDestroy");
    }
}
