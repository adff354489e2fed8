/*
 * Mutable holder for one recorded file's path, length, trim range, speed, rotation and two flags.
 * Every field has a setter, and all except the convert flag have a getter.
 */
package com.nv.sdk.clip;

/**
 * A recorded clip whose trimmed range ConvertFile converts.
 */
public class RecordClip {
    private String filePath;
    private long duration;
    private long trimIn;
    private long trimOut;
    /**
     * Not computed from duration and speed here; it holds whatever value was last set.
     */
    private long durationBySpeed;
    /**
     * Starts at 1, normal speed, until set otherwise.
     */
    private float speed = 1f;
    /**
     * Stored as given; no range check is made on the angle.
     */
    private int rotateAngle;
    private boolean captureVideo;
    private boolean isConvertSuccess;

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

    public long getTrimIn() {
        return trimIn;
    }

    public void setTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public void setTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    public long getDurationBySpeed() {
        return durationBySpeed;
    }

    public void setDurationBySpeed(long durationBySpeed) {
        this.durationBySpeed = durationBySpeed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(int rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public boolean isCaptureVideo() {
        return captureVideo;
    }

    public void setCaptureVideo(boolean captureVideo) {
        this.captureVideo = captureVideo;
    }

    public void setIsConvertSuccess(boolean isConvertSuccess) {
        this.isConvertSuccess = isConvertSuccess;
    }
}
