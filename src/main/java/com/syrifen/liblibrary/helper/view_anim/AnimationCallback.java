/*
 * One-method listener that receives the Animation object when it finishes.
 */
package com.syrifen.liblibrary.helper.view_anim;

import android.view.animation.Animation;

/**
 * 动画结束回调
 */
public interface AnimationCallback {
    void onAnimationEnd(Animation animation);
}
