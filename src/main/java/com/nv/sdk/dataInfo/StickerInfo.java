package com.nv.sdk.dataInfo;

import java.io.Serializable;

/**
 * A sticker: package and place on the timeline (µs).
 */
public class StickerInfo implements Serializable {
    private String packageId;
    private long inPoint;
    private long duration;

    public String getPackageId() {
        return packageId;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getDuration() {
        return duration;
    }
}
