/*
 * Implements every load callback as a no-op, so a listener overrides only the events it needs.
 */
package com.syrifen.imageloader;

public class ImageLoadProcessAdapter implements ImageLoadProcessInterface {


    @Override
    public void onCleared() {

    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onReady() {

    }
}
