/*
 * Drives a non-cancelable SaveProgressDialog as a loading view. One of the two init methods builds
 * the dialog, showProgressDialog resets it to 0 and shows a message, setProgress moves it, and
 * onDismiss closes it. The dialog's cancel callback is passed on as dialogCallback.onResult(0,
 * null). Every method after init uses progressDialog, so an init call must come first.
 */
package com.zenvivik.audioext.ui.helper;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zenvivik.audioext.ui.dialog.SaveProgressDialog;
import com.syrifen.liblibrary.ui.loading.DialogHelper;
import com.syrifen.liblibrary.ui.loading.LibLoadingDialogView;
import com.syrifen.liblibrary.utils.LogUtils;

public class DialogSaveProcessHelper extends LibLoadingDialogView {

    private SaveProgressDialog progressDialog;

    /**
     * Builds the Bundle for showProgressDialog, holding msg under DialogHelper.KEY_PROGRESS_MSG.
     */
    public static Bundle createArguments(String msg){
        Bundle args=new Bundle();
        args.putString(DialogHelper.KEY_PROGRESS_MSG,msg);
        return args;
    }

    @Override
    public void initWithContext(Bundle bundle, Context context) {
        super.initWithContext(bundle, context);
        progressDialog=new SaveProgressDialog(context);
        progressDialog.cancelable(false);
        progressDialog.setCallback(new SaveProgressDialog.ProgressDialogCallback() {
            @Override
            public void cancel() {
                if(null!=dialogCallback){
                    dialogCallback.onResult(0,null);
                }
            }
        });
    }

    @Override
    public void showProgressDialog(Bundle bundle) {
        // A missing key yields "", which TextUtils.isEmpty treats like an empty message and
        // replaces with the default text.
        String msg = bundle.getString(DialogHelper.KEY_PROGRESS_MSG,"");
        if(TextUtils.isEmpty(msg)){
            msg="加载中";
        }
        // Reset before showing, so a reused dialog starts from 0 rather than from the last run's
        // value.
        progressDialog.setProgress(0);
        progressDialog.show(msg);
    }

    @Override
    public void setProgress(Bundle args, int progress) {
        LogUtils.debug("setProcessToDialog ==> " + progress);
        // Values over 99 are held at 99, so 100 or 150 both show 99; values below 0 pass through
        // unchanged.
        if (progress > 99) {
            progress = 99;
        }
        progressDialog.setProgress(progress);
    }

    @Override
    public void initWithFragment(Bundle bundle, Fragment fragment) {
        super.initWithFragment(bundle, fragment);
        progressDialog=new SaveProgressDialog(fragment.getContext());
        progressDialog.cancelable(false);
        progressDialog.setCallback(new SaveProgressDialog.ProgressDialogCallback() {
            @Override
            public void cancel() {
                if(null!=dialogCallback){
                    dialogCallback.onResult(0,null);
                }
            }
        });
    }

    @Override
    public void onDismiss(Bundle args) {
        progressDialog.dismiss();
    }
}
