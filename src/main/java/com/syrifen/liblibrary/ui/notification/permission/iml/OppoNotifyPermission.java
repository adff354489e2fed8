/*
 * On Oppo devices, opens the com.oppo.safe app instead of the standard settings.
 */
package com.syrifen.liblibrary.ui.notification.permission.iml;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class OppoNotifyPermission extends BaseNotifyPermission {

    @Override
    public void openPermissionSettings(Context context) {
        // Any exception from the lookup or launch is swallowed, and control falls through to the
        // base behaviour.
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.oppo.safe");
            if (intent != null) {
                Log.i("isPushEnable", "start2");
                context.startActivity(intent);
                return;
            }
        } catch (Exception e) {
        }
        super.openPermissionSettings(context);
    }
}
