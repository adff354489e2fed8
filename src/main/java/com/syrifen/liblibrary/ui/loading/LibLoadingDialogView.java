/*
 * Shows and hides a non-cancelable LoadingDialog bound to a weakly held Context. Either init
 * method stores the context and registers a destroy callback on a LifecycleHelper that dismisses
 * the dialog. showLoading and hideLoading then build the dialog on demand through ensureDialog.
 * The remaining interface hooks are empty here so that subclasses override only what they need,
 * and dialogCallback is kept for them.
 */
package com.syrifen.liblibrary.ui.loading;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.helper.lifecycle.LifcycleDestroyCallback;
import com.syrifen.liblibrary.helper.lifecycle.LifecycleHelper;
import com.syrifen.liblibrary.ui.dialog.LoadingDialog;
import com.syrifen.liblibrary.utils.LogUtils;

import java.lang.ref.WeakReference;

public class LibLoadingDialogView implements LoadingDialogView {

    /**
     * Built once by ensureDialog and reused afterwards; it is never reset to null.
     */
    private LoadingDialog loadingDialog;
    protected OnDialogCallback dialogCallback;
    private LifecycleHelper lifecycleHelper;

    /**
     * Held weakly so this view does not keep a Context alive; once the reference is cleared,
     * ensureDialog returns false and showing or hiding does nothing.
     */
    private WeakReference<Context> contextRef;

    /**
     * Returns false before any init call, after the context is gone, or while an Activity context
     * is finishing. Otherwise it builds the dialog on first use with the loading message and
     * progress shown and cancel disabled, then reports whether a dialog exists.
     */
    private boolean ensureDialog() {
        if (contextRef == null) {
            return false;
        }
        Context context = contextRef.get();
        if (context == null) {
            return false;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return false;
            }
        }

        if (loadingDialog == null) {
            LoadingDialog.Builder builder = new LoadingDialog.Builder(context);
            builder.setCancelable(false);
            builder.setShowMessage(true);
            builder.setMessage(context.getResources().getString(R.string.loading));
            builder.setShowProgress(true);
            loadingDialog = builder.create();
        }
        return loadingDialog != null;
    }

    @Override
    public void initWithContext(Bundle bundle, Context context) {
        // Each call replaces the context and creates a new LifecycleHelper with its own destroy
        // callback.
        contextRef = new WeakReference<>(context);
        this.lifecycleHelper = new LifecycleHelper(context);
        registerLifecycleCallback();
        LogUtils.debug("LibLoadingDialogView : initLoading => Context");
    }

    @Override
    public void onBeforeShow(final Bundle bundle) {

    }

    @Override
    public void hideLoading(final Bundle bundle) {
        // If no dialog was built yet but the context is live, ensureDialog builds one first and
        // this call then dismisses it.
        if (ensureDialog()) {
            loadingDialog.dismiss();
            LogUtils.debug("LibLoadingDialogView : hindLoading => ");
        }
    }

    @Override
    public void dismissDialog(Bundle bundle) {
        // Checks only that a dialog exists and is showing, not the context, so it still works once
        // the weak reference is cleared; this is why the destroy callback uses it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading(final Bundle bundle) {
        if (ensureDialog()) {
            loadingDialog.show();
            LogUtils.debug("LibLoadingDialogView : showLoading => ");
        }
    }

    @Override
    public void initWithFragment(Bundle bundle, Fragment fragment) {
        // Fragment.getContext() is null when the fragment is not attached; ensureDialog then
        // returns false for every show and hide call.
        contextRef = new WeakReference<>(fragment.getContext());
        this.lifecycleHelper = new LifecycleHelper(fragment);
        registerLifecycleCallback();
        LogUtils.debug("LibLoadingDialogView : initLoading => Fragment");
    }

    /**
     * lifecycleHelper must already be assigned; both init methods set it just before calling this.
     */
    private void registerLifecycleCallback() {
        lifecycleHelper.setDestroyCallback(new LifcycleDestroyCallback() {
            @Override
            public void onDestroy() {
                dismissDialog(null);
            }
        });
    }

    @Override
    public void onExtraEvent(Bundle bundle, Object object) {

    }

    @Override
    public void setDialogCallback(OnDialogCallback onDialogCallback) {
        // Stored for subclasses; nothing in this class invokes it.
        this.dialogCallback = onDialogCallback;
    }

    @Override
    public void showProgressDialog(Bundle bundle) {
    }

    @Override
    public void setProgress(Bundle bundle, int progress) {

    }

    @Override
    public void onHideFinished(Bundle bundle) {

    }

    @Override
    public void onDismiss(Bundle bundle) {
    }

    @Override
    public void onReset(Bundle bundle) {
    }

}
