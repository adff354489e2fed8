/*
 * Shows or hides a view with scale-and-alpha animations loaded from resources, forcing a 250 ms
 * duration and setting visibility right after the animation starts.
 */
package com.syrifen.liblibrary.helper.view_anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.syrifen.liblibrary.R;

/**
 * view拉伸透明度显示/隐藏帮助类
 */
public class ViewAnimSetHelper {

    /**
     * There is no visibility check, so every call replays the animation, even on an already
     * VISIBLE view.
     */
    public static void showScaleAlpha(View target) {
        Animation animation = AnimationUtils.loadAnimation(target.getContext(), R.anim.lib_scale_alpha_in);
        animation.setDuration(250);
        target.startAnimation(animation);
        target.setVisibility(View.VISIBLE);
    }

    public static void hideScaleAlpha(View target) {
        Animation animation = AnimationUtils.loadAnimation(target.getContext(), R.anim.lib_scale_alpha_out);
        animation.setDuration(250);
        target.startAnimation(animation);
        target.setVisibility(View.GONE);
    }
}
