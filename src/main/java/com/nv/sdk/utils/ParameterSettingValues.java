/*
 * Holds app-wide video settings in one lazily created instance: the compile resolution's short
 * side in pixels, 720 by default, and a default width and height of 1280x720 that Util uses for
 * make ratios it does not list.
 */
package com.nv.sdk.utils;

/**
 * Compile resolution (the short side, px) and the default size taken from the first media.
 */
public class ParameterSettingValues {
    /**
     * Created on the first instance() call; the second null check inside the lock stops two
     * threads from each creating one.
     */
    private static ParameterSettingValues instance;
    private int compileVideoRes = 720;
    private int selectCompileVideoRes = 720;
    private int defultWidth = 1280;
    private int defultHeight = 720;

    public static ParameterSettingValues instance() {
        if (instance == null) {
            synchronized (ParameterSettingValues.class) {
                if (instance == null) {
                    instance = new ParameterSettingValues();
                }
            }
        }
        return instance;
    }

    public int getCompileVideoRes() {
        return compileVideoRes;
    }

    public void setCompileVideoRes(int compileVideoRes) {
        this.compileVideoRes = compileVideoRes;
    }

    public void setSelectCompileVideoRes(int selectCompileVideoRes) {
        this.selectCompileVideoRes = selectCompileVideoRes;
    }

    public int getDefultWidth() {
        return defultWidth;
    }

    public void setDefultWidth(int defultWidth) {
        this.defultWidth = defultWidth;
    }

    public int getDefultHeight() {
        return defultHeight;
    }

    public void setDefultHeight(int defultHeight) {
        this.defultHeight = defultHeight;
    }
}
