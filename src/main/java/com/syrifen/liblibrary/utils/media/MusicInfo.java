/*
 * Holds one music clip's file path, display text, trim points, speed, volume and fade settings as
 * a mutable Serializable bean. No setter checks or clamps its value, so callers keep the trim and
 * fade rules themselves. Unset trims stay 0, fades start off, and speed and volume start at 1.
 */
package com.syrifen.liblibrary.utils.media;

import java.io.Serializable;

/**
 * A piece of music to edit. Times are in µs; trimIn and trimOut are file times, and a trimOut
 * not above trimIn means the file's end.
 */
public class MusicInfo implements Serializable {
    private String filePath;
    private String exoplayerPath;
    private String title;
    private String artist;
    private int mimeType;
    private long duration;
    /**
     * 0 until set, so an untouched clip starts at the file's beginning.
     */
    private long trimIn;
    /**
     * Defaults to 0, which is not above trimIn, so an untouched clip runs to the file's end.
     */
    private long trimOut;
    private long oldTrimOut;
    private long cutTrimout;
    /**
     * Starts at 1 instead of the float default of 0, and stays there until setSpeed is called.
     */
    private float speed = 1f;
    /**
     * Starts at 1 instead of the float default of 0.
     */
    private float volume = 1f;
    /**
     * Both fade flags start false, so fade durations have no effect until a flag is set.
     */
    private boolean hasFadeIn;
    private boolean hasFadeOut;
    private long fadeInDuration;
    private long fadeOutDuration;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setExoplayerPath(String exoplayerPath) {
        this.exoplayerPath = exoplayerPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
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
        // Nothing checks this against trimIn or duration. A value at or below trimIn means the
        // file's end.
        this.trimOut = trimOut;
    }

    public void setOldTrimOut(long oldTrimOut) {
        this.oldTrimOut = oldTrimOut;
    }

    public void setCutTrimout(long cutTrimout) {
        this.cutTrimout = cutTrimout;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Any float is accepted, including 0 or a negative value.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public boolean isHasFadeIn() {
        return hasFadeIn;
    }

    public void setHasFadeIn(boolean hasFadeIn) {
        this.hasFadeIn = hasFadeIn;
    }

    public boolean isHasFadeOut() {
        return hasFadeOut;
    }

    public void setHasFadeOut(boolean hasFadeOut) {
        this.hasFadeOut = hasFadeOut;
    }

    /**
     * Applied only while hasFadeIn is set.
     */
    public long getFadeInDuration() {
        return fadeInDuration;
    }

    public void setFadeInDuration(long fadeInDuration) {
        this.fadeInDuration = fadeInDuration;
    }

    /**
     * Applied only while hasFadeOut is set.
     */
    public long getFadeOutDuration() {
        return fadeOutDuration;
    }

    public void setFadeOutDuration(long fadeOutDuration) {
        this.fadeOutDuration = fadeOutDuration;
    }
}
