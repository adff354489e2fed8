/*
 * Extends the engine's preview view so that a registered OnScaleGesture receives pinch factors,
 * signed per-step drag distances with scaled scroll offsets, and taps. Each handled event first
 * goes to a ScaleGestureDetector, whose listener sets the shared scaling flag. onTouchEvent then
 * follows the touch across down, move and up using the down time and a rolling previous point.
 * Every event is still passed on to the base view.
 */
package com.nv.sdk;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.syrifen.liblibrary.utils.LogUtils;
import com.meicam.sdk.NvsLiveWindow;
import com.nv.sdk.dataInfo.TimelineData;

/**
 * Touch handling for the preview: pinches go to onScale, one-finger moves to onDrag and onScroll,
 * and short, small touches to onTap. Nothing is reported unless setCanScale(true) was called and a
 * gesture listener is set.
 */
public class LiveWindow extends NvsLiveWindow {

    private ScaleGestureDetector scaleDetector;
    private OnScaleGesture scaleGesture;
    /**
     * Set by the detector's begin and scale callbacks and cleared only on ACTION_UP. While it is
     * true, moves report neither drag nor scroll.
     */
    private boolean scaling;
    private boolean canScale;
    /**
     * Wall-clock time of ACTION_DOWN in milliseconds. MOVE compares against it for the 200 ms drag
     * delay, and UP for the tap window.
     */
    private long downTime = 0;
    /**
     * Starts at the touch-down point but is moved to every MOVE sample, so it holds the previous
     * sample rather than the origin.
     */
    private PointF downPoint = new PointF();
    private PointF movePoint = new PointF();
    /**
     * Length of the latest move step, signed by the direction rule in onTouchEvent. It is reset to
     * 0 on ACTION_UP.
     */
    private double moveDistance = 0;

    /**
     * Refreshed from TimelineData on every handled event and picks which side of the listener sets
     * the distance value.
     */
    private int makeRatio = 1;

    public LiveWindow(Context context) {
        this(context, null);
    }

    public LiveWindow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            scaling = true;
            float scale = scaleGestureDetector.getScaleFactor();
            if (scaleGesture != null) {
                scaleGesture.onScale(scale);
            }
            return true;
        }


        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            scaling = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

        }
    };

    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScale)
            if (scaleGesture != null) {
                // The detector sees the event first, so scaling is already set when the MOVE
                // branch checks it.
                scaleDetector.onTouchEvent(event);
                makeRatio = TimelineData.instance().getMakeRatio();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        downPoint.set(event.getX(), event.getY());
                        movePoint.set(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        movePoint.set(event.getX(), event.getY());
                        if (!scaling) {
                            // Euclidean length of this step from the previous sample. For example,
                            // a step of (3, 4) pixels gives 5.
                            moveDistance = Math.sqrt(Math.pow(movePoint.x - downPoint.x, 2) + Math.pow(movePoint.y - downPoint.y, 2));
                            float distance = 400;
                            // Ratios 2, 4, 8 and 32 use half the listener's width, and 1 and 16
                            // use half its height. Any other ratio keeps 400.
                            switch (makeRatio) {
                                case 2:
                                case 4:
                                case 32:
                                case 8:
                                    distance = scaleGesture.getWidth()/ 2;
                                    break;
                                case 1:
                                case 16:
                                    distance = scaleGesture.getHeight() / 2;
                                    break;
                            }
                            LogUtils.debug("ACTION_MOVE == >" + moveDistance + "  " + distance + "   " + movePoint.y + "   " + downPoint.y);
                            float moveY = movePoint.y - downPoint.y;
                            float moveX = movePoint.x - downPoint.x;
                            // A vertical step above 4 px makes upward moves negative; otherwise a
                            // rightward step is negative. For example, a step of (0, -6) gives -6,
                            // and (5, 2) gives about -5.39.
                            if (Math.abs(moveY) > 4) {
                                if (moveY < 0) {
                                    moveDistance = -moveDistance;
                                }
                            } else {
                                if (moveX > 0) {
                                    moveDistance = -moveDistance;
                                }
                            }
                            // Only moves more than 200 ms after touch-down are reported, yet
                            // earlier moves still advance downPoint. Scroll passes two thirds of
                            // the step with Y inverted: a step of (30, 60) gives onScroll(20,
                            // -40).
                            if ((System.currentTimeMillis() - downTime) > 200) {
                                scaleGesture.onDrag((float) moveDistance);
                                scaleGesture.onScroll((moveX / 3) * 2, -((moveY / 3) * 2));
                            }
                        }
                        // Rebasing here makes the next MOVE measure only its own step.
                        downPoint.set(movePoint.x, movePoint.y);
                        break;
                    case MotionEvent.ACTION_UP:
                        // This is the only place scaling is cleared, so after a pinch, further
                        // one-finger moves in the same touch are not reported.
                        scaling = false;
                        long upTime = System.currentTimeMillis();
                        // moveDistance holds only the last step and is signed, so its size is
                        // checked. A tap needs release within 200 ms of the touch going down.
                        if (Math.abs(moveDistance) <= 10 && (upTime - downTime) <= 200) {
                            scaleGesture.onTap();
                        }
                        // Without this reset, a later touch with no moves would be judged for a
                        // tap by the previous touch's last step.
                        moveDistance = 0;

                        break;
                }

            }
        // The base view gets the event whether or not any gesture was reported.
        return super.onTouchEvent(event);
    }

    public void setOnScaleGesture(OnScaleGesture scaleGesture) {
        this.scaleGesture = scaleGesture;
    }

    public interface OnScaleGesture {
        void onScroll(float distanceX, float distanceY);

        void onScale(float scaleFactor);

        int getWidth();

        int getHeight();

        void onDrag(float moveDistance);

        void onTap();
    }
}
