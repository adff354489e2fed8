/*
 * Shows or hides a view by playing a scale animation loaded from the library's animation
 * resources, with one resource for each axis and direction, and tells an optional callback when
 * the animation ends. Each method returns early if the view already has the target visibility.
 * Otherwise it starts the animation and switches visibility in the same call, before the callback
 * fires. The target must not be null, because its visibility is read first.
 */
package com.syrifen.liblibrary.helper.view_anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.syrifen.liblibrary.R;

/**
 * view拉伸显示/隐藏帮助类
 */
public class ViewAnimScaleHelper {

    /**
     * The loaded resource is cast to ScaleAnimation, so it must be a scale animation at its root
     * or a ClassCastException is thrown. The 250 ms duration set below replaces any duration the
     * resource declares.
     */
    public static void showScaleX(View target, AnimationCallback animationCallback) {
        if (target.getVisibility() == View.VISIBLE) return;
        ScaleAnimation animationScale = (ScaleAnimation) AnimationUtils.loadAnimation(target.getContext(), R.anim.lib_scale_center_x_v);
        // Only the end event is forwarded; start and repeat are ignored.
        animationScale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs after the view already reports VISIBLE, because visibility was set when the
                // animation started; a null callback just skips the notification.
                if (null != animationCallback) animationCallback.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationScale.setDuration(250);
        target.startAnimation(animationScale);
        target.setVisibility(View.VISIBLE);
    }

    /**
     * Hides along X; the callback fires once the shrink ends, while the view already reports GONE.
     */
    public static void hideScaleX(View target, AnimationCallback animationCallback) {
        if (target.getVisibility() == View.GONE) return;
        ScaleAnimation animationScale = (ScaleAnimation) AnimationUtils.loadAnimation(target.getContext(), R.anim.lib_scale_center_x_g);
        animationScale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (null != animationCallback) animationCallback.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationScale.setDuration(250);
        target.startAnimation(animationScale);
        target.setVisibility(View.GONE);
    }

    /**
     * Y-axis counterpart of showScaleX, using its own resource, with the same early return for an
     * already VISIBLE view.
     */
    public static void showScaleY(View target, AnimationCallback animationCallback) {
        if (target.getVisibility() == View.VISIBLE) return;
        ScaleAnimation animationScale = (ScaleAnimation) AnimationUtils.loadAnimation(target.getContext(), R.anim.lib_scale_center_y_v);
        animationScale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (null != animationCallback) animationCallback.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationScale.setDuration(250);
        target.startAnimation(animationScale);
        target.setVisibility(View.VISIBLE);
    }

    /**
     * Y-axis counterpart of hideScaleX; an already GONE view returns without calling the callback.
     */
    public static void hideScaleY(View target, AnimationCallback animationCallback) {
        if (target.getVisibility() == View.GONE) return;
        ScaleAnimation animationScale = (ScaleAnimation) AnimationUtils.loadAnimation(target.getContext(), R.anim.lib_scale_center_y_g);
        animationScale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (null != animationCallback) animationCallback.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationScale.setDuration(250);
        target.startAnimation(animationScale);
        target.setVisibility(View.GONE);
    }
}
