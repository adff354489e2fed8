/*
 * Starts payments through WeChat or Alipay and reports each outcome to one shared IPayCallBack
 * registered with setCallBack. The WeChat path only sends a request and returns; its outcome
 * arrives later as a string passed to dispatchResult. The Alipay path runs the blocking payV2 call
 * on a new thread, and RunnableCallback's onResult receives the result status. setCallBack must be
 * called before paying, because every reporting point skips the callback when it is null. The
 * WeChat app id is also saved to preferences so getWxPayId can read it back.
 */
package com.login.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.api.bean.PayInfoBean;
import com.syrifen.liblibrary.db.sp.SpUtil;
import com.syrifen.liblibrary.run.RunnableAsync;
import com.syrifen.liblibrary.run.RunnableCallback;
import com.syrifen.liblibrary.utils.LogUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class Pay {

    /**
     * Shared by both payment paths; each setCallBack call replaces it, so only the latest listener
     * hears any result.
     */
    private IPayCallBack callBack;

    private static Pay instance;

    /**
     * Creates the shared instance lazily, taking the lock only while it is still null.
     */
    public static Pay getInstance() {
        if (instance == null) {
            synchronized (Pay.class) {
                if (instance == null) {
                    instance = new Pay();
                }
            }
        }
        return instance;
    }

    /**
     * 主要用于微信结果处理
     */
    public void dispatchResult(String result) {
        if (callBack != null) {
            // result must be non-null: "success" maps to onSuccess, "nopay" to error code 1012,
            // and any other value to 1013.
            if (result.equals("success")) {
                callBack.onSuccess();
            } else if (result.equals("nopay")) {
                callBack.onError("1012");
            } else {
                callBack.onError("1013");
            }
        }
    }

    /**
     * 使用微信支付
     */
    public void payWithWeChat(Context activity, PayInfoBean.ParameterBean payInfo) {
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
            // Saved before sending, so code calling getWxPayId later gets the id of this payment.
            saveWxPayId(payInfo.getAppid());
            PayReq req = new PayReq();// 微信支付实体对象：封装必要参数
            req.appId = payInfo.getAppid();// 微信id
            req.partnerId = payInfo.getPartnerid();// 商户号
            req.prepayId = payInfo.getPrepayid();// 预支付交易会话ID
            req.packageValue = payInfo.getPackageX();// 扩展字段
            req.nonceStr = payInfo.getNoncestr();// 随机字符串
            req.timeStamp = payInfo.getTimestamp();// 时间戳
            req.sign = payInfo.getSign();// 签名

            // 将微信id注册到微信终端
            api.registerApp(req.appId);
            // sendReq only hands the request off; the payment outcome comes back through
            // dispatchResult, not here.
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or sending the request is reported with its message,
            // which may be null.
            if (callBack != null) {
                callBack.onError(e.getMessage());
            }
        }
    }

    /**
     * 使用支付宝支付
     */
    public void payWithAliPay(final Activity activity, final PayInfoBean payInfoBean) {
        Runnable payRunnable = new RunnableAsync(new RunnableCallback<String>() {
            @Override
            public String doInBackground() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> payResult = alipay.payV2(payInfoBean.getBody(), true);
                LogUtils.debug("aliPay ==> " + payResult.toString());

                PayResult payResultBean = new PayResult(payResult);
                // Only the resultStatus string is passed on to onResult.
                return payResultBean.getResultStatus();
            }

            @Override
            public void onResult(String data) {
                if (callBack != null) {
                    // TextUtils.equals tolerates a null status, which then reaches onError as the
                    // text "null".
                    if (TextUtils.equals(data, "9000")) {
                        // 支付成功
                        callBack.onSuccess();
                    } else {
                        // resultStatus 为非“9000”，作为错误码回调
                        callBack.onError("" + data);
                    }
                }
            }
        });

        // 在子线程中执行支付
        Thread payThread = new Thread(payRunnable);
        // Starts a new thread on every call and never joins it, so this method returns before the
        // payment finishes.
        payThread.start();
    }


    /**
     * 保存微信支付appId
     */
    private static void saveWxPayId(String wxPayid) {
        SpUtil.putString("wxPayid", "id_key", wxPayid);
    }

    /**
     * 获取保存的微信支付appId
     */
    public static String getWxPayId() {
        // Reads the same file and key that saveWxPayId writes, returning an empty string when
        // nothing has been saved.
        return SpUtil.getString("wxPayid", "id_key", "");
    }

    public void setCallBack(IPayCallBack callBack) {
        this.callBack = callBack;
    }
}
