/*
 * Stores two boolean flags in the "media_sp" preferences through SpUtil. The first-launch flag
 * reads true until markNotFirstLaunch writes false, and the raw-ad flag reads false until setRawAd
 * stores a value.
 */
package com.zenvivik.audioext.ui.helper;

import android.content.Context;

import com.syrifen.liblibrary.db.sp.SpUtil;

public class SpHelper {

    private static final String PREF_NAME="media_sp";
    private static final String KEY_IS_FIRST="isfirst";
    private static final String KEY_RAW_AD="raw_ad";

    public static boolean isFirstLaunch(){
        return SpUtil.getBoolean(PREF_NAME, KEY_IS_FIRST, true);
    }


    public static void markNotFirstLaunch(){
        SpUtil.putBoolean(PREF_NAME, KEY_IS_FIRST, false);
    }

    public static boolean isRawAd() {
        return SpUtil.getBoolean(PREF_NAME, KEY_RAW_AD, false);
    }

    public static void setRawAd(boolean isRawAd) {
        SpUtil.putBoolean(PREF_NAME, KEY_RAW_AD, isRawAd);
    }

    public static boolean isRawAdDisabled() {
        return false;
    }

    /**
     * Both branches return true, so any context, null included, gives true.
     */
    public static boolean isAdAllowed(Context mContext){
        if(SpHelper.isRawAdDisabled()) return true;
        return true;
    }

}
