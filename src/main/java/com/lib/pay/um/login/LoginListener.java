/*
 * Receives WeChat login progress from WxLogin: start, success, error, cancel.
 */
package com.lib.pay.um.login;

public interface LoginListener {

    void onStart();

    void onComplete(AuthModel platform);

    void onError();

    void onCancel();
}
