/*
 * Adds a progress-reporting dialog on top of the loading dialog from LibLoadingDialogView. The
 * static factory methods build Bundles that carry a message under KEY_PROGRESS_MSG for
 * showProgressDialog. One of the init methods must run first, because it creates the
 * ProgressDialog that showProgressDialog, setProgress and onDismiss use directly. Each init
 * override calls super, so the weak context and the destroy callback are still set up.
 */
package com.syrifen.liblibrary.ui.loading;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.ui.dialog.ProgressDialog;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;

public class DialogHelper extends LibLoadingDialogView {

    /**
     * Bundle key that showProgressDialog reads for the message text; each factory method writes a
     * resource string under it.
     */
    public final static String KEY_PROGRESS_MSG = "progress_msg";

    /**
     * Null until initWithContext or initWithFragment runs; a later init call replaces it with a
     * new dialog.
     */
    private ProgressDialog progressDialog;

    public static Bundle createSavingBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(DialogHelper.KEY_PROGRESS_MSG, ResourceUtils.getString(R.string.saving));
        return bundle;
    }
    public static Bundle createDownloadWaitingBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(DialogHelper.KEY_PROGRESS_MSG, ResourceUtils.getString(R.string.download_waiting));
        return bundle;
    }
    /**
     * Same shape as the other factories, using the R.string.sc resource as the message.
     */
    public static Bundle createProgressBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(DialogHelper.KEY_PROGRESS_MSG, ResourceUtils.getString(R.string.sc));
        return bundle;
    }

    @Override
    public void initWithContext(Bundle bundle, Context context) {
        super.initWithContext(bundle, context);
        // The dialog is built with the given context and cannot be cancelled by touching outside
        // it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelOutside(false);
    }

    @Override
    public void showProgressDialog(Bundle bundle) {
        // A null bundle, a missing key or an empty string all fall back to the loading string. The
        // style falls back to 0 when the bundle is null or has no "style" int; for example,
        // createSavingBundle() shows the saving text with style 0.
        String progressMsg = "";
        int style = 0;
        if (bundle != null) {
            progressMsg = bundle.getString(KEY_PROGRESS_MSG, "");
            style = bundle.getInt("style", 0);
        }
        if (TextUtils.isEmpty(progressMsg)) {
            progressMsg = ResourceUtils.getString(R.string.loading);
        }
        progressDialog.setProgressStyle(style);
        // Resetting to 0 on every show keeps a reused dialog from starting at the value it had
        // last time.
        progressDialog.setProgressValue(0);
        progressDialog.setProgressMessage(progressMsg);
        progressDialog.show();
    }

    @Override
    public void setProgress(Bundle bundle, int progress) {
        LogUtils.debug("setProcessToDialog ==> " + progress);
        // The bundle is ignored; the value goes straight to the dialog and is logged for
        // debugging.
        progressDialog.setProgressValue(progress);
    }

    @Override
    public void initWithFragment(Bundle bundle, Fragment fragment) {
        super.initWithFragment(bundle, fragment);
        // Uses the fragment's context, matching the superclass, which also takes its context from
        // this fragment.
        progressDialog = new ProgressDialog(fragment.getContext());
        progressDialog.setCancelOutside(false);
    }

    @Override
    public void onDismiss(Bundle bundle) {
        // Closes only the progress dialog; the superclass loading dialog is closed through
        // hideLoading or dismissDialog.
        progressDialog.dismiss();
    }

}
