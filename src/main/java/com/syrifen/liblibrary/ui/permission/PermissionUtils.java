package com.syrifen.liblibrary.ui.permission;

import android.Manifest;
import android.content.pm.PackageManager;

import com.syrifen.liblibrary.utils.LibUtils;

public class PermissionUtils {

    /**
     * Whether the app may write to external storage (where file logs go).
     */
    public static boolean hasPermission() {
        return LibUtils.getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
