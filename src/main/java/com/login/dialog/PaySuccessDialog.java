/*
 * Bottom dialog shown while a payment is processed. It starts in a loading state with the text
 * "支付中...". When the caller calls showSuccess, the loading view is swapped for a TickView and the
 * tick is checked. The tick's animation-end listener, installed in init, then dismisses the dialog
 * and calls PaySuccessCallback.onFinished. The expected order is show, then showSuccess once
 * payment is confirmed. The callback fires only after the tick animation ends, not when
 * showSuccess is called.
 */
package com.login.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.syrifen.liblibrary.ui.dialog.BaseDialog;
import com.lib.pay.R;
import com.login.loding.LoadingView;
import com.login.loding.TickAnimatorListener;
import com.login.loding.TickView;

public class PaySuccessDialog extends BaseDialog {

    private LoadingView loadingView;
    private TickView tickView;
    private PaySuccessCallback callback;

    @Override
    protected int getLayout() {
        return R.layout.pay_dialog_success;
    }

    @Override
    protected void init() {
        loadingView = findViewById(R.id.lodView);
        tickView = findViewById(R.id.tkView);
        // The listener is installed once in init, and the end of the tick animation is the only
        // place this class dismisses itself and notifies the caller.
        tickView.getConfig().setTickAnimatorListener(new TickAnimatorListener() {
            @Override
            public void onAnimationStart(TickView tickView) {

            }

            @Override
            public void onAnimationEnd(TickView tickView) {
                dismiss();
                if (callback != null)
                    callback.onFinished();
            }
        });
        loadingView.setLoadingText("支付中...");
        setOnClickListener(tickView);
        setBottom();
        setBottomIn();
        cancelable(false);
    }

    @Override
    protected void initDialogData() {
        // Each time the data is initialised, the dialog returns to the loading state and the tick
        // is unchecked. A reused dialog therefore shows loading again rather than a stale tick.
        loadingView.setVisibility(View.VISIBLE);
        tickView.setVisibility(View.GONE);
        tickView.setChecked(false);
    }

    /**
     * Calling this before init has found the views would hit null fields. After it, dismissal and
     * onFinished wait for the tick listener above.
     */
    public void showSuccess() {
        loadingView.setVisibility(View.GONE);
        tickView.setVisibility(View.VISIBLE);
        tickView.setChecked(true);
    }

    public PaySuccessDialog(@NonNull Context context) {
        super(context);
    }

    public interface PaySuccessCallback {
        void onFinished();
    }

    public void setCallback(PaySuccessCallback callback) {
        this.callback = callback;
    }

}
