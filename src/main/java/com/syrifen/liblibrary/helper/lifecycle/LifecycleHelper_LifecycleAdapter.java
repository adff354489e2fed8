/*
 * Dispatches lifecycle events to LifecycleHelper by hand, mapping each Lifecycle.Event to the
 * helper method of the same name.
 */
package com.syrifen.liblibrary.helper.lifecycle;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class LifecycleHelper_LifecycleAdapter implements GeneratedAdapter {

    final LifecycleHelper helper;

    LifecycleHelper_LifecycleAdapter(LifecycleHelper helper) {
        this.helper = helper;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // ON_ANY dispatches return at once because the helper has no handler for every event.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // A null logger means the call always runs; otherwise approveCall lets it through only
            // if this method name has not already been approved with this type, which stops a
            // handler running twice for one event.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                helper.onCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                helper.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                helper.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                helper.onPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                helper.onStop();
            }
            return;
        }
        // Events not matched above, such as ON_ANY with onAny false, call nothing.
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                helper.onDestroy();
            }
        }
    }
}
