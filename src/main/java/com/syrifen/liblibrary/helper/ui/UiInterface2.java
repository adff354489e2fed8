package com.syrifen.liblibrary.helper.ui;

import android.app.Activity;

public interface UiInterface2 {
    /**
     * The launch goes ahead only if re.onDone() is called, at any later time.
     */
    void handle(Class<? extends Activity> cls, Activity origin, String msg, UiInterface2Re re);

    interface UiInterface2Re {
        void onDone();
    }
}
