package com.syrifen.liblibrary.update;

/**
 * 更新过程中的回调监听
 */

public interface UpdateProcessListener {

    /**
     * @param progress 进度
     */
    void onProcess(int progress);
}
