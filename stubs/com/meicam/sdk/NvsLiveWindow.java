/* Stand-in for the Meishe engine's preview view (com.meicam.sdk), which no registry serves: a
   plain view; the stand-in renders no video. */
package com.meicam.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NvsLiveWindow extends View {
    public NvsLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
