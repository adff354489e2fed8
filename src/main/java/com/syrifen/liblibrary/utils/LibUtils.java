/*
 * Holds library-wide state: the application context, plus the log, file-log and debug flags that
 * LogUtils reads. initialize must run before getContext or anything that relies on it, such as
 * ManifestUtils. It stores the context once and starts the toast and resource helpers.
 */
package com.syrifen.liblibrary.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.syrifen.liblibrary.helper.DataHelper;
import com.syrifen.liblibrary.internet.NetWorkUtils;

import java.util.Objects;

public class LibUtils {
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static boolean logEnabled = true;
    private static boolean fileLogEnabled;
    private static boolean debugEnabled;


    public static void initialize(Context context, boolean logEnabled, boolean debugEnabled) {
        // Only the first call, made while no context is stored, takes effect. Later calls are
        // ignored along with their flag arguments, so flags must then be changed through the
        // setters.
        if (null == LibUtils.context) {
            synchronized (LibUtils.class) {
                if (null == LibUtils.context) {
                    // The application context is kept instead of the one passed in, so the static
                    // field does not hold on to an activity.
                    LibUtils.context = context.getApplicationContext();
                    ToastUtils.init(context);
                    ResourceUtils.init(context);
                    setLogEnabled(logEnabled);
                    setDebugEnabled(debugEnabled);
                    DataHelper.getInstance();
                }
            }
        }
    }

    public static Context getContext() {
        // Throws NullPointerException with this message when initialize has not run.
        Objects.requireNonNull(context, "mContext is null");

        return context;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static boolean getFileLogEnabled() {
        return fileLogEnabled;
    }

    static boolean getDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setFileLogEnabled(boolean enabled) {
        fileLogEnabled = enabled;
    }

    public static void setDebugEnabled(boolean debugOpened) {
        debugEnabled = debugOpened;
    }

    public static void initNetwork(Context context) {
        NetWorkUtils.registerNetworkReceiver(context);
    }

    public static void init(Context context){
        initialize(context,true,true);
    }
}
