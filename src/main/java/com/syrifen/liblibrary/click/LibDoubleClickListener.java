package com.syrifen.liblibrary.click;

import android.view.View;

import com.syrifen.liblibrary.utils.Utils;

/**
 * Hands a click on to the wrapped listener unless it follows the last click too quickly.
 */
public class LibDoubleClickListener implements View.OnClickListener {

    private final View.OnClickListener listener;

    public LibDoubleClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastDoubleClick()) {
            listener.onClick(v);
        }
    }
}
