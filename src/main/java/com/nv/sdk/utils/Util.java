/*
 * Both public methods return a new resolution with square pixels, computed from the current
 * compile size, so changing that setting changes later results.
 */
package com.nv.sdk.utils;

import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsVideoResolution;

/**
 * Edit resolutions by make ratio: 1 = 16:9, 2 = 1:1, 4 = 9:16, 8 = 3:4, 16 = 4:3, 32 = 9:21; any
 * other ratio takes the default size. The short side is the compile resolution.
 */
public class Util {

    public static NvsVideoResolution getVideoResolution(int makeRatio) {
        ParameterSettingValues values = ParameterSettingValues.instance();
        int w, h;
        switch (makeRatio) {
            case 1: w = 16; h = 9; break;
            case 2: w = 1; h = 1; break;
            case 4: w = 9; h = 16; break;
            case 8: w = 3; h = 4; break;
            case 16: w = 4; h = 3; break;
            case 32: w = 9; h = 21; break;
            default: w = values.getDefultWidth(); h = values.getDefultHeight(); break;
        }
        int side = values.getCompileVideoRes();
        NvsVideoResolution resolution = new NvsVideoResolution();
        // Portrait ratios fix the width at side and scale the height; landscape and square fix the
        // height, and integer division truncates. With side 720, 16:9 gives 1280x720, 3:4 gives
        // 720x960 and 9:21 gives 720x1680.
        resolution.imageWidth = w < h ? side : side * w / h;
        resolution.imageHeight = w < h ? side * h / w : side;
        resolution.imagePAR = new NvsRational(1, 1);
        return resolution;
    }

    public static NvsVideoResolution createVideoResolution(int makeRatio) {
        return getVideoResolution(makeRatio);
    }
}
