/*
 * Receives the grouped album list once loading has finished.
 */
package com.syrifen.liblibrary.utils.media;

import java.util.List;

/**
 * 按相册分组的本地媒体，第0个为全部
 */
public interface LocalBucketCallback {
    void onMediaLoaded(List<BucketBean> buckets);
}
