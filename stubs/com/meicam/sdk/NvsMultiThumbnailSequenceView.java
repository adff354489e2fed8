/* Stand-in for the Meishe engine's thumbnail strip (com.meicam.sdk), which no registry serves: a
   plain horizontal scroll view; the stand-in draws no thumbnails. */
package com.meicam.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class NvsMultiThumbnailSequenceView extends HorizontalScrollView {
    public NvsMultiThumbnailSequenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
