/*
 * Declares a single no-argument callback method, onUse.
 */
package com.login.dialog;

public interface ShiYongCallback {
    void onUse();
}
