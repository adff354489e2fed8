/*
 * Hook an app supplies to request the install-unknown-apps permission and hear when it is denied.
 */
package com.syrifen.liblibrary.update;

import android.app.Activity;

/**
 * Android 8.0 版本自更新版本的适配的权限库
 *
 */
public interface Update8NoPermission {

    interface UpdateToPermussionSetting {
        void openSettings(Activity activity);
    }

    void requestPermission(UpdateToPermussionSetting updateToPermussionSetting);

    void onPermissionDenied();

}
