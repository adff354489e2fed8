/* Stand-in for the Meishe engine (com.meicam.sdk), which no registry serves: only the members the project calls. */
package com.meicam.sdk;

public class NvsTimelineAnimatedSticker extends NvsFx {
    final long inPoint;
    final long duration;

    NvsTimelineAnimatedSticker(long inPoint, long duration, String packageId) {
        super(packageId);
        this.inPoint = inPoint;
        this.duration = duration;
    }
}
