/*
 * Record kept in LibPermissionView's pending map, holding the request's callback.
 */
package com.syrifen.liblibrary.ui.permission;

class PermissionInfo {
    int requestCode;
    PermissionCallback callback;
}
