/*
 * Collects per-load image options through chained setters that return this, then load hands the
 * source object and this config to ImageLoader.dispatchLoad.
 */
package com.syrifen.imageloader;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 一次图片加载的配置，load时交给ImageLoader分发。未设置的值保持默认（0、false、null，帧时间为-1）。
 */
public class ImageConfig {
    /**
     * Weak, so a config kept after its view is gone does not keep the view in memory.
     */
    WeakReference<ImageView> imageViewRef;
    int blurRadius;
    long frameTime = -1;
    int placeholderResId;
    int errorResId;
    boolean gif;
    int overrideWidth;
    int overrideHeight;
    boolean circleCrop;
    int cornerRadius;
    ImageView.ScaleType scaleType;
    ImageLoadProcessInterface processInterface;
    boolean diskCacheEnabled;

    ImageConfig(ImageView imageView) {
        imageViewRef = new WeakReference<>(imageView);
    }

    /**
     * 视频取帧的时间（微秒），非负时本地路径按文件加载
     */
    public ImageConfig frameTime(long frameTime) {
        this.frameTime = frameTime;
        return this;
    }

    public void load(Object object) {
        ImageLoader.dispatchLoad(object, this);
    }
}
