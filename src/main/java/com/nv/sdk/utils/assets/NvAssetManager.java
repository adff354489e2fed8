package com.nv.sdk.utils.assets;

import android.content.Context;

/**
 * The asset store (effect and sticker packages) the engine reads from. The stand-in engine ships no
 * packages, so the store keeps only its context.
 */
public class NvAssetManager {
    private static NvAssetManager instance;
    private final Context context;

    private NvAssetManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static NvAssetManager init(Context context) {
        if (instance == null) {
            synchronized (NvAssetManager.class) {
                if (instance == null) {
                    instance = new NvAssetManager(context);
                }
            }
        }
        return instance;
    }
}
