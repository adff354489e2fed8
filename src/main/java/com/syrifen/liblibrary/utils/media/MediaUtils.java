/*
 * Reads the device's media store for images and videos, turns each cursor row into a MediaData and
 * skips rows whose file is empty or no longer on disk. listBuckets groups those rows into one
 * BucketBean per bucket id. loadMedia runs on ThreadPoolUtils, builds the buckets for the
 * requested type and merges video buckets into image buckets that share an id. It sorts everything
 * newest first, puts a combined "all" bucket at index 0 and hands the list to the callback through
 * HanderUtils.post. The static includeGif flag is read by every listImages call, so setIncludeGif
 * must run before a load for it to take effect.
 */
package com.syrifen.liblibrary.utils.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.run.ThreadPoolUtils;
import com.syrifen.liblibrary.utils.HanderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 本地媒体列表
 * 获取本地媒体文件
 */
public class MediaUtils {

    /**
     * False by default. While it is false, listImages drops paths ending in ".gif" or ".GIF".
     * Being static, it applies to every later call in the process until it is changed.
     */
    private static boolean includeGif;

    /**
     * Returns null when the path is empty, the size is zero or less, or the file is missing, so
     * callers must null-check. Otherwise it builds a type 3 MediaData from the id, path, title,
     * date added, width and height, with an empty uri.
     */
    @Nullable
    private static MediaData buildImageData(Context mContext, Cursor cursor) {
        int uid = -1;
        int type = 3;
        String path = ""; /* path of the file */
        String uri = "";
        String title = "";
        String bucketId = "-1";
        String bucketName = "";
        String mimeType = "";
        long dateAdded = 0;
        long dateModified = 0;
        int width = 0;
        int height = 0;

        // The size and path are read first so that a bad row is rejected before any other column
        // is read.
        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));

        path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        if (TextUtils.isEmpty(path) || size <= 0 || !new File(path).exists()) {
            return null;
        }

        uid = (int) cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));

        title = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE));

        bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
        bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

        mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
        dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
        dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));

        width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
        height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));

        // The media store keeps DATE_ADDED in seconds; multiplying by 1000 turns it into
        // milliseconds, for example 1500 s into 1500000 ms. That is the scale sortMedia compares.
        dateAdded *= 1000;

        MediaData data = new MediaData(uid, type, path, uri, dateAdded, title, false);
        data.setWidth(width);
        data.setHeight(height);
        return data;
    }

    /**
     * Builds a type 2 MediaData. The size is converted to KB before it is checked, so a file under
     * 1024 bytes (for example 900 bytes, which gives 0 KB) is rejected as empty. Returns null for
     * a zero duration, an empty path, a size of zero KB or a missing file.
     */
    private static MediaData buildVideoData(Context mContext, Cursor cursor) {
        int uid = -1;
        int type = 2;
        String path = ""; /* path of the file */
        long size = 0; /* size of the file, in KB */
        String uri = "";
        long duration = 0;
        String title = "";
        String bucketId = "-1";
        String bucketName = "";
        String mimeType = "";
        long dateAdded = 0;
        long dateModified = 0;
        long latitude = 0;
        long longitude = 0;
        int width = 0;
        int height = 0;

        uid = (int) cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));

        title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

        bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
        bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

        mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
        dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
        dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));

        size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
        duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));

        // Integer division truncates toward zero, for example 5000 bytes gives 4 KB.
        long sizeInKb = size / 1024;

        // A negative result only comes from a negative SIZE column, for example -2048 gives -2. In
        // that case the length is read from the file on disk instead.
        if (sizeInKb < 0) {
            File targetFile = new File(path);
            size = targetFile.length() / 1024;
        } else {
            size = sizeInKb;
        }

        dateAdded *= 1000;

        // This check runs after the KB conversion and the file fallback, so it sees the final
        // size.
        if (duration == 0 || TextUtils.isEmpty(path) || size <= 0 || !new File(path).exists()) {
            return null;
        }

        width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
        height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));


        // The cast drops the fractional degrees, for example 31.9 becomes 31.
        latitude = (long) cursor.getDouble(cursor.getColumnIndex(MediaStore.Video.Media.LATITUDE));
        longitude = (long) cursor.getDouble(cursor.getColumnIndex(MediaStore.Video.Media.LONGITUDE));

        // The duration is passed as stored in the row, and the size is in KB, not bytes.
        return new MediaData(uid, type, path, uri, duration, dateAdded, title, false, size, width, height);
    }

    /**
     * A bucketId equal to String.valueOf(Integer.MIN_VALUE) means no bucket filter. Any other
     * value, including null, becomes a BUCKET_ID=? condition. Rows are returned newest first, and
     * any row buildVideoData rejects is left out.
     */
    public static List<MediaData> listVideos(Context context, String bucketId) {
        List<MediaData> list = new ArrayList<>();

        ContentResolver cr = context.getContentResolver();

        List<String> selection = new ArrayList<String>();

        selection.add(MediaStore.Video.Media._ID);
        selection.add(MediaStore.MediaColumns.TITLE);
        selection.add(MediaStore.Video.Media.DATA);

        selection.add(MediaStore.Video.Media.BUCKET_ID);
        selection.add(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        selection.add(MediaStore.Video.Media.MIME_TYPE);

        selection.add(MediaStore.Video.Media.DATE_ADDED);
        selection.add(MediaStore.Video.Media.DATE_MODIFIED);
        selection.add(MediaStore.Video.Media.LATITUDE);
        selection.add(MediaStore.Video.Media.LONGITUDE);
        selection.add(MediaStore.Video.Media.SIZE);
        selection.add(MediaStore.Video.Media.DURATION);
        selection.add(MediaStore.Video.Media.WIDTH);
        selection.add(MediaStore.Video.Media.HEIGHT);


        String where = null;
        String[] whereVal = null;

        if (!TextUtils.equals(bucketId, String.valueOf(Integer.MIN_VALUE))) {
            where = MediaStore.Video.Media.BUCKET_ID + "=?";
            whereVal = new String[]{bucketId};
        }

        // The query may return null; both the loop and the close below check for it, and the list
        // is then returned empty.
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection.toArray(new String[selection.size()]), where, whereVal, MediaStore.Video.Media.DATE_ADDED + " DESC ");

        // The count check is needed because the do-while reads the current row before moveToNext
        // is ever called, so an empty cursor would be read at an invalid position.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                MediaData data = buildVideoData(context, cursor);
                if (data != null) {
                    list.add(data);
                }
            } while (cursor.moveToNext());
        }

        // The cursor is closed only after the loop. An exception thrown while a row is being built
        // would skip this close.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return list;
    }

    /**
     * query the photos of a bucket from media storage
     *
     * @param mContext context
     * @param bucketId bucket id, or Integer.MIN_VALUE as a string for all buckets
     * @return a list with info of photos
     */

    public static List<MediaData> listImages(Context mContext, String bucketId) {

        List<MediaData> list = new ArrayList<MediaData>();
        ContentResolver cr = mContext.getContentResolver();
        // set projection
        List<String> selection = new ArrayList<String>();
        selection.add(MediaStore.Images.Media._ID);
        selection.add(MediaStore.Images.Media.TITLE);
        selection.add(MediaStore.Images.Media.DATA);
        selection.add(MediaStore.Images.Media.BUCKET_ID);
        selection.add(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        selection.add(MediaStore.Images.Media.MIME_TYPE);
        selection.add(MediaStore.Images.Media.DATE_ADDED);
        selection.add(MediaStore.Images.Media.DATE_MODIFIED);
        selection.add(MediaStore.Images.Media.LATITUDE);
        selection.add(MediaStore.Images.Media.LONGITUDE);
        selection.add(MediaStore.Images.Media.ORIENTATION);
        selection.add(MediaStore.Images.Media.SIZE);
        selection.add(MediaStore.Images.Media.WIDTH);
        selection.add(MediaStore.Images.Media.HEIGHT);

        String where = null;
        String[] whereVal = null;

        if (!TextUtils.equals(bucketId, String.valueOf(Integer.MIN_VALUE))) {
            where = MediaStore.Images.Media.BUCKET_ID + "=?";
            whereVal = new String[]{bucketId};
        }

        // 根据内容URI查找图片
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection.toArray(new String[selection.size()]), where, whereVal, MediaStore.Images.Media.DATE_ADDED + " DESC ");

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                MediaData data = buildImageData(mContext, cursor);
                if (data != null) {
                    //过滤gif图片
                    if (includeGif || (!data.getPath().endsWith(".gif") && !data.getPath().endsWith(".GIF"))) {
                        list.add(data);
                    }
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return list;
    }

    /**
     * Scans every image or video row newest first and makes one BucketBean for each bucket not yet
     * in the list, so buckets come out in order of their newest item. For each new bucket it runs
     * a full listImages or listVideos call and a count query, so the cost grows with the number of
     * buckets. A failed main query is swallowed and gives an empty list.
     */
    public static List<BucketBean> listBuckets(Context mContext, boolean isPhoto) {
        List<BucketBean> folderList = new ArrayList<>();

        ContentResolver cRes = mContext.getContentResolver();

        Cursor mCursor = null;

        String[] columns;

        if (isPhoto) {
            columns = new String[]{MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.ORIENTATION};
        } else {
            columns = new String[]{MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
        }

        Uri mUri = isPhoto ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String sort = isPhoto ? MediaStore.Images.ImageColumns.DATE_ADDED + " DESC" : MediaStore.Video.Media.DATE_ADDED + " DESC";

        try {
            mCursor = cRes.query(mUri, columns, null, null, sort);
        } catch (Exception e) {

        }

        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {

                String bucketId;
                String bucketPath;
                String bucketName;

                BucketBean folder = new BucketBean();
                if (isPhoto) {
                    bucketId = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                    folder.setBucketId(bucketId);
                    bucketName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    folder.setBucketName(bucketName);
                    bucketPath = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    int orientation = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
                    folder.setOrientation(orientation);
                } else {
                    bucketId = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                    folder.setBucketId(bucketId);
                    bucketName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    folder.setBucketName(bucketName);
                    bucketPath = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                }

                // List.contains compares with BucketBean.equals, so that method decides what
                // counts as a repeat. At this point the folder holds only the id, the name and,
                // for photos, the orientation.
                if (!folderList.contains(folder)) {

                    // The media list is filtered the same way as a direct listImages or listVideos
                    // call: missing files are dropped, and GIFs are dropped unless includeGif is
                    // set.
                    folder.setMediaList(isPhoto ? listImages(mContext, bucketId) : listVideos(mContext, bucketId));

                    // This counts every row of the bucket, including rows that the list above
                    // rejected, so the count can be larger than the size of mediaList.
                    Cursor cursor = cRes.query(mUri, columns, MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{bucketId}, null);


                    // When the query returns null or no rows, the count is left at BucketBean's
                    // default.
                    if (cursor != null && cursor.getCount() > 0) {
                        folder.setCount(cursor.getCount());
                    }

                    // The cover is the DATA path of the first row seen for this bucket, which is
                    // its newest item.
                    folder.setCoverPath(bucketPath);

                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }

                    folderList.add(folder);
                }

            } while (mCursor.moveToNext());
        }

        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return folderList;
    }

    public static void setIncludeGif(boolean include) {
        includeGif = include;
    }

    /**
     * type 1 loads images and videos, 2 videos only, 3 images only, which matches the type codes
     * given to MediaData. Any other value yields only the empty "all" bucket, with no name set.
     * The callback's list always has the "all" bucket at index 0.
     */
    public static void loadMedia(final Activity activity, final int type, final LocalBucketCallback callback) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                final List<BucketBean> buckets = new ArrayList<BucketBean>();
                BucketBean all = new BucketBean();
                all.setMediaList(new ArrayList<MediaData>());

                if (type == 1) {
                    // image
                    List<BucketBean> images = listBuckets(activity, true);
                    // video
                    List<BucketBean> videos = listBuckets(activity, false);

                    buckets.addAll(images);

                    // merge video buckets into image buckets with the same id
                    for (BucketBean video : videos) {
                        boolean noSameId = true;
                        for (BucketBean temp : images) {
                            if (TextUtils.equals(temp.getBucketId(), video.getBucketId())) {
                                temp.getMediaList().addAll(video.getMediaList());
                                temp.setCount(temp.getMediaList().size());
                                noSameId = false;
                                break;
                            }
                        }
                        if (noSameId) {
                            buckets.add(video);
                        }
                    }
                    all.setBucketName(activity.getString(R.string.lib_string_video_photo));
                } else if (type == 3) {
                    // image
                    buckets.addAll(listBuckets(activity, true));
                    all.setBucketName(activity.getString(R.string.lib_string_photo));
                } else if (type == 2) {
                    // video
                    buckets.addAll(listBuckets(activity, false));
                    all.setBucketName(activity.getString(R.string.lib_string_video));

                }

                // Each bucket is sorted again because merged buckets hold images followed by
                // videos. The combined list is then sorted once more, since it is built by
                // concatenating buckets.
                for (BucketBean bucket : buckets) {
                    sortMedia(bucket.getMediaList());
                    all.getMediaList().addAll(bucket.getMediaList());
                }
                sortMedia(all.getMediaList());

                // The "all" bucket goes first, so callers such as loadLocalMedia can read it at
                // index 0.
                buckets.add(0, all);
                // The callback is not called on the pool thread that did the loading; it is passed
                // to HanderUtils.post instead.
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onMediaLoaded(buckets);
                    }
                });
            }
        });
    }

    /**
     * type 同loadMedia（1 图片和视频，2 视频，3 图片），回调全部媒体，新的在前
     */
    public static void loadLocalMedia(Activity activity, int type, final LocalMediaCallback callback) {
        loadMedia(activity, type, new LocalBucketCallback() {
            @Override
            public void onMediaLoaded(List<BucketBean> buckets) {
                // Index 0 always exists because loadMedia adds the "all" bucket for every type.
                callback.onLoaded(buckets.get(0).getMediaList());
            }
        });
    }

    /**
     * 按添加时间排序，新的在前
     */
    public static void sortMedia(List<MediaData> list) {
        // Sorts in place by dateAdded, newest first. Long.compare avoids the overflow that
        // subtracting two long times could cause, and Collections.sort is stable, so items with
        // equal times keep their current order.
        Collections.sort(list, new Comparator<MediaData>() {
            @Override
            public int compare(MediaData o1, MediaData o2) {
                return Long.compare(o2.getDateAdded(), o1.getDateAdded());
            }
        });
    }
}
