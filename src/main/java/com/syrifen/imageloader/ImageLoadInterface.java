/*
 * Contract for an image-loading backend: four load methods, one per source type, each driven by an
 * ImageConfig, plus controls to pause, resume and clear.
 */
package com.syrifen.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

public interface ImageLoadInterface {

    void loadResource(int resId, ImageConfig imageConfig);

    void loadString(String url, ImageConfig imageConfig);

    void loadBitmap(Bitmap bitmap, ImageConfig imageConfig);

    void loadFile(File file, ImageConfig imageConfig);

    void pauseLoad(Context context, String url);

    void resumeLoad(Context context, String url);

    void clearLoad(Context context, ImageView imageView, String url);
}
