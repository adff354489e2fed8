/*
 * A single ObjectAnimator is created on first start and reused after that. It swings the layout's
 * alpha from 1 to 0.6 and back every 1.5 s, repeating without end.
 */
package com.login.shimmer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame whose content shimmers (fades in and out) while the animation runs.
 */
public class ShimmerFrameLayout extends FrameLayout {

    private ObjectAnimator animator;

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShimmerAnimation() {
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.6f, 1f).setDuration(1500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        animator.start();
    }

    public void stopShimmerAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        // cancel leaves alpha wherever the animation stopped, so it is set back to fully opaque.
        setAlpha(1f);
    }
}
