package com.nv.sdk.dataInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One media clip of the timeline: file, size, trim range (µs, file time), speed, volume and the
 * effects to apply.
 */
public class ClipInfo implements Serializable {
    private String filePath;
    private long duration;
    private int width;
    private int height;
    private long trimIn = -1;
    private long trimOut = -1;
    private boolean isPhoto;
    private float speed = 1f;
    private float volume = 1f;
    private String transition;
    private ArrayList<VideoFxInfo> videoFxInfos = new ArrayList<>();

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * The duration as the media index gave it.
     */
    public long getFile_duration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * -1 means not set: the clip starts at the file's start.
     */
    public long getTrimIn() {
        return trimIn;
    }

    public void changeTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    /**
     * -1 means not set: the clip runs to the file's end.
     */
    public long getTrimOut() {
        return trimOut;
    }

    public void changeTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    public void setPhoto(boolean photo) {
        isPhoto = photo;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getVolume() {
        return volume;
    }

    public String getTransition() {
        return transition;
    }

    public ArrayList<VideoFxInfo> getVideoFxInfos() {
        return videoFxInfos;
    }
}
