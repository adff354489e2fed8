/*
 * Contract for global vetoes that UiHelper consults before each launch.
 */
package com.syrifen.liblibrary.helper.ui;

import android.app.Activity;

public interface UiInterface {
    boolean shouldProceed(Class<? extends Activity> cls, Activity origin, String msg);
}
