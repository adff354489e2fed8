/*
 * Describes one album: the media that share a bucketId, with its name, cover path, item count,
 * orientation and item list. Identity rests on bucketId alone, so containment checks on bucket
 * lists treat two beans with the same id as one album.
 */
package com.syrifen.liblibrary.utils.media;

import android.text.TextUtils;

import java.util.List;

/**
 * 一个相册：同一bucketId的媒体为同一相册
 */
public class BucketBean {
    private String bucketId;
    private String bucketName;
    private String coverPath;
    private int count;
    private int orientation;
    private List<MediaData> mediaList;

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public List<MediaData> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<MediaData> mediaList) {
        this.mediaList = mediaList;
    }

    @Override
    public boolean equals(Object o) {
        // Two beans are equal when both bucketIds are null or the two ids match. Name, cover and
        // list are ignored.
        return o instanceof BucketBean && TextUtils.equals(bucketId, ((BucketBean) o).bucketId);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null id hashes to 0.
        return bucketId == null ? 0 : bucketId.hashCode();
    }
}
