// Stand-in for the ad SDK (ad services are not rebuilt here): loading a splash ad always answers
// that there is no ad.
package com.adzz.show;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.adzz.base.AdSplashCallback;

public class AdSplashShow {
    private final AdSplashCallback callback;

    public AdSplashShow(Activity activity, AdSplashCallback callback) {
        this.callback = callback;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onNoAD();
            }
        });
    }
}
