/*
 * Confirmation dialog asking whether to deregister the logged-in account, built on the shared
 * pay_dialog_pt layout. Cancel only closes the dialog. Confirm closes it and then notifies the
 * callback, so the dialog itself changes no account state and the caller does the actual work.
 */
package com.login.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.syrifen.liblibrary.ui.dialog.BaseDialog;
import com.lib.pay.R;

public class LoginCancleDialog extends BaseDialog {

    private TextView titleText;
    private TextView contentText;
    private TextView cancelText;
    private TextView sureText;
    private LoginCancleCallback callback;

    @Override
    protected int getLayout() {
        return R.layout.pay_dialog_pt;
    }

    @Override
    protected void init() {
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        cancelText = findViewById(R.id.tv_cancel);
        sureText = findViewById(R.id.tv_sure);
        // The dialog is the listener for both buttons, and onClick tells them apart by view id.
        setOnClickListener(cancelText);
        setOnClickListener(sureText);
        setCenter(.75f);
    }

    @Override
    protected void initDialogData() {
        titleText.setText("提示");
        contentText.setText("是否注销登录账号?");
        cancelText.setText("取消");
        sureText.setText("确定");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_sure) {
            dismiss();
            // Without a callback set through setCallback, confirm just closes the dialog.
            if (callback != null) callback.onConfirm();
        }
    }

    public LoginCancleDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Implemented by the caller to perform the deregistration once the user confirms.
     */
    public interface LoginCancleCallback {
        void onConfirm();
    }

    public void setCallback(LoginCancleCallback callback) {
        this.callback = callback;
    }
}
