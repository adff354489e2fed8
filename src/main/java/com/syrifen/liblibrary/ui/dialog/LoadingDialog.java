/*
 * Builds a dialog in code from a vertical, centred layout that holds a spinner and a text line,
 * each shown or hidden by the Builder's flags. The constructor is private, so create() is the only
 * way to get one.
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
 * A spinner with an optional message, made by its Builder.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context, R.style.dialog);
    }

    public static class Builder {
        private final Context context;
        /**
         * Cancelable unless told otherwise; showMessage and showProgress start false, so a Builder
         * left as it is gives a dialog with nothing visible.
         */
        private boolean cancelable = true;
        private boolean showMessage;
        private boolean showProgress;
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setShowMessage(boolean showMessage) {
            this.showMessage = showMessage;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        public LoadingDialog create() {
            // Each call builds a new dialog with new views from the builder's current settings.
            LoadingDialog dialog = new LoadingDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
            layout.addView(progressBar);
            TextView textView = new TextView(context);
            // The text is set even when hidden; a null message leaves it empty.
            textView.setText(message);
            textView.setVisibility(showMessage ? View.VISIBLE : View.GONE);
            layout.addView(textView);
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
