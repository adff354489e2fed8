/*
 * Holds one recording's values; TimeLineAddHelper gives each recording an audio track of its own,
 * and TimeLineRefreshHelper finds it again by object identity.
 */
package com.nv.sdk.dataInfo;

import java.io.Serializable;

/**
 * A recording: file, trim range (µs) and volume.
 */
public class RecordAudioInfo implements Serializable {
    private String filePath;
    private long trimIn;
    /**
     * Starts at -1; addRecordAudioTrack passes it to appendClip unchanged.
     */
    private long trimOut = -1;
    private float volume = 1f;

    public String getFilePath() {
        return filePath;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public float getVolume() {
        return volume;
    }
}
