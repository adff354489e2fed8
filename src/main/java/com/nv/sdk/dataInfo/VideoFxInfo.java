package com.nv.sdk.dataInfo;

import java.io.Serializable;

/**
 * A clip effect: built-in effect name and intensity.
 */
public class VideoFxInfo implements Serializable {
    private String name;
    private float intensity = 1f;

    public String getName() {
        return name;
    }

    public float getIntensity() {
        return intensity;
    }
}
