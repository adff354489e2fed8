/*
 * Filters permission names down to those the app lacks, checked against the app context from
 * LibUtils so no activity is needed.
 */
package com.syrifen.liblibrary.ui.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.syrifen.liblibrary.utils.LibUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells which of the given permissions the app does not hold yet.
 */
class PermissionsChecker {

    /**
     * All-files access counts as missing unless the app is the external storage manager.
     */
    static List<String> getMissingPermissions(List<String> permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // All-files access cannot be checked with checkSelfPermission, so
            // isExternalStorageManager judges it; below Android 11 it is never reported missing.
            // With CAMERA denied and MANAGE_EXTERNAL_STORAGE listed on Android 10, the result is
            // just CAMERA.
            if (TextUtils.equals(permission, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                    missing.add(permission);
                }
            } else if (isDenied(permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }

    static List<String> getDeniedPermissions(String[] permissions) {
        // Unlike getMissingPermissions, every name here goes through checkSelfPermission,
        // all-files access included.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (isDenied(permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static boolean isDenied(String permission) {
        return ContextCompat.checkSelfPermission(LibUtils.getContext(), permission) != PackageManager.PERMISSION_GRANTED;
    }
}
