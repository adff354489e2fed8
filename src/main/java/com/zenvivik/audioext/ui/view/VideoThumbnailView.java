/*
 * Draws frames of the video under the cut interval of BaseThumbView. loadThumbnails sets the
 * parent's duration and cut interval, then reads COUNT frames from the first clip's file with
 * MediaMetadataRetriever. onDraw places the frames in COUNT equal columns, then lets the parent
 * draw its shading and marks on top.
 */
package com.zenvivik.audioext.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;

import com.meicam.sdk.NvsTimeline;
import com.syrifen.liblibrary.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The video's frames side by side along its duration, under the cut interval of BaseThumbView.
 */
public class VideoThumbnailView extends BaseThumbView {
    /**
     * Fixes both the number of frames fetched and the number of columns drawn.
     */
    private static final int COUNT = 8;
    private final List<Bitmap> thumbnails = new ArrayList<>();

    public VideoThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Frames of the timeline's first video clip from startMs to endMs; the cut interval starts as
     * the whole of it.
     */
    public void loadThumbnails(NvsTimeline timeline, long startMs, long endMs) {
        // In milliseconds, the same unit the parent uses for its cut interval and for touch times.
        duration = endMs;
        setCutInterval(startMs, endMs);
        thumbnails.clear();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(timeline.getVideoTrackByIndex(0).getClipByIndex(0).getFilePath());
            for (int i = 0; i < COUNT; i++) {
                // getFrameAtTime takes microseconds, hence the × 1000. With startMs 0 and endMs
                // 8000, frames are taken at 0, 1000, …, 7000 ms, so the last frame starts the last
                // eighth.
                thumbnails.add(retriever.getFrameAtTime((startMs + (endMs - startMs) * i / COUNT) * 1000));
            }
            retriever.release();
        } catch (Exception e) {
            LogUtils.debug("VideoThumbnailView ==> " + e);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division: a width of 1001 gives columns of 125, leaving the last pixel bare.
        int w = getWidth() / COUNT;
        for (int i = 0; i < thumbnails.size(); i++) {
            // getFrameAtTime can return null; such a column is left empty rather than failing.
            if (thumbnails.get(i) != null) {
                canvas.drawBitmap(thumbnails.get(i), null, new Rect(i * w, 0, (i + 1) * w, getHeight()), null);
            }
        }
        // Called last so the parent's shading and end marks draw over the frames.
        super.onDraw(canvas);
    }
}
