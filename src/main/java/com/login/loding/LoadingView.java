/*
 * Builds its two children in code, centered and stacked vertically, so it needs no layout file;
 * afterwards only the text can be changed.
 */
package com.login.loding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner over a line of text.
 */
public class LoadingView extends LinearLayout {

    private final TextView textView;

    /**
     * The only constructor is the two-argument one used when the view is inflated from XML.
     */
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        addView(textView = new TextView(context));
    }

    public void setLoadingText(String text) {
        textView.setText(text);
    }
}
