/*
 * Holds one media entry as a Serializable value. The short constructor fills only identity and
 * date fields, and width and height can be set afterwards.
 */
package com.syrifen.liblibrary.utils.media;

import java.io.Serializable;

/**
 * One row of the device's media index: type 2 is a video, 3 an image. duration is in ms (as the
 * index keeps it), size in KB, dateAdded in ms.
 */
public class MediaData implements Serializable {
    private int uid;
    private int type;
    private String path;
    private String uri;
    private long duration;
    private long dateAdded;
    private String title;
    private boolean selected;
    private long size;
    private int width;
    private int height;

    /**
     * Sets duration, size, width and height to 0, so callers must set the dimensions themselves
     * when they need them.
     */
    public MediaData(int uid, int type, String path, String uri, long dateAdded, String title, boolean selected) {
        this(uid, type, path, uri, 0, dateAdded, title, selected, 0, 0, 0);
    }

    /**
     * Stores every argument as given, with no checks or conversion, so callers must already pass
     * size in KB and dateAdded in milliseconds.
     */
    public MediaData(int uid, int type, String path, String uri, long duration, long dateAdded, String title,
                     boolean selected, long size, int width, int height) {
        this.uid = uid;
        this.type = type;
        this.path = path;
        this.uri = uri;
        this.duration = duration;
        this.dateAdded = dateAdded;
        this.title = title;
        this.selected = selected;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Lets the short-constructor path fill in dimensions after construction.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
