/*
 * Receiver for the six lifecycle events that LifecycleHelper passes on, one method each.
 */
package com.syrifen.liblibrary.helper.lifecycle;

public interface LifecycleCallback {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
