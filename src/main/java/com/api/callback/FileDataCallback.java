package com.api.callback;

/**
 * 文件内容的回调：失败时 data 为 null
 */
public interface FileDataCallback {
    void onData(String data);
}
