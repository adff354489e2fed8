/*
 * Callbacks for when a load starts, is ready, fails or is cleared.
 */
package com.syrifen.imageloader;

public interface ImageLoadProcessInterface {


    void onCleared();

    void onFailed();

    void onStarted();

    void onReady();

}
