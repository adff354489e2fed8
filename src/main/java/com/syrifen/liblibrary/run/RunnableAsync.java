/*
 * A Runnable that runs twice. The first run calls doInBackground, then passes itself to
 * HanderUtils.post. The next run hands the stored result to onResult.
 */
package com.syrifen.liblibrary.run;

import com.syrifen.liblibrary.utils.HanderUtils;

/**
 * 先后台执行 再到UI主线程执行
 */
public class RunnableAsync<T> implements Runnable {

    private RunnableCallback<T> callback;
    private boolean done;
    private T result;

    public RunnableAsync(RunnableCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (done) {
            callback.onResult(result);
        } else {
            // An exception is only printed, and result keeps its earlier value (null on first
            // use), which onResult still receives.
            try {
                result = callback.doInBackground();
            } catch (Exception e) {
                e.printStackTrace();
            }
            done = true;
            HanderUtils.post(this);
        }

    }
}
