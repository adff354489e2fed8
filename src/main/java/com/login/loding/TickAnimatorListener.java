/*
 * Callback that TickView calls when its tick animation starts and when it ends.
 */
package com.login.loding;

public interface TickAnimatorListener {
    void onAnimationStart(TickView tickView);

    void onAnimationEnd(TickView tickView);
}
