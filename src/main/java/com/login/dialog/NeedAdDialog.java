/*
 * Prompt asking the user to watch a short clip before using a feature, reusing the
 * pay_dialog_neadpay layout with fixed texts. Unlike NeadPayDialog, it checks no login or VIP
 * state. Cancel only closes it. Confirm closes it and hands control to the caller through
 * ShiYongCallback.onUse, where the caller is expected to play the clip and then unlock the
 * feature.
 */
package com.login.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.syrifen.liblibrary.ui.dialog.BaseDialog;
import com.lib.pay.R;

public class NeedAdDialog extends BaseDialog {

    private TextView titleText;
    private TextView contentText;
    private TextView cancelText;
    private TextView sureText;
    private ShiYongCallback callback;

    @Override
    protected int getLayout() {
        return R.layout.pay_dialog_neadpay;
    }

    @Override
    protected void init() {
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        cancelText = findViewById(R.id.tv_cancel);
        sureText = findViewById(R.id.tv_sure);
        setOnClickListener(cancelText);
        setOnClickListener(sureText);
        setCenter(.75f);
    }

    @Override
    protected void initDialogData() {
        titleText.setText("温馨提示");
        contentText.setText("该功能需要升观看一小段方可使用");
        cancelText.setText("取消");
        sureText.setText("去观看并使用");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_sure) {
            dismiss();
            // The dialog does nothing beyond dismissing. If no callback was set, confirm behaves
            // like cancel.
            if (callback != null) callback.onUse();
        }
    }

    public NeedAdDialog(@NonNull Context context) {
        super(context);
    }

    public void setCallback(ShiYongCallback callback) {
        this.callback = callback;
    }

}
