/*
 * Shares one Handler bound to the main looper, so code on any thread can post or delay work onto
 * the main thread. It also reports whether the caller is already on that thread.
 */
package com.syrifen.liblibrary.utils;

import android.os.Handler;
import android.os.Looper;

public class HanderUtils {
    private static Handler handler;

    static {
        handler = new Handler(Looper.getMainLooper());
    }


    public static void postDelayed(Runnable r, long delayMillis) {
        initHandler();
        handler.postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        // Nothing can have been queued while the handler is null, so there is nothing to remove.
        if (null == handler) {
            return;
        }
        handler.removeCallbacks(r);
    }

    public static void post(Runnable r) {
        initHandler();
        handler.post(r);
    }

    private static void initHandler() {
        if (null == handler) {
            synchronized (HanderUtils.class) {
                if (null == handler)
                    handler = new Handler(Looper.getMainLooper());
            }
        }
    }

    public static Handler getHandler() {
        initHandler();
        return handler;
    }

    public static boolean isMainThread() {
        // True only when the calling thread is the one that owns the main looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
