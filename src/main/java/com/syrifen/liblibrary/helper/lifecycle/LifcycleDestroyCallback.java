/*
 * Single-method callback for a destroy event, invoked with no arguments.
 */
package com.syrifen.liblibrary.helper.lifecycle;

public interface LifcycleDestroyCallback {
    void onDestroy();
}
