/*
 * Looks up resources, screen sizes and dp conversions through the application context that
 * LibUtils.initialize passes to init. Most getters return a fallback of 0, white or an empty
 * string when init has not run, and log their result through LogUtils.debug. getStatusBarHeight
 * uses the context without that check. The navigation-bar methods use LibUtils.getContext, which
 * throws instead. Every name-based id getter goes through getIdentifier against the app's own
 * package.
 */
package com.syrifen.liblibrary.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.StringRes;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ResourceUtils {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    static void init(Context context){
        // Called from LibUtils.initialize; until then the guarded getters return their fallbacks.
        ResourceUtils.context = context.getApplicationContext();
    }


    public static float getDimension(@DimenRes int dimension) {
        if (null == context)
            return 0;
        float result = context.getResources().getDimension(dimension);
        LogUtils.debug("getDimension : " + result);
        return result;
    }

    public static int getDimensionPixelSize(@DimenRes int dimension) {
        if (null == context)
            return 0;
        int result = context.getResources().getDimensionPixelSize(dimension);
        LogUtils.debug("getDimensionPixelSize : " + result);
        return result;
    }

    private static int getIdentifier(String name, String type) {
        if (null == context)
            return 0;
        LogUtils.debug("getIdentifierByType ==> " + name);
        // Resources.getIdentifier returns 0 when no resource of that name and type exists, so
        // callers of the id getters must treat 0 as not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getScreenHeight() {
        if (null == context)
            return 0;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager winMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (winMgr == null)
            return 0;
        // getMetrics may leave out always-visible system bars, so the height can be smaller than
        // the physical screen.
        winMgr.getDefaultDisplay().getMetrics(dm);
        int result = dm.heightPixels;
        LogUtils.debug("height : " + result);
        return result;
    }

    public static int getStatusBarHeight() {
        Resources resources = context.getResources();
        // Looks up the framework dimension status_bar_height by name in the android package.
        // Returns 0 when the platform does not define it.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int getScreenWidth() {
        if (null == context)
            return 0;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager winMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (winMgr == null)
            return 0;
        winMgr.getDefaultDisplay().getMetrics(dm);
        int result = dm.widthPixels;
        LogUtils.debug("width : " + result);
        return result;
    }

    public static int getNavigationBarHeight() {
        int navigationBarHeight = 0;
        Resources rs = LibUtils.getContext().getResources();
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        // The framework dimension can exist on devices that hide the bar, so the config flag is
        // checked as well. If either check fails, the result is 0.
        if (hasNavigationBar() && id > 0) {
            navigationBarHeight = rs.getDimensionPixelSize(id);
        }
        return navigationBarHeight;
    }

    private static boolean hasNavigationBar() {
        Resources rs = LibUtils.getContext().getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        // An id of 0 means the platform has no such flag, which is treated as no navigation bar.
        return id != 0 && rs.getBoolean(id);
    }

    public static int dip2px(float dpValue) {
        // System density works without init, because Resources.getSystem needs no app context.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
        // example, 10 dp at density 2.75 is 27.5, and adding 0.5 gives 28.
        int result = (int) (dpValue * scale + 0.5f);
        LogUtils.debug("dip2px : from =>" + dpValue + "  to=>" + result);
        return result;
    }

    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Truncates instead: the same 10 dp at 2.75 gives 27, so the two converters can differ by
        // one pixel.
        int result = (int) (dpValue * scale);
        LogUtils.debug("dp2px : from =>" + dpValue + "  to=>" + result);
        return result;
    }


    @ColorInt
    public static int getColor(@ColorRes int color) {
        if (null == context)
            return Color.WHITE;
        int result = context.getResources().getColor(color);
        LogUtils.debug("getColor : " + result);
        return result;
    }


    public static String getString(@StringRes int id) {
        if (null == context)
            return "";
        // An unknown id throws Resources.NotFoundException; the null guard only covers a missing
        // context.
        String str = context.getResources().getString(id);
        LogUtils.debug("getString : " + str);
        return str;
    }

    public static int getColorId(String colorName) {
        return getIdentifier(colorName, "color");
    }

    public static int getDrawableId(String drawableName) {
        return getIdentifier(drawableName, "drawable");
    }


    public static int getMipmapId(String drawableName) {
        return getIdentifier(drawableName, "mipmap");
    }

    public static int getLayoutId(String layoutName) {
        return getIdentifier(layoutName, "layout");
    }

    public static int getStringId(String stringName) {
        return getIdentifier(stringName, "string");
    }

    public static int getDimenId(String dimenName) {
        return getIdentifier(dimenName, "dimen");
    }

    public static int getStyleId(String styleName) {
        return getIdentifier(styleName, "style");
    }

    public static int getViewId(String idName) {
        return getIdentifier(idName, "id");
    }

    public static int getAttrId(String attrName) {
        return getIdentifier(attrName, "attr");
    }

    public static int getArrayId(String arrayName) {
        return getIdentifier(arrayName, "array");
    }

    public static int getIntegerId(String integerName) {
        return getIdentifier(integerName, "integer");
    }

    public static int getBoolId(String boolName) {
        return getIdentifier(boolName, "bool");
    }

    public static int getAnimId(String animName) {
        return getIdentifier(animName, "anim");
    }
}
