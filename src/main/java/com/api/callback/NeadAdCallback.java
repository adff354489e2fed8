/*
 * Single-method callback that receives whether an ad is needed.
 */
package com.api.callback;

/**
 * 是否需要看广告的回调
 */
public interface NeadAdCallback {
    void neadAd(boolean nead);
}
