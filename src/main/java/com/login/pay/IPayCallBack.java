/*
 * Callback contract through which a payment flow reports success or an error message.
 */
package com.login.pay;

/**
 * 支付回调
 */
public interface IPayCallBack {
    void onSuccess();

    void onError(String errorMsg);
}
