/*
 * Receives the current Build from UpdateManager, both on launch and on registration.
 */
package com.syrifen.liblibrary.update;

interface UpdateCallback {
    void onUpdate(Build build);
}
