/*
 * Issues the account server requests through the UserModule that getModule returns, and hands the
 * answers to observers through the LiveData fields. vipPrice passes every result, failed or not,
 * to vipPriceData2. The other BaseBean requests go through request, which toggles loaddingState,
 * shows a toast on failure, and publishes only answers whose code is CODE_OK. The calls that need
 * a token read it from UserManager at the moment they are made. fileData skips LiveData and gives
 * result.data straight to a callback.
 */
package com.api;

import android.arch.lifecycle.MutableLiveData;

import com.api.bean.BaseBean;
import com.api.bean.CancleLoginBean;
import com.api.bean.LoginBean;
import com.api.bean.PayInfoBean;
import com.api.bean.VipInfoBean;
import com.api.bean.VipPriceBean;
import com.api.callback.FileDataCallback;
import com.lib.pay.um.login.AuthModel;
import com.login.UserManager;
import com.login.VipManager;
import com.syrifen.liblibrary.http.rx.RxBus;
import com.syrifen.liblibrary.mvvm.BaseViewModel;
import com.syrifen.liblibrary.mvvm.ModuleCall;
import com.syrifen.liblibrary.mvvm.ModuleCallback;
import com.syrifen.liblibrary.mvvm.ModuleResult;
import com.syrifen.liblibrary.utils.ToastUtils;

/**
 * 账号、会员与支付的请求。应答正确时放进对应的 LiveData；会员价格与会员信息先存进 VipManager，
 * 价格另经 RxBus 发出 "vip_price"。
 */
public class UserViewModel extends BaseViewModel {

    /**
     * Holds the whole ModuleResult rather than just the bean, so observers can tell a failed
     * request from a server error code.
     */
    public final MutableLiveData<ModuleResult<BaseBean<VipPriceBean>>> vipPriceData2 = new MutableLiveData<>();
    public final MutableLiveData<BaseBean<VipInfoBean>> vipInfoData = new MutableLiveData<>();
    public final MutableLiveData<BaseBean<LoginBean>> loginWxData = new MutableLiveData<>();
    public final MutableLiveData<BaseBean<CancleLoginBean>> cancleLoginData = new MutableLiveData<>();
    public final MutableLiveData<BaseBean<PayInfoBean>> payInfoData = new MutableLiveData<>();

    /**
     * 失败时也交给 vipPriceData2，此时 VipManager 仍是上次的价格
     */
    public void vipPrice() {
        getModule(UserModule.class).vipPrice().enqueue(new ModuleCallback<BaseBean<VipPriceBean>>() {
            @Override
            public void onModuleCallback(ModuleResult<BaseBean<VipPriceBean>> result) {
                if (isOk(result)) {
                    // Stored before the RxBus post, so any subscriber that reads VipManager on the
                    // event finds the new prices.
                    VipManager.getInstance().setVipPrice(result.data.getData());
                    RxBus.getInstance().post(VipManager.vipPrice);
                }
                vipPriceData2.setValue(result);
            }
        });
    }

    public void vipInfo() {
        request(getModule(UserModule.class).vipInfo(UserManager.getInstance().getAccessToken()), vipInfoData);
    }

    public void loginWx(AuthModel model) {
        // The platform's name and icon URL are sent to the server as nickName and userHeader.
        request(getModule(UserModule.class).loginWx(model.getOpenid(), model.getName(), model.getIconurl()), loginWxData);
    }

    public void cancleLogin() {
        request(getModule(UserModule.class).cancleLogin(UserManager.getInstance().getAccessToken()), cancleLoginData);
    }

    /**
     * @param payMethod 1 支付宝，2 微信
     */
    public void payInfo(int priceNo, int payMethod) {
        request(getModule(UserModule.class).payInfo(UserManager.getInstance().getAccessToken(), priceNo, payMethod), payInfoData);
    }

    public void fileData(String path, final FileDataCallback callback) {
        getModule(UserModule.class).fileData(path).enqueue(new ModuleCallback<String>() {
            @Override
            public void onModuleCallback(ModuleResult<String> result) {
                // There is no success check here: the callback receives result.data whatever the
                // outcome.
                callback.onData(result.data);
            }
        });
    }

    /**
     * 请求期间 loaddingState 为 true；失败只提示，不改 data
     */
    private <T> void request(ModuleCall<BaseBean<T>> call, final MutableLiveData<BaseBean<T>> data) {
        // Set before enqueue, so it is already true by the time any answer clears it.
        loaddingState.setValue(true);
        call.enqueue(new ModuleCallback<BaseBean<T>>() {
            @Override
            public void onModuleCallback(ModuleResult<BaseBean<T>> result) {
                loaddingState.setValue(false);
                if (!isOk(result)) {
                    // A call that arrived but carries a bad code shows the server's msg; a failed
                    // call shows a fixed network message instead.
                    ToastUtils.showShort(result.isSuccess() ? result.data.getMsg() : "网络连接失败，请稍后再试");
                    return;
                }
                // Of the requests routed here, only vipInfo carries a VipInfoBean, so membership
                // reaches VipManager before observers of vipInfoData run.
                if (result.data.getData() instanceof VipInfoBean) {
                    VipManager.getInstance().setVipInfo((VipInfoBean) result.data.getData());
                }
                data.setValue(result.data);
            }
        });
    }

    /**
     * A result passes only when the call succeeded, a body arrived and its code is 200; for
     * example, code 401 with a msg fails the check.
     */
    private static boolean isOk(ModuleResult<? extends BaseBean<?>> result) {
        return result.isSuccess() && result.data != null && result.data.getCode() == BaseBean.CODE_OK;
    }
}
