/*
 * Static helpers that show or hide an Android view with a short fade or slide, each starting a
 * view animation and then switching the view's visibility in the same call. Every method ignores a
 * null view and returns early when the view already has the target visibility, so repeated calls
 * do not restart the animation. Slide offsets use RELATIVE_TO_SELF, so each value is a fraction of
 * the view's own width or height. Show methods always end at the view's laid-out position, and
 * hide methods always start there.
 */
package com.syrifen.liblibrary.helper.view_anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {
    /**
     * Duration in milliseconds used by the fades and the slide methods. showSlideFromTop uses
     * 500.
     */
    private static final int DURATION = 250;

    /**
     * Both INVISIBLE and GONE count as hidden here and get the fade from alpha 0 to 1; an already
     * VISIBLE view is left untouched.
     */
    public static void fadeIn(View view) {
        if (null != view) {
            if (view.getVisibility() != View.VISIBLE) {
                AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                animation.setDuration(DURATION);
                view.startAnimation(animation);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only GONE counts as hidden, so an INVISIBLE view still plays the fade-out and ends up GONE,
     * which also gives up its layout space.
     */
    public static void fadeOut(View view) {
        if (null != view) {
            if (view.getVisibility() != View.GONE) {
                AlphaAnimation animation = new AlphaAnimation(1f, 0f);
                animation.setDuration(DURATION);
                view.startAnimation(animation);
                // Visibility changes right after the animation starts, not when it ends, so code
                // that reads getVisibility just after this call already sees GONE.
                view.setVisibility(View.GONE);
            }
        }
    }

    public static void showSlideFromTop(View view) {
        if (null != view) {
            if (view.getVisibility() != View.VISIBLE) {
                // fromYDelta -1.0 is one full self height, so a 120 px tall view starts 120 px
                // above its place and slides down to 0 over 500 ms.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0);
                translateAnimation.setDuration(500);
                view.startAnimation(translateAnimation);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void showSlideFromBottom(View view) {
        if (null != view) {
            if (view.getVisibility() != View.VISIBLE) {
                // fromYDelta 1 starts the view one full height below its place; for an 80 px tall
                // view the offset runs from +80 to 0.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);

                translateAnimation.setDuration(DURATION);
                view.startAnimation(translateAnimation);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same slide as showSlideFromBottom, but the listener is attached before start so it receives
     * this animation's events; it is never called when the early return skips an already VISIBLE
     * view.
     */
    public static void showSlideFromBottomWithListener(View view, Animation.AnimationListener animationListener) {
        if (null != view) {
            if (view.getVisibility() != View.VISIBLE) {
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);

                translateAnimation.setDuration(DURATION);
                translateAnimation.setAnimationListener(animationListener);
                view.startAnimation(translateAnimation);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Moves from the laid-out position down by one full height. The listener gets the animation's
     * events even though the view already reports GONE when this method returns; an already GONE
     * view notifies nothing.
     */
    public static void hideSlideDownWithListener(View view, Animation.AnimationListener animationListener) {
        if (null != view) {
            if (view.getVisibility() != View.GONE) {
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);

                translateAnimation.setDuration(DURATION);
                translateAnimation.setAnimationListener(animationListener);
                view.startAnimation(translateAnimation);
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same downward slide as hideSlideDownWithListener, without a listener.
     */
    public static void hideSlideDown(View view) {
        if (null != view) {
            if (view.getVisibility() != View.GONE) {
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);

                translateAnimation.setDuration(DURATION);
                view.startAnimation(translateAnimation);
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * toYDelta -1 moves the view up by its full height, mirroring hideSlideDown.
     */
    public static void hideSlideUp(View view) {
        if (null != view) {
            if (view.getVisibility() != View.GONE) {
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
                translateAnimation.setDuration(DURATION);
                view.startAnimation(translateAnimation);
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Horizontal slides use the X deltas: toXDelta -1 moves the view left by its own width, for
     * example 300 px for a 300 px wide view.
     */
    public static void hideSlideLeft(View view) {
        if (null != view) {
            if (view.getVisibility() != View.GONE) {
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,-1,
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
                translateAnimation.setDuration(DURATION);
                view.startAnimation(translateAnimation);
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * toXDelta 1 moves the view right by its full width.
     */
    public static void hideSlideRight(View view) {
        if (null != view) {
            if (view.getVisibility() != View.GONE) {
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
                translateAnimation.setDuration(DURATION);
                view.startAnimation(translateAnimation);
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts one width to the right (fromXDelta 1) and slides left into place.
     */
    public static void showSlideFromRight(View view) {
        if (null != view) {
            if (view.getVisibility() != View.VISIBLE) {
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
                translateAnimation.setDuration(DURATION);
                view.startAnimation(translateAnimation);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts one width to the left (fromXDelta -1) and slides right into place, so it pairs with
     * hideSlideLeft for a view that leaves and returns on the same side.
     */
    public static void showSlideFromLeft(View view) {
        if (null != view) {
            if (view.getVisibility() != View.VISIBLE) {
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
                translateAnimation.setDuration(DURATION);
                view.startAnimation(translateAnimation);
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
