/*
 * setChecked(true) starts a 500 ms animation that moves fraction from 0 to 1. Each step redraws,
 * so onDraw extends both tick strokes by that fraction. Unchecking resets fraction at once,
 * without animating. The listener lives in Config, reached through getConfig, and is told of the
 * start and end of each checked animation.
 */
package com.login.loding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A tick in a green circle, drawn in when checked; its listener hears when the drawing ends.
 */
public class TickView extends View {

    private final Config config = new Config();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * checked picks the circle color in onDraw; fraction, from 0 to 1, is how much of each tick
     * stroke is drawn.
     */
    private boolean checked;
    private float fraction;

    public TickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public Config getConfig() {
        return config;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Unchecking skips the animator, so the tick disappears in a single redraw.
        if (!checked) {
            fraction = 0;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (config.listener != null) {
                    config.listener.onAnimationStart(TickView.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is read when the animation ends, so one set part way through still
                // hears the end.
                if (config.listener != null) {
                    config.listener.onAnimationEnd(TickView.this);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle fills the shorter side: in a 200 by 100 view, r is 50 and the center is (100,
        // 50).
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checked ? Color.parseColor("#4CAF50") : Color.LTGRAY);
        canvas.drawCircle(w / 2, h / 2, r, paint);
        paint.setColor(Color.WHITE);
        // The first stroke runs down and right from (cx - r/2, cy) by r/3 on each axis; with r =
        // 50 it grows by about 16.7 px each way at fraction 1.
        canvas.drawLine(w / 2 - r / 2, h / 2, w / 2 - r / 2 + r / 3 * fraction, h / 2 + r / 3 * fraction, paint);
        // The second stroke starts at (cx - r/6, cy + r/3), exactly where the first one ends, and
        // rises to the right by 2r/3 on each axis, so the two strokes meet at the bottom of the
        // tick.
        canvas.drawLine(w / 2 - r / 6, h / 2 + r / 3, w / 2 - r / 6 + r * 2 / 3 * fraction, h / 2 + r / 3 - r * 2 / 3 * fraction, paint);
    }

    /**
     * Settings set from outside the view; here that is only the animation listener.
     */
    public static class Config {
        private TickAnimatorListener listener;

        public void setTickAnimatorListener(TickAnimatorListener listener) {
            this.listener = listener;
        }
    }
}
