/*
 * Plain holder for an action bar's settings: public, mutable resource ids for icons, texts and
 * colours, plus a visibility flag, with no logic of its own.
 */
package com.syrifen.liblibrary.ui.widget.action;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public class ActionConfig {
    @DrawableRes
    public int backIcon;
    @StringRes
    public int titleRes;
    @StringRes
    public int rightText; //右边文字
    @ColorRes
    public int backgroundColor;
    @ColorRes
    public int rightTextColor;
    @ColorRes
    public int titleColor;
    @ColorRes
    public int titleTextColor;
    @DrawableRes
    public int rightIcon;

    public boolean visible;

}
