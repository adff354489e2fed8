/*
 * Receives a permission request's outcome: true means authorized, false means refused or
 * cancelled.
 */
package com.syrifen.liblibrary.ui.permission;

public interface PermissionCallback {
    void onResult(boolean authorized);
}
