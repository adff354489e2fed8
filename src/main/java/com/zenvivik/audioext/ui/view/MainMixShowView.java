/*
 * Shows each audio track of the timeline as a horizontal bar with a title, plus a playhead.
 * setTimeline copies each track's duration and the matching MusicInfo title into two parallel
 * lists. onDraw splits the height into equal rows and sizes each bar by its track's share of the
 * timeline duration. scrollToTime moves the playhead silently. A drag moves the playhead and
 * reports it through OnMixCallback, bracketed by onMixTracking(true) and onMixTracking(false).
 */
package com.zenvivik.audioext.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meicam.sdk.NvsTimeline;
import com.syrifen.liblibrary.utils.media.MusicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 混音: one bar per track, its length its share of the timeline, with the music's title, and the
 * playhead as a line. Dragging reports the time under the finger.
 */
public class MainMixShowView extends View {
    private final Paint paint = new Paint();
    /**
     * Kept the same length as titles; both are filled in one loop and read by the same index.
     */
    private final List<Long> durations = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private long duration;
    private long position;
    private OnMixCallback onMixCallback;

    public MainMixShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text size is in pixels.
        paint.setTextSize(24);
    }

    public void setTimeline(NvsTimeline timeline, List<MusicInfo> data) {
        duration = timeline.getDuration();
        durations.clear();
        titles.clear();
        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            durations.add(timeline.getAudioTrackByIndex(i).getDuration());
            // Tracks beyond the size of data get an empty title, so the lists stay aligned.
            titles.add(i < data.size() ? data.get(i).getTitle() : "");
        }
        invalidate();
    }

    public void scrollToTime(long time) {
        position = time;
        invalidate();
    }

    public void setOnMixCallback(OnMixCallback onMixCallback) {
        this.onMixCallback = onMixCallback;
    }

    private float timeToX(long time) {
        return duration <= 0 ? 0 : (float) time / duration * getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no tracks nothing is drawn, which also avoids dividing the height by zero rows.
        if (durations.isEmpty()) {
            return;
        }
        // Example: height 300 with 3 tracks gives rows of 100. Bar 1 then runs from y 102 to 198,
        // leaving 2 px on each side.
        float rowHeight = (float) getHeight() / durations.size();
        for (int i = 0; i < durations.size(); i++) {
            // Rows alternate between two colours by index parity.
            paint.setColor(i % 2 == 0 ? 0xFFF7600D : 0xFF42A5F5);
            canvas.drawRect(0, i * rowHeight + 2, timeToX(durations.get(i)), (i + 1) * rowHeight - 2, paint);
            paint.setColor(Color.WHITE);
            // The text baseline sits at the row's vertical middle, 8 px from the left.
            canvas.drawText(titles.get(i), 8, (i + 0.5f) * rowHeight, paint);
        }
        paint.setColor(Color.BLACK);
        canvas.drawRect(timeToX(position) - 2, 0, timeToX(position) + 2, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a callback the touch is not consumed, so the playhead cannot be dragged.
        if (onMixCallback == null || getWidth() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onMixCallback.onMixTracking(true);
        }
        // Clamped like the drawing. Width 600 and duration 60,000,000 µs with x 150 give
        // 15,000,000.
        position = (long) (Math.max(0, Math.min(getWidth(), event.getX())) / getWidth() * duration);
        invalidate();
        onMixCallback.onMixPosition(position);
        // A cancel also closes the tracking, so onMixTracking(true) is always followed by
        // onMixTracking(false).
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            onMixCallback.onMixTracking(false);
        }
        return true;
    }

    public interface OnMixCallback {
        void onMixPosition(long position);

        void onMixTracking(boolean isTracking);
    }
}
