/*
 * Static front for AsyncTask's shared thread pool.
 */
package com.syrifen.liblibrary.run;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public class ThreadPoolUtils {

    /**
     * This is the same process-wide pool AsyncTask uses, so tasks here share threads with any
     * AsyncTask work.
     */
    private static Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static Executor getExecutor() {
        return executor;
    }
}
