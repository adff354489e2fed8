/*
 * Static entry point that lazily creates one shared Glide-backed loader and sends every call to
 * it. with() returns a new ImageConfig for a view. dispatchLoad later sends a source to the loader
 * method that matches its runtime type, while pause, resume and clear pass straight through.
 */
package com.syrifen.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

public class ImageLoader {


    /**
     * Created on first use by ensureLoader and reused by every later call.
     */
    private static ImageLoadInterface loader;

    /**
     * 通过ImageView进行初始化
     */
    public static ImageConfig with(final ImageView imageView) {

        ensureLoader();
        return new ImageConfig(imageView);
    }

    /**
     * 暂停该context下的图片加载
     */
    public static void pauseLoad(final Context context, final String url) {
        ensureLoader();
        loader.pauseLoad(context, url);
    }

    /**
     * 恢复该context下的图片加载
     */
    public static void resumeLoad(final Context context, final String url) {
        ensureLoader();
        loader.resumeLoad(context, url);
    }

    /**
     * 清除ImageView上的加载
     */
    public static void clear(final Context context, final ImageView imageView, final String url) {
        ensureLoader();
        loader.clearLoad(context, imageView, url);
    }


    /**
     * Each type is checked in turn. A source of any other type, or null, matches none and loads
     * nothing. An Integer is unboxed as a resource id.
     */
    static void dispatchLoad(Object object, ImageConfig imageConfig) {
        ensureLoader();
        if (object instanceof String) {
            loader.loadString((String) object, imageConfig);
        }
        if (object instanceof Integer) {
            loader.loadResource((int) object, imageConfig);
        }
        if (object instanceof File) {
            loader.loadFile((File) object, imageConfig);
        }
        if (object instanceof Bitmap) {
            loader.loadBitmap((Bitmap) object, imageConfig);
        }
    }

    /**
     * The lock is taken only while loader is null. Inside the lock it is checked again, so a
     * thread that waited does not replace an instance created in the meantime.
     */
    private static void ensureLoader() {
        if (loader == null) {
            synchronized (ImageLoader.class) {
                if (loader == null) {
                    loader = new ImageLoadByGlide();
                }
            }
        }
    }

}
