/*
 * Alternate VIP prompt using the pay_dialog_pay2 layout, with an upgrade area and a watch-video
 * link. The link is shown only when the user has not yet used the trial and the feature is
 * feature100, the same test NeadPayDialog uses. Upgrade routes to VipActivity for logged-in users
 * and otherwise to LoginActivity with neadVip set. The video link calls the callback for logged-in
 * users, or opens login.
 */
package com.login.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;
import com.lib.pay.R;
import com.login.UserManager;
import com.login.VipManager;
import com.login.acticity.LoginActivity;
import com.login.acticity.VipActivity;

public class NeadPayDialog2 extends BaseDialog {

    private ShiYongCallback callback;
    private View seeVideoView;

    @Override
    protected int getLayout() {
        return R.layout.pay_dialog_pay2;
    }

    @Override
    protected void init() {
        seeVideoView = findViewById(R.id.tvToSeeVideo);
        // The upgrade area is registered by id, while the video link is registered through its
        // stored reference, which initDialogData also needs for toggling visibility.
        setOnClickListener(R.id.rlToVip);
        setOnClickListener(seeVideoView);
        setCenter(0.75f);
    }

    @Override
    protected void initDialogData() {
        if (UserManager.getInstance().hasNotTested() && VipManager.getInstance().isFeature100()) {
            seeVideoView.setVisibility(View.VISIBLE);
        } else {
            // A GONE view receives no clicks, so the tvToSeeVideo branch in onClick can only run
            // when the trial condition held at initDialogData.
            seeVideoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlToVip) {
            dismiss();
            if (!UserManager.getInstance().isLogin()) {
                // The cast requires an Activity context, as in NeadPayDialog.
                UiHelper.from((Activity) mContext).putExtra("neadVip", true).startActivity(LoginActivity.class);
            } else {
                UiHelper.from((Activity) mContext).startActivity(VipActivity.class);
            }
        } else if (v.getId() == R.id.tvToSeeVideo) {
            dismiss();
            if (UserManager.getInstance().isLogin()) {
                // Without a callback, a logged-in user's tap on the link only closes the dialog.
                if (callback != null) callback.onUse();
            } else {
                UiHelper.from((Activity) mContext).startActivity(LoginActivity.class);
            }
        }
    }

    public NeadPayDialog2(@NonNull Context context) {
        super(context);
    }

    public void setCallback(ShiYongCallback callback) {
        this.callback = callback;
    }

}
