/*
 * Shows or hides a view with translate-and-rotate animations loaded from resources, each run for
 * 500 ms with a decelerating interpolator, and switches visibility in the same call.
 */
package com.syrifen.liblibrary.helper.view_anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import com.syrifen.liblibrary.R;

/**
 * view旋转位移显示/隐藏帮助类
 */
public class ViewAnimTranslateRotateHelper {

    public static void showTranslateRotate(View target) {
        Animation animation = AnimationUtils.loadAnimation(target.getContext(), R.anim.lib_translate_rotate_right_in);
        animation.setDuration(500);
        // Replaces any interpolator the resource sets, so the motion slows toward the end; with no
        // visibility check, each call replays the animation.
        animation.setInterpolator(new DecelerateInterpolator());
        target.startAnimation(animation);
        target.setVisibility(View.VISIBLE);
    }

    public static void hideTranslateRotate(View target) {
        Animation animation = AnimationUtils.loadAnimation(target.getContext(), R.anim.lib_translate_rotate_right_out);
        animation.setDuration(500);
        animation.setInterpolator(new DecelerateInterpolator());
        target.startAnimation(animation);
        target.setVisibility(View.GONE);
    }
}
