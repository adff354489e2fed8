/*
 * Declares the account server requests as ModuleCall values: price list, WeChat login, membership
 * lookup, sign-out and ordering all answer with a BaseBean envelope, while fileData yields plain
 * text.
 */
package com.api;

import com.api.bean.BaseBean;
import com.api.bean.CancleLoginBean;
import com.api.bean.LoginBean;
import com.api.bean.PayInfoBean;
import com.api.bean.VipInfoBean;
import com.api.bean.VipPriceBean;
import com.syrifen.liblibrary.mvvm.BaseModule;
import com.syrifen.liblibrary.mvvm.ModuleCall;

/**
 * 账号服务器的请求，实现为 UserModuleImpl
 */
public interface UserModule extends BaseModule {

    ModuleCall<BaseBean<VipPriceBean>> vipPrice();

    ModuleCall<BaseBean<LoginBean>> loginWx(String openid, String nickName, String userHeader);

    ModuleCall<BaseBean<VipInfoBean>> vipInfo(String accessToken);

    ModuleCall<BaseBean<CancleLoginBean>> cancleLogin(String accessToken);

    /**
     * The token is passed explicitly here; callers supply it along with the chosen price number
     * and payment method.
     */
    ModuleCall<BaseBean<PayInfoBean>> payInfo(String accessToken, int priceNo, int payMethod);

    /**
     * Takes a path rather than using a fixed route, and its answer is not wrapped in BaseBean.
     */
    ModuleCall<String> fileData(String path);
}
