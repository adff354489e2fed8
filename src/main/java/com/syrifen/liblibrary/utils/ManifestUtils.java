/*
 * Reads one application meta-data entry from the manifest as a string. It returns an empty string
 * when the package manager, the metadata bundle or the key is missing, or when the package lookup
 * fails.
 */
package com.syrifen.liblibrary.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestUtils {

    public static String getMetaData(String key) {
        String value = "";
        try {
            PackageManager mPackageManager = LibUtils.getContext().getPackageManager();
            if (mPackageManager == null) return value;
            ApplicationInfo applicationInfo = mPackageManager.getApplicationInfo(LibUtils.getContext().getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null) return value;
            Bundle bundle = applicationInfo.metaData;
            if (bundle != null) {
                // Any value type is converted with toString, so an integer entry comes back as its
                // decimal text.
                Object obj = bundle.get(key);
                if (obj != null)
                    value = obj.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
}
