/*
 * Names the storage permissions and checks whether the app holds them.
 */
package com.syrifen.liblibrary.ui.permission;

import android.Manifest;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionUtils {

    public static String[] getStoragePermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Whether the storage permissions are held.
     */
    public static boolean hasPermission() {
        // True only when neither storage permission is missing; the array is copied into a list
        // because the checker takes a List.
        return PermissionsChecker.getMissingPermissions(new ArrayList<>(Arrays.asList(getStoragePermissions()))).isEmpty();
    }
}
