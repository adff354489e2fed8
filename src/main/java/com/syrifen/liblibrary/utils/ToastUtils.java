/*
 * Shows short or long toasts from any thread while keeping at most one of this class's toasts on
 * screen at a time. Each public entry point drops a zero resource id or an empty message. On the
 * main thread it builds the toast at once; on any other thread it defers the same work through
 * HanderUtils.post. All paths share the static toast and application context, so init must run
 * before anything shows.
 */
package com.syrifen.liblibrary.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Last toast this class created. Each new show cancels it first, so a fresh message replaces
     * the old one instead of queuing behind it.
     */
    private static Toast toast;
    /**
     * Application context from init, never an Activity. While it is still null, every show call
     * returns without doing anything.
     */
    private static Context appContext;

    private ToastUtils() {

    }

    /**
     * Package-private and meant to be called once at startup. Calling getApplicationContext keeps
     * the stored context from outliving a single screen.
     */
    static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * A resId of 0 is treated as no message and ignored. Other ids go straight to the UI path on
     * the main thread, or are posted from any other thread.
     */
    public static void showLong(@StringRes int resId) {
        if (resId != 0) {
            if (HanderUtils.isMainThread()) {
                showToastOnUiThread(resId, Toast.LENGTH_LONG);
            } else {
                postShowToast(resId, Toast.LENGTH_LONG);
            }
        }
    }

    public static void showLong(final String message) {
        if (!TextUtils.isEmpty(message)) {
            if (HanderUtils.isMainThread()) {
                showToastOnUiThread(message, Toast.LENGTH_LONG);
            } else {
                postShowToast(message, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Cancelling and nulling the previous toast before makeText keeps exactly one live instance.
     * For example, two quick calls show only the second text.
     */
    private static void showToastOnUiThread(int resId, int duration) {
        if (appContext == null) {
            return;
        }

        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(appContext, resId, duration);
        toast.show();
    }

    private static void showToastOnUiThread(String message, int duration) {
        if (appContext == null) {
            return;
        }

        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(appContext, message, duration);
        toast.show();
    }

    public static void showShort(@StringRes int resId) {
        if (resId != 0) {
            if (HanderUtils.isMainThread()) {
                showToastOnUiThread(resId, Toast.LENGTH_SHORT);
            } else {
                postShowToast(resId, Toast.LENGTH_SHORT);
            }
        }
    }

    public static void showShort(final String message) {
        if (!TextUtils.isEmpty(message)) {
            if (HanderUtils.isMainThread()) {
                showToastOnUiThread(message, Toast.LENGTH_SHORT);
            } else {
                postShowToast(message, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * The null context check runs when the task is posted, not when it runs. The duration and
     * resId are captured as final values for the Runnable.
     */
    private static void postShowToast(final int resId, final int duration) {
        if (appContext == null) {
            return;
        }

        // The Runnable repeats the cancel, create and show steps of showToastOnUiThread, so posted
        // and direct calls behave the same.
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
                toast = Toast.makeText(appContext, resId, duration);
                toast.show();
            }
        });
    }

    private static void postShowToast(final String message, final int duration) {
        if (appContext == null) {
            return;
        }

        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
                toast = Toast.makeText(appContext, message, duration);
                toast.show();
            }
        });
    }

}
