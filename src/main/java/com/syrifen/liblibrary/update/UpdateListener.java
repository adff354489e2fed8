package com.syrifen.liblibrary.update;

import java.io.File;

/**
 * Download lifecycle callbacks. onSuccess passes the downloaded file together with the build it
 * came from.
 */
public interface UpdateListener {
    /**
     * @param max 总大小
     */
    void onStart(int max);

    /**
     * 下载进度
     *
     * @param progress 进度
     * @param max      最大值
     */
    void onProgress(float progress, int max);

    void onSuccess(File apk, Build build);

    void onFailure(String message);

    void onCancel();

    void onMessage(String message);
}
