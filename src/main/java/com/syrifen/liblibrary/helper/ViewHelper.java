/*
 * Visibility helpers whose checks return false for a null view. show and hide skip setVisibility
 * when the view is already in the target state.
 */
package com.syrifen.liblibrary.helper;

import android.view.View;
import android.view.ViewGroup;

public class ViewHelper {

    /**
     * 显示
     */
    public static void show(View view) {

        if (isVisible(view)) return;
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 从父布局移出
     */
    public static void removeFromParent(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    /**
     * 隐藏
     */
    public static void hide(View view) {

        if (isGone(view)) return;
        // GONE, not INVISIBLE, so the view also gives up its layout space.
        view.setVisibility(View.GONE);
    }

    /**
     * 是否可见
     */
    public static boolean isVisible(View view) {
        // Only the view's own flag is read, so a view inside a hidden parent still counts as
        // visible.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * 是否隐藏
     */
    public static boolean isGone(View view) {
        return view != null && view.getVisibility() == View.GONE;
    }
}
