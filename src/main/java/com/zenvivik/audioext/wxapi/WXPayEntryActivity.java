/*
 * Entry activity that WeChat starts with a payment result. It creates an IWXAPI with Pay's WeChat
 * id and hands each incoming intent to handleIntent, which calls back onReq or onResp on this
 * activity. onResp maps the pay response's error code onto one of three result strings for Pay,
 * then closes the activity.
 */
package com.zenvivik.audioext.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.login.pay.Pay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果: WeChat starts this entry with the payment's answer, which goes on to Pay.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Pay.getWxPayId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current when the running instance is reused for a new answer.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types send no result to Pay but still close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Only ERR_OK counts as paid. A user cancel becomes "nopay", and every other code
                // becomes "fail".
                Pay.getInstance().dispatchResult("success");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Pay.getInstance().dispatchResult("nopay");
            } else {
                Pay.getInstance().dispatchResult("fail");
            }
        }
        // Runs for every response, so the entry closes as soon as it has answered.
        finish();
    }
}
