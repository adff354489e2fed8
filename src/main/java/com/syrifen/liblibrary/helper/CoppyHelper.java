/*
 * Puts the given text on the system clipboard as a plain-text clip, using the context from
 * LibUtils.getContext().
 */
package com.syrifen.liblibrary.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.syrifen.liblibrary.utils.LibUtils;

public class CoppyHelper {

    public static void copyToClipboard(String text) {

        ClipboardManager clipboard = (ClipboardManager) LibUtils.getContext().
                getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText("Label", text);
        // If the clipboard service is unavailable, the text is silently not copied.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }


}
