/* Stand-in for the Meishe engine (com.meicam.sdk), which no registry serves: only the members the project calls. */
package com.meicam.sdk;

public class NvsTimelineVideoFx extends NvsFx {
    final long inPoint;
    final long duration;

    NvsTimelineVideoFx(long inPoint, long duration, String name) {
        super(name);
        this.inPoint = inPoint;
        this.duration = duration;
    }
}
