package com.syrifen.liblibrary.helper.ui;

import android.app.Activity;

public interface UiAsyncInterface {
    /**
     * The launch goes ahead only if callback.onDone() is called, at any later time.
     */
    void handle(Class<? extends Activity> cls, Activity origin, String msg, Callback callback);

    interface Callback {
        void onDone();
    }
}
