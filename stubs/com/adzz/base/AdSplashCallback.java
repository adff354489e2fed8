// Stand-in for the ad SDK (ad services are not rebuilt here): what a splash ad tells its screen.
package com.adzz.base;

import android.view.View;
import android.view.ViewGroup;

public interface AdSplashCallback {
    void next();

    boolean neadAd();

    void onNoAD();

    View showSkip();

    ViewGroup showView();

    void onADPresent(AdType type);

    void onADTick(long millisUntilFinished);

    void onADDismissed();

    void onADClicked(AdType type);
}
