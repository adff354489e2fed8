/*
 * Vibrates the device through the Activity's vibrator service and does nothing when that service
 * is unavailable. vibrateShort uses a fixed 120 ms.
 */
package com.syrifen.liblibrary.helper;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibratorHelper {

    public static void vibrateShort(Activity act) {
        Vibrator vibrator = (Vibrator) act.getSystemService(Service.VIBRATOR_SERVICE);
        if(vibrator != null) {
            // Vibrator.vibrate needs the VIBRATE permission declared in the manifest.
            vibrator.vibrate(120);
        }
    }

    /**
     *
     * @param act
     * @param milliseconds 震动的时长，单位是毫秒
     */
    public static void vibrate(Activity act, long milliseconds) {
        Vibrator vibrator = (Vibrator) act.getSystemService(Service.VIBRATOR_SERVICE);
        if(vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

}
