/*
 * Keeps the app running after crashes by sending every uncaught throwable to one handler the
 * caller supplies. install builds the lazily created singleton and registers the handler.
 * Main-thread failures are caught by re-entering Looper.loop inside a runnable posted to the main
 * looper, and failures on other threads go through the default uncaught-exception handler. Both
 * paths read the same crashHandler field, so a later install replaces the handler for both.
 */
package com.syrifen.liblibrary.utils;

import android.os.Handler;
import android.os.Looper;

public class CatchCrash {

    private static CatchCrash instance;
    private CrashHandler crashHandler;

    private void registerHandler(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
        // When a main-thread message throws, Looper.loop exits through the catch and the handler
        // is told. The while loop then starts looping again, so later messages still run.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                while (true)
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        if (CatchCrash.this.crashHandler != null) {
                            CatchCrash.this.crashHandler.uncaughtException(Looper.getMainLooper().getThread(), e);
                        }
                    }
            }
        });
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (CatchCrash.this.crashHandler != null) {
                    CatchCrash.this.crashHandler.uncaughtException(t, e);
                }
            }
        });
    }


    private static CatchCrash getInstance() {
        if (instance == null) {
            synchronized (CatchCrash.class) {
                if (instance == null) {
                    instance = new CatchCrash();
                }
            }
        }
        return instance;
    }

    private CatchCrash() {
    }

    public static void install(CrashHandler crashHandler) {
        getInstance().registerHandler(crashHandler);
    }

    public interface CrashHandler {
        void uncaughtException(Thread t, Throwable e);
    }

}
