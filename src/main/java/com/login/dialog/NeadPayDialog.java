/*
 * Prompt shown when a feature needs VIP. initDialogData reads the user's state from the
 * UserManager and VipManager singletons and chooses between two layouts of the buttons. If the
 * user has not yet used the trial and the feature is feature100, the left button offers a trial
 * and is marked selected. Otherwise it is a plain cancel. The selected flag carries that choice to
 * onClick. On click, the trial goes to the callback for logged-in users and to login otherwise.
 * Upgrade goes to VipActivity, or to LoginActivity with neadVip set when the user is not logged
 * in.
 */
package com.login.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;
import com.lib.pay.R;
import com.login.UserManager;
import com.login.VipManager;
import com.login.acticity.LoginActivity;
import com.login.acticity.VipActivity;

public class NeadPayDialog extends BaseDialog {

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
        titleText.setText("提示");
        // Both conditions must hold to offer the trial. If either fails, the dialog only offers
        // the upgrade.
        if (UserManager.getInstance().hasNotTested() && VipManager.getInstance().isFeature100()) {
            contentText.setText("该功能需要升级为VIP方可使用,新用户可免费试用一次!");
            cancelText.setText("去试用");
            sureText.setText("去升级");
            // selected marks the left button as the trial button
            cancelText.setSelected(true);
        } else {
            contentText.setText("该功能需要升级为VIP方可使用");
            cancelText.setText("取消");
            sureText.setText("去升级");
            cancelText.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
            // onClick decides from the button's selected flag rather than querying the managers
            // again, so the action always matches the text the user saw. An unselected left button
            // only dismisses.
            if (v.isSelected()) {
                if (UserManager.getInstance().isLogin()) {
                    if (callback != null) callback.onUse();
                } else {
                    // mContext is cast to Activity, so this dialog must be constructed with an
                    // Activity context or this line throws ClassCastException.
                    UiHelper.from((Activity) mContext).startActivity(LoginActivity.class);
                }
            }
        } else if (v.getId() == R.id.tv_sure) {
            dismiss();
            if (UserManager.getInstance().isLogin()) {
                UiHelper.from((Activity) mContext).startActivity(VipActivity.class);
            } else {
                // Only the upgrade path passes neadVip=true to LoginActivity; the trial path's
                // login above passes no extra.
                UiHelper.from((Activity) mContext).putExtra("neadVip", true).startActivity(LoginActivity.class);
            }
        }
    }

    public NeadPayDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The callback is used only by the trial path, and only when the user is logged in.
     */
    public void setCallback(ShiYongCallback callback) {
        this.callback = callback;
    }

}
