/*
 * Shows the account page: nickname or a login prompt, plus entries for VIP, about, agreement,
 * privacy, logout and account cancel. showLoginState runs once in initData, then again whenever a
 * login or logout event arrives over RxBus. onClick reads the login state fresh on each tap, so
 * every branch acts on the current state rather than on a cached one.
 */
package com.zenvivik.audioext.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.zenvivik.audioext.R;
import com.login.UserManager;
import com.login.acticity.AboutActivity;
import com.login.acticity.H5Activity;
import com.login.acticity.LoginActivity;
import com.login.acticity.VipActivity;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.DataHelper;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.http.rx.RxBusCallback;
import com.syrifen.liblibrary.http.rx.RxBusInit;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;

/**
 * 我的: the login state and the account entries; follows login and logout over RxBus.
 */
@BindLayout(R.layout.fragment_my)
public class MyFragment extends BaseFragment {

    private TextView tvNickName;
    /**
     * Both rows are shown only while logged in.
     */
    private View llLoginOut, llCancel;

    @Override
    protected void initView() {
        tvNickName = findViewById(R.id.tvNickName);
        llLoginOut = findViewById(R.id.llLoginOut);
        llCancel = findViewById(R.id.llCancel);
        // Listens for String events on RxBus. Only the two UserManager login events cause a
        // redraw.
        new RxBusInit<>(String.class, this, new RxBusCallback<String>() {
            @Override
            public void onEvent(String event) {
                // The constant is the receiver of equals, so a null event does not throw.
                if (UserManager.userLogin.equals(event) || UserManager.userLoginOut.equals(event)) {
                    showLoginState();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Draws the state once at start-up; after that only the RxBus events above refresh it.
        showLoginState();
    }

    @Override
    protected void initClick() {
        // The nickname view stays clickable when logged in, but onClick ignores the tap in that
        // case.
        setOnClickListener(tvNickName);
        setOnClickListener(R.id.llVip);
        setOnClickListener(R.id.llAbout);
        setOnClickListener(R.id.llAgreement);
        setOnClickListener(R.id.llPrivacy);
        setOnClickListener(llLoginOut);
        setOnClickListener(llCancel);
    }

    /**
     * Uses the views found in initView, so it must not run before initView.
     */
    private void showLoginState() {
        boolean login = UserManager.getInstance().isLogin();
        // When logged out, the text reads "点击登录", which asks the user to tap to log in.
        tvNickName.setText(login ? UserManager.getInstance().getNickName() : "点击登录");
        llLoginOut.setVisibility(login ? View.VISIBLE : View.GONE);
        llCancel.setVisibility(login ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Read on each tap so the choice matches the current login state.
        boolean login = UserManager.getInstance().isLogin();
        switch (v.getId()) {
            case R.id.tvNickName:
                if (!login) {
                    UiHelper.from(this).startActivity(LoginActivity.class);
                }
                break;
            case R.id.llVip:
                if (login) {
                    UiHelper.from(this).startActivity(VipActivity.class);
                } else {
                    // When logged out, the VIP row opens login with the "neadVip" extra set to
                    // true instead of opening the VIP page.
                    UiHelper.from(this).putExtra("neadVip", true).startActivity(LoginActivity.class);
                }
                break;
            case R.id.llAbout:
                UiHelper.from(this).startActivity(AboutActivity.class);
                break;
            case R.id.llAgreement:
                // Both policy rows open the same H5Activity; only the title and the URL taken from
                // DataHelper's data differ.
                UiHelper.from(this).putExtra("key_title", "用户协议")
                        .putExtra("key_url", DataHelper.getInstance().getData().XIEYI)
                        .startActivity(H5Activity.class);
                break;
            case R.id.llPrivacy:
                UiHelper.from(this).putExtra("key_title", "隐私政策")
                        .putExtra("key_url", DataHelper.getInstance().getData().ZHEENGCE)
                        .startActivity(H5Activity.class);
                break;
            case R.id.llLoginOut:
                // Logout goes through a dialog shown by UserManager.
                UserManager.getInstance().showLoginOutDialog(mContext);
                break;
            case R.id.llCancel:
                // Calls logout at once, with no dialog. The cast requires the host activity to be
                // a BaseActivity, or it throws a ClassCastException.
                UserManager.getInstance().logout((BaseActivity) mContext);
                break;
        }
    }
}
