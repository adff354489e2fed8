/*
 * Checks which touches LiveWindow reports to its OnScaleGesture listener as taps. A down and an up
 * at the same point add one tap, while a down, a 200-pixel upward move and an up add none. Events
 * go straight to onTouchEvent, so no layout or dispatch from a parent view is involved.
 */
package com.nv.sdk;

import android.app.Application;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The preview's touch handling: a short, small touch is a tap, a quick swipe is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveWindowTest {
    /**
     * Raised only by the listener's onTap; both gestures share it, so after the swipe the count
     * must still be one.
     */
    private int taps;

    @Test
    public void quickSwipeUpIsNoTap() {
        LiveWindow window = new LiveWindow(RuntimeEnvironment.getApplication());
        window.setCanScale(true);
        window.setOnScaleGesture(new LiveWindow.OnScaleGesture() {
            public void onScroll(float distanceX, float distanceY) { }
            public void onScale(float scaleFactor) { }
            public int getWidth() { return 720; }
            public int getHeight() { return 1280; }
            public void onDrag(float moveDistance) { }
            public void onTap() { taps++; }
        });
        touch(window, MotionEvent.ACTION_DOWN, 100);
        touch(window, MotionEvent.ACTION_UP, 100);
        assertEquals(1, taps);

        // Down at y 300, then a move to y 100, is a 200-pixel swipe upward, and it takes no time
        // because every event has time 0.
        touch(window, MotionEvent.ACTION_DOWN, 300);
        touch(window, MotionEvent.ACTION_MOVE, 100);
        touch(window, MotionEvent.ACTION_UP, 100);
        assertEquals(1, taps);
    }

    private static void touch(LiveWindow window, int action, float y) {
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; both times
        // are 0 and x stays at 100, so only the action and y differ between events.
        window.onTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
    }
}
