package com.syrifen.liblibrary.run;

/**
 * Under RunnableAsync, onResult runs even when doInBackground throws.
 */
public interface RunnableCallback<T> {


    /**
     * 子线程运行
     *
     * @return 回调对象
     */
    T doInBackground();

    /**
     * 主线程运行
     *
     * @param result 返回结果
     */
    void onResult(T result);
}
