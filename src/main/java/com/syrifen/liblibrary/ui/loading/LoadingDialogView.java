/*
 * Defines a loading and progress dialog driven by Bundles. An init method binds it to a Context or
 * Fragment, show, hide and progress calls follow, and OnDialogCallback reports a result code and
 * payload back.
 */
package com.syrifen.liblibrary.ui.loading;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface LoadingDialogView {

    interface OnDialogCallback {

        void onResult(int result, Object object);
    }

    /**
     * Expected to be called before any show, hide or progress call.
     */
    void initWithContext(Bundle bundle, Context context);

    void onBeforeShow(Bundle bundle);

    void hideLoading(Bundle bundle);

    void dismissDialog(Bundle bundle);

    void onExtraEvent(Bundle bundle, Object object);

    void showLoading(Bundle bundle);

    void initWithFragment(Bundle bundle, Fragment fragment);

    void setDialogCallback(OnDialogCallback callback);

    void setProgress(Bundle bundle, int progress);

    void showProgressDialog(Bundle bundle);

    void onHideFinished(Bundle bundle);

    void onDismiss(Bundle bundle);

    void onReset(Bundle bundle);

}
