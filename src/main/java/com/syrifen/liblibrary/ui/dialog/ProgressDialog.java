/*
 * Builds every view once in the constructor: a spinner, a horizontal bar out of 100, a message
 * line and a percent line, then starts in spinner mode. setProgressStyle only swaps which views
 * are visible, so values and messages set before a switch stay in place.
 */
package com.syrifen.liblibrary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrifen.liblibrary.R;

/**
 * 进度弹窗：style 0 为转圈，1 为带百分比的进度条
 */
public class ProgressDialog extends Dialog {

    private final ProgressBar spinner;
    private final ProgressBar bar;
    private final TextView messageView;
    private final TextView valueView;

    public ProgressDialog(Context context) {
        super(context, R.style.dialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        spinner = new ProgressBar(context);
        layout.addView(spinner);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A max of 100 makes the value passed to setProgressValue a percentage.
        bar.setMax(100);
        layout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        messageView = new TextView(context);
        layout.addView(messageView);
        valueView = new TextView(context);
        layout.addView(valueView);
        setContentView(layout);
        setProgressStyle(0);
    }

    public void setCancelOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setProgressStyle(int style) {
        // Only 1 selects the bar and percent line; 0 and any other value show the spinner. The
        // message line is never hidden.
        spinner.setVisibility(style == 1 ? View.GONE : View.VISIBLE);
        bar.setVisibility(style == 1 ? View.VISIBLE : View.GONE);
        valueView.setVisibility(style == 1 ? View.VISIBLE : View.GONE);
    }

    public void setProgressValue(int value) {
        bar.setProgress(value);
        // A value of 45 fills the bar to 45 of 100 and shows "45%".
        valueView.setText(value + "%");
    }

    public void setProgressMessage(String message) {
        messageView.setText(message);
    }
}
