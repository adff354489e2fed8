package com.zenvivik.audioext.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meicam.sdk.NvsTimeline;

/**
 * 裁剪条: the timeline's duration across the width, the cut range (in and out points, µs) as a
 * band with a mark of width wLenth at each end, and the playhead as a line. Dragging moves the
 * playhead and reports its time while seeking is on.
 */
public class CutFineView extends View {
    private final Paint paint = new Paint();
    private long duration;
    private long inPoint;
    private long outPoint;
    private long currentTime;
    private float wLenth;
    private boolean showSpan = true;
    private boolean isSeekTimeline = true;
    private OnScrollChangeListener onScrollListener;

    public CutFineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeline(NvsTimeline timeline) {
        duration = timeline.getDuration();
        invalidate();
    }

    public void setwLenth(float wLenth) {
        this.wLenth = wLenth;
    }

    /**
     * The edit screens show only the playhead, without the range marks.
     */
    public void hideSpanContainer() {
        showSpan = false;
        invalidate();
    }

    public void setIsSeekTimeline(boolean isSeekTimeline) {
        this.isSeekTimeline = isSeekTimeline;
    }

    public void setOnScrollListener(OnScrollChangeListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * With seek set, the playhead also moves to the in point and the listener is told.
     */
    public void setCutRange(long inPoint, long outPoint, boolean seek) {
        this.inPoint = inPoint;
        this.outPoint = outPoint;
        if (seek) {
            moveTo(inPoint);
        }
        invalidate();
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public long[] getInpointOutpoint() {
        return new long[]{inPoint, outPoint};
    }

    /**
     * Follows playback: the playhead goes to time without telling the listener.
     */
    public void smoothScrollToOutPoint(long time, long duration) {
        this.duration = duration;
        currentTime = time;
        invalidate();
    }

    private float timeToX(long time) {
        return duration <= 0 ? 0 : (float) time / duration * getWidth();
    }

    private void moveTo(long time) {
        currentTime = Math.max(0, Math.min(duration, time));
        invalidate();
        if (onScrollListener != null) {
            onScrollListener.onTimeChanged(currentTime);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        if (showSpan) {
            paint.setColor(0xFFFFD8C2);
            canvas.drawRect(timeToX(inPoint), 0, timeToX(outPoint), getHeight(), paint);
            paint.setColor(0xFFF7600D);
            canvas.drawRect(timeToX(inPoint) - wLenth / 2, 0, timeToX(inPoint) + wLenth / 2, getHeight(), paint);
            canvas.drawRect(timeToX(outPoint) - wLenth / 2, 0, timeToX(outPoint) + wLenth / 2, getHeight(), paint);
        }
        paint.setColor(Color.BLACK);
        canvas.drawRect(timeToX(currentTime) - 2, 0, timeToX(currentTime) + 2, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isSeekTimeline || getWidth() == 0) {
            return false;
        }
        moveTo((long) (event.getX() / getWidth() * duration));
        return true;
    }

    public interface OnScrollChangeListener {
        void onTimeChanged(long time);
    }
}
