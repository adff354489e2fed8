/*
 * Implements UserModule on top of a Retrofit interface. Each method gets the service from HttpSir
 * for the account server address, calls the matching endpoint, and wraps the resulting RxJava
 * Observable in a ModuleCall through ModuleManager. The Api routes are GET requests and
 * form-encoded POST requests, relative to that base address. fileData alone converts the raw
 * response body to text before wrapping it.
 */
package com.api;

import com.api.bean.BaseBean;
import com.api.bean.CancleLoginBean;
import com.api.bean.LoginBean;
import com.api.bean.PayInfoBean;
import com.api.bean.VipInfoBean;
import com.api.bean.VipPriceBean;
import com.syrifen.liblibrary.http.http.HttpSir;
import com.syrifen.liblibrary.mvvm.BaseModuleImpl;
import com.syrifen.liblibrary.mvvm.ModuleCall;
import com.syrifen.liblibrary.mvvm.ModuleManager;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class UserModuleImpl extends BaseModuleImpl implements UserModule {

    /**
     * Retrofit declarations; the relative paths resolve against the base address that api() passes
     * to HttpSir.
     */
    interface Api {
        @GET("vip/price")
        Observable<BaseBean<VipPriceBean>> vipPrice();

        @FormUrlEncoded
        @POST("user/loginWx")
        Observable<BaseBean<LoginBean>> loginWx(@Field("openid") String openid, @Field("nickName") String nickName, @Field("userHeader") String userHeader);

        /**
         * A GET, so the token travels in the query string as accessToken.
         */
        @GET("user/vipInfo")
        Observable<BaseBean<VipInfoBean>> vipInfo(@Query("accessToken") String accessToken);

        @FormUrlEncoded
        @POST("user/cancel")
        Observable<BaseBean<CancleLoginBean>> cancleLogin(@Field("accessToken") String accessToken);

        @FormUrlEncoded
        @POST("pay/info")
        Observable<BaseBean<PayInfoBean>> payInfo(@Field("accessToken") String accessToken, @Field("priceNo") int priceNo, @Field("payMethod") int payMethod);

        @GET
        Observable<ResponseBody> fileData(@Url String url);
    }

    /**
     * 账号服务器的地址取自系统属性 account.server，未设时为本机
     */
    private Api api() {
        // The property is read on every request, and the local default applies only while it is
        // unset.
        return HttpSir.createService(Api.class, System.getProperty("account.server", "http://127.0.0.1:8866/"));
    }

    @Override
    public ModuleCall<BaseBean<VipPriceBean>> vipPrice() {
        return ModuleManager.createCall(api().vipPrice());
    }

    @Override
    public ModuleCall<BaseBean<LoginBean>> loginWx(String openid, String nickName, String userHeader) {
        return ModuleManager.createCall(api().loginWx(openid, nickName, userHeader));
    }

    @Override
    public ModuleCall<BaseBean<VipInfoBean>> vipInfo(String accessToken) {
        return ModuleManager.createCall(api().vipInfo(accessToken));
    }

    @Override
    public ModuleCall<BaseBean<CancleLoginBean>> cancleLogin(String accessToken) {
        return ModuleManager.createCall(api().cancleLogin(accessToken));
    }

    @Override
    public ModuleCall<BaseBean<PayInfoBean>> payInfo(String accessToken, int priceNo, int payMethod) {
        return ModuleManager.createCall(api().payInfo(accessToken, priceNo, payMethod));
    }

    @Override
    public ModuleCall<String> fileData(String path) {
        // The body is turned into a String inside map, so the read happens when the call runs, not
        // when this method returns.
        return ModuleManager.createCall(api().fileData(path).map(new Function<ResponseBody, String>() {
            @Override
            public String apply(ResponseBody body) throws Exception {
                // string() reads the whole body into memory; an IOException thrown here is emitted
                // as the Observable's error.
                return body.string();
            }
        }));
    }
}
