package com.syrifen.liblibrary.ui.permission;

import android.app.Activity;
import android.content.Intent;

/**
 * Asks for runtime permissions on behalf of one activity, which forwards its results here.
 */
public interface PermissonView {

    void setActivity(Activity activity);

    void requestPermissions(String[] permissions, PermissionCallback callback);

    boolean hasPermissions(String... permissions);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
