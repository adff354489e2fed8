/*
 * Shows a titled progress bar and percentage text for a save job. show(String) stores the title
 * that initDialogData puts into tv_title. setProgress updates the bar and the label together.
 * Tapping tv_ensure dismisses the dialog and then calls the registered callback's cancel.
 */
package com.zenvivik.audioext.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvivik.audioext.R;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;

@BindLayout(R.layout.dialog_save_process)
public class SaveProgressDialog extends BaseDialog {

    private ProgressBar progressHorizontalBar;
    private TextView tv_process;
    private TextView tv_title;
    private String titleText;

    @Override
    protected void init() {
        progressHorizontalBar = findViewById(R.id.progressHorizontalBar);
        tv_process = findViewById(R.id.tv_process);
        tv_title = findViewById(R.id.tv_title);
        setOnClickListener(R.id.tv_ensure);
        setCenter(0.8f);
    }

    @Override
    protected void initDialogData() {
        tv_title.setText(titleText);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ensure) {
            // The dialog is dismissed before cancel runs, so the callback never sees it still
            // open.
            dismiss();
            if (null != callback) {
                callback.cancel();
            }
        }
    }

    public void setProgress(int progress) {
        // Views exist only once the dialog has been created; earlier updates are dropped, not
        // queued, so only later calls show.
        if (isCreate) {
            progressHorizontalBar.setProgress(progress);
            // An input of 42 sets the bar to 42 and the label to "42%".
            tv_process.setText(progress + "%");
        }
    }

    public void show(String s) {
        // The title is stored before super.show() so it is in place when initDialogData reads it.
        titleText = s;
        super.show();
    }

    public interface ProgressDialogCallback {
        void cancel();
    }

    private ProgressDialogCallback callback;

    public void setCallback(ProgressDialogCallback callback) {
        this.callback = callback;
    }

    public SaveProgressDialog(@NonNull Context context) {
        super(context);
    }
}
