/*
 * Caches the signed-in user's login record in memory, loading it lazily from preferences and
 * writing it back each time it is replaced; the getters and the login check read that cache. It
 * also drives two view-model flows. The ad check starts one price request and, when the result
 * arrives, answers through a callback and records the answer in memory. The logout flow asks for
 * confirmation before calling the server, then clears the login and VIP records and broadcasts the
 * logout event.
 */
package com.login;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.api.UserViewModel;
import com.api.bean.BaseBean;
import com.api.bean.CancleLoginBean;
import com.api.bean.LoginBean;
import com.api.bean.VipInfoBean;
import com.api.bean.VipPriceBean;
import com.api.callback.FileDataCallback;
import com.api.callback.NeadAdCallback;
import com.syrifen.liblibrary.db.sp.SpUtil;
import com.syrifen.liblibrary.http.rx.RxBus;
import com.syrifen.liblibrary.mvvm.BaseViewModel;
import com.syrifen.liblibrary.mvvm.ModuleResult;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.login.dialog.LoginCancleDialog;
import com.login.dialog.LoginOutDialog;

public class UserManager {
    /**
     * Created on first use by getInstance and shared by every caller afterwards.
     */
    private static UserManager instance;

    private static final String userNeadAd = "user_nead_ad";

    public static final String userLogin = "user_login";
    public static final String userLoginOut = "user_login_out";
    private static final String userKey = "user_key";
    private static final String userSpName = "user_sp_name";

    /**
     * Stays null until ensureLoginBean or saveLoginBean runs. After ensureLoginBean it is never
     * null, so the getters can dereference it directly.
     */
    private LoginBean loginBean;

    /**
     * Kept only in memory. It is false until checkNeedAd delivers a result or setNeedAd is called.
     */
    private boolean needAd;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * When nothing is stored, an empty LoginBean is used but not written back, so preferences stay
     * empty until saveLoginBean runs.
     */
    private void ensureLoginBean() {
        if(loginBean == null){
            loginBean = (LoginBean) SpUtil.getObject(userSpName, userKey);
            if(loginBean == null){
                loginBean = new LoginBean();
            }
        }
    }


    public String getAccessToken() {
        ensureLoginBean();
        return loginBean.getAccessToken();
    }

    public String getNickName(){
        ensureLoginBean();
        return loginBean.getNickName();
    }

    public String getUserCode(){
        ensureLoginBean();
        return loginBean.getUserCode();
    }

    public String getUserHeader(){
        ensureLoginBean();
        return loginBean.getUserHeader();
    }

    public void showLoginOutDialog(Context context){
        new LoginOutDialog(context).show();
    }


    public void checkNeedAd(FragmentActivity activity, NeadAdCallback callback){
        if(callback == null){
            return;
        }
        // Binding ties the view model to the activity, so the observer below is cleared with the
        // activity's lifecycle.
        final UserViewModel viewModel = BaseViewModel.bind(activity, UserViewModel.class);
        viewModel.vipPriceData2.observe(activity, new Observer<ModuleResult<BaseBean<VipPriceBean>>>() {
            @Override
            public void onChanged(@Nullable ModuleResult<BaseBean<VipPriceBean>> result) {
                // Removing itself makes this a one-shot listener, so later price updates never
                // call the callback again.
                viewModel.vipPriceData2.removeObserver(this);
                // The answer ignores the result argument and reads feature 200 from VipManager's
                // cached price data.
                boolean neadAd = !VipManager.getInstance().isFeature200();
                LogUtils.debug("neadAd ===> 2  " + neadAd);
                if(neadAd){
                    callback.neadAd(true);
                }else {
                    callback.neadAd(false);
                }
                // Stored so that isNeedAd can report the same answer later.
                UserManager.getInstance().setNeedAd(neadAd);
            }
        });
        viewModel.vipPrice();
    }

    public void saveLoginBean(LoginBean bean){
        loginBean = bean;
        // Uses the same preference name and key that ensureLoginBean reads, so the next process
        // start restores this bean.
        SpUtil.putObject(bean, userSpName, userKey);
    }

    public void getFileData(String  path, FileDataCallback callback){
        // This view model is created directly and is not bound to any activity lifecycle.
        new UserViewModel().fileData(path, callback);
    }

    public void logout(final BaseActivity activity){
        final UserViewModel viewModel = BaseViewModel.bind(activity, UserViewModel.class);
        activity.registerLoadingViewModel(viewModel);
        viewModel.cancleLoginData.observe(activity, new Observer<BaseBean<CancleLoginBean>>() {
            @Override
            public void onChanged(BaseBean<CancleLoginBean> baseBean) {
                // The first emission, whatever its content, runs this logout once and then
                // detaches.
                viewModel.cancleLoginData.removeObserver(this);
                // An empty bean has no user code, so isLogin turns false and the stored record is
                // overwritten.
                UserManager.getInstance().saveLoginBean(new LoginBean());
                VipManager.getInstance().setVipInfo(new VipInfoBean());
                // Subscribers of the bus receive the userLoginOut string as the logout signal.
                RxBus.getInstance().post(userLoginOut);
                ToastUtils.showShort("已注销登录");
            }
        });
        LoginCancleDialog cancleDialog =new LoginCancleDialog(activity);
        cancleDialog.setCallback(new LoginCancleDialog.LoginCancleCallback() {
            @Override
            public void onConfirm() {
                // The server request is made only on confirm. If the dialog is dismissed, the
                // observer above stays attached until the activity's lifecycle ends it.
                viewModel.cancleLogin();
            }
        });
        cancleDialog.show();
    }

    public boolean isLogin() {
        // A user counts as logged in exactly when the cached user code is non-empty.
        return !TextUtils.isEmpty(getUserCode());
    }

    public boolean isNeedAd() {
        return needAd;
    }

    /**
     *  Whether the current user code equals the reserved code.
     */
    public boolean isSpecialUser(){
        return TextUtils.equals(getUserCode(), "umxtst");
    }


    public void setNeedAd(boolean needAd) {
        this.needAd = needAd;
    }

    /**
     *  Stores the test flag in preferences.
     */
    public void saveTestFlag(){
        SpUtil.putBoolean("test", "testok", true);
    }

    /**
     *  Whether the test flag has not been stored yet.
     */
    public boolean hasNotTested(){
        // Defaults to false when unset, so this returns true until saveTestFlag writes the same
        // name and key.
        return  !SpUtil.getBoolean("test", "testok", false);
    }
}
