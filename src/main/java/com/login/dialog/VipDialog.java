/*
 * Shows a bottom-anchored payment chooser with WeChat and Alipay options, whose visibility depends
 * on two VipManager flags. Selection state lives in the containers' selected flags: tapping one
 * selects it and shows its price from the price bean, and tapping pay dismisses the dialog and
 * reports the bean and selected type to PayCallback. The price bean must be set before any option
 * is selected.
 */
package com.login.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.api.bean.VipPriceBean;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;
import com.lib.pay.R;
import com.login.VipManager;

public class VipDialog extends BaseDialog {
    private View alipayContainer;
    private View wechatContainer;
    private TextView priceText;
    private VipPriceBean.ShowPriceTypesBean priceBean;
    private PayCallback payCallback;

    @Override
    protected void init() {
        priceText = findViewById(R.id.tv_price);
        alipayContainer = findViewById(R.id.ll_alipay_container);
        wechatContainer = findViewById(R.id.ll_wechat_container);
        // Each flag hides one option independently; if both are set, no option is visible and pay
        // reports nothing.
        if (VipManager.getInstance().isFeature300()) {
            wechatContainer.setVisibility(View.GONE);
        } else {
            wechatContainer.setVisibility(View.VISIBLE);
        }
        if (VipManager.getInstance().isFeature400()) {
            alipayContainer.setVisibility(View.GONE);
        } else {
            alipayContainer.setVisibility(View.VISIBLE);
        }
        setOnClickListener(alipayContainer);
        setOnClickListener(wechatContainer);
        setOnClickListener(R.id.tv_pay);

        setBottom();
        setBottomIn();
    }

    @Override
    protected void initDialogData() {
        // Preselects WeChat when shown, else Alipay, so a price is displayed and pay has a type
        // without any tap.
        if (wechatContainer.getVisibility() == View.VISIBLE)
            onClick(wechatContainer);
        else if (alipayContainer.getVisibility() == View.VISIBLE)
            onClick(alipayContainer);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_alipay_container) {
            alipayContainer.setSelected(true);
            wechatContainer.setSelected(false);
            priceText.setText(String.valueOf(priceBean.getAliPrice()));
        } else if (v.getId() == R.id.ll_wechat_container) {
            alipayContainer.setSelected(false);
            wechatContainer.setSelected(true);
            priceText.setText(String.valueOf(priceBean.getWechatPrice()));
        } else if (v.getId() == R.id.tv_pay) {
            dismiss();
            // The dialog is dismissed even when no callback is set; onPay is skipped when neither
            // container is selected.
            if (payCallback != null) {
                // pay type: 2 = WeChat, 1 = Alipay
                if (wechatContainer.isSelected())
                    payCallback.onPay(priceBean, 2);
                else if (alipayContainer.isSelected())
                    payCallback.onPay(priceBean, 1);
            }
        }
    }

    public VipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.pay_popup_pay;
    }

    /**
     * Option taps read this bean's Alipay and WeChat prices directly, so a null bean fails on the
     * first selection.
     */
    public void setPriceBean(VipPriceBean.ShowPriceTypesBean priceBean) {
        this.priceBean = priceBean;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public interface PayCallback {
        void onPay(VipPriceBean.ShowPriceTypesBean priceBean, int type);
    }
}
