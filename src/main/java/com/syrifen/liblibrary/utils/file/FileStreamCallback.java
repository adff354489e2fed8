package com.syrifen.liblibrary.utils.file;

import java.io.File;

/**
 * Progress of one stream copy. Callers override the steps they follow; the rest do nothing.
 */
public interface FileStreamCallback {

    void start();

    void onProgress(long current, long total);

    default void onStart() {
    }

    default void onComplete() {
    }

    default void onSuccess(File file) {
    }

    default void onFinish(File file) {
    }
}
