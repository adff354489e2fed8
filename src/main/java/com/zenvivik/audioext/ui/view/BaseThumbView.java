/*
 * Maps time linearly onto the width, from 0 at the left to duration at the right. Subclasses set
 * duration and call setCutInterval. onDraw shades what lies outside [cutStart, cutEnd] and draws a
 * mark at each end. onTouchEvent decides on ACTION_DOWN which end the gesture moves and keeps
 * moving that end until the gesture ends, reporting to OnVideoSeekListener along the way.
 */
package com.zenvivik.audioext.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A duration (ms) across the width with a cut interval in it: the parts outside the interval are
 * dimmed and dragging moves the nearer end of the interval.
 */
public abstract class BaseThumbView extends View {
    protected final Paint paint = new Paint();
    protected long duration;
    private long cutStart;
    private long cutEnd;
    /**
     * Decided once on ACTION_DOWN and kept for every later move and up event of the same gesture.
     */
    private boolean moveStart;
    private OnVideoSeekListener onVideoSeekListener;

    public BaseThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVideoSeekListener(OnVideoSeekListener onVideoSeekListener) {
        this.onVideoSeekListener = onVideoSeekListener;
    }

    public long[] getCutInterval() {
        return new long[]{cutStart, cutEnd};
    }

    protected void setCutInterval(long start, long end) {
        cutStart = start;
        cutEnd = end;
        invalidate();
    }

    /**
     * Example: duration 10000 ms, width 500, time 2500 gives x 125. A duration of 0 or less maps
     * everything to 0 instead of dividing by zero.
     */
    private float timeToX(long time) {
        return duration <= 0 ? 0 : (float) time / duration * getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, timeToX(cutStart), getHeight(), paint);
        canvas.drawRect(timeToX(cutEnd), 0, getWidth(), getHeight(), paint);
        paint.setColor(0xFFF7600D);
        // Each end mark is 6 px wide and drawn inside the interval: rightward from the start and
        // leftward from the end.
        canvas.drawRect(timeToX(cutStart), 0, timeToX(cutStart) + 6, getHeight(), paint);
        canvas.drawRect(timeToX(cutEnd) - 6, 0, timeToX(cutEnd), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || duration <= 0) {
            return false;
        }
        // The finger's x is clamped to [0, width] before scaling. With width 400 and duration
        // 8000, x 500 is treated as 400 and gives 8000, and x −20 gives 0.
        long time = (long) (Math.max(0, Math.min(getWidth(), event.getX())) / getWidth() * duration);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The start moves only when it is strictly nearer. On a tie, such as start equal to
            // end, the end is chosen.
            moveStart = Math.abs(time - cutStart) < Math.abs(time - cutEnd);
            if (onVideoSeekListener != null) {
                onVideoSeekListener.onSeekStart();
            }
        }
        if (moveStart) {
            // The moved end is pinned against the other one, so cutStart ≤ cutEnd holds after
            // every event.
            cutStart = Math.min(time, cutEnd);
        } else {
            cutEnd = Math.max(time, cutStart);
        }
        invalidate();
        if (onVideoSeekListener != null) {
            // Progress is the finger's time, not the pinned end, and it is sent on every event,
            // including the down and the up.
            onVideoSeekListener.onSeekProgress((int) time, (int) duration);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onVideoSeekListener.onSeekStop();
            }
        }
        return true;
    }

    public interface OnVideoSeekListener {
        void onSeekProgress(int progress, int max);

        void onSeekStart();

        void onSeekStop();
    }
}
