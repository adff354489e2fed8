package com.syrifen.liblibrary.utils.media;

import android.app.Activity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 本地媒体列表
 */
public class MediaUtils {

    /**
     * type 同MediaUtils2.loadMedia（1 图片和视频，2 视频，3 图片），回调全部媒体，新的在前
     */
    public static void loadLocalMedia(Activity activity, int type, final LocalMediaCallback callback) {
        MediaUtils2.loadMedia(activity, type, new LocalBucketCallback() {
            @Override
            public void onMediaLoaded(List<BucketBean> buckets) {
                callback.onLoaded(buckets.get(0).getMediaList());
            }
        });
    }

    /**
     * 按添加时间排序，新的在前
     */
    public static void sortMedia(List<MediaData> list) {
        Collections.sort(list, new Comparator<MediaData>() {
            @Override
            public int compare(MediaData o1, MediaData o2) {
                return Long.compare(o2.getDateAdded(), o1.getDateAdded());
            }
        });
    }
}
