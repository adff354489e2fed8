package com.nv.sdk.dataInfo;

import java.io.Serializable;

/**
 * A caption: text, style and place on the timeline (µs).
 */
public class CaptionInfo implements Serializable {
    private String text;
    private long inPoint;
    private long duration;
    private String styleId;

    public String getText() {
        return text;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getDuration() {
        return duration;
    }

    public String getStyleId() {
        return styleId;
    }
}
