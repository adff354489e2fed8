/*
 * Confirmation dialog for logging out, using the same pay_dialog_pt layout and buttons as
 * LoginCancleDialog. Cancel only closes it. Confirm performs the logout itself, with no callback:
 * it stores an empty LoginBean in UserManager and an empty VipInfoBean in VipManager, then posts
 * UserManager.userLoginOut on RxBus. Other parts of the app subscribed to that event can then
 * react to the logout.
 */
package com.login.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.api.bean.LoginBean;
import com.api.bean.VipInfoBean;
import com.syrifen.liblibrary.http.rx.RxBus;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;
import com.lib.pay.R;
import com.login.UserManager;
import com.login.VipManager;

public class LoginOutDialog extends BaseDialog {

    private TextView titleText;
    private TextView contentText;
    private TextView cancelText;
    private TextView sureText;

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
        setOnClickListener(cancelText);
        setOnClickListener(sureText);
        setCenter(.75f);
    }

    @Override
    protected void initDialogData() {
        titleText.setText("提示");
        contentText.setText("是否退出登录?");
        cancelText.setText("取消");
        sureText.setText("确定");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_sure) {
            dismiss();
            // Both stores are cleared before the event is posted. That way any subscriber that
            // reads UserManager or VipManager while handling userLoginOut already sees the
            // logged-out state.
            UserManager.getInstance().saveLoginBean(new LoginBean());
            VipManager.getInstance().setVipInfo(new VipInfoBean());
            RxBus.getInstance().post(UserManager.userLoginOut);
        }
    }

    public LoginOutDialog(@NonNull Context context) {
        super(context);
    }
}
