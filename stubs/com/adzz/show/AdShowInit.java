// Stand-in for the ad SDK (ad services are not rebuilt here): init is kept and does nothing else.
package com.adzz.show;

import android.content.Context;

public class AdShowInit {
    public static void initAd(Context context) {
    }
}
