/*
 * Runs a VIP purchase screen. A list shows the price options held by VipManager and is refreshed
 * when a vipPrice RxBus event arrives. Tapping an option opens VipDialog, whose pay callback
 * records the price number and requests payment info. The payInfoData observer then starts Alipay
 * or WeChat Pay through the Pay singleton. When payment succeeds, the screen saves the VIP time,
 * shows PaySuccessDialog and polls vipInfo, and the vipInfoData observer either shows success or
 * schedules another poll until three attempts are used.
 */
package com.login.acticity;

import android.arch.lifecycle.Observer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.VipUtils;
import com.api.UserViewModel;
import com.api.bean.BaseBean;
import com.api.bean.PayInfoBean;
import com.api.bean.VipInfoBean;
import com.api.bean.VipPriceBean;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.helper.DataHelper;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.http.rx.RxBusCallback;
import com.syrifen.liblibrary.http.rx.RxBusInit;
import com.syrifen.liblibrary.mvvm.BaseViewModel;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.lib.pay.R;
import com.lib.pay.um.MobclickHelper;
import com.login.VipManager;
import com.login.adapter.VipAdapter;
import com.login.dialog.PaySuccessDialog;
import com.login.dialog.VipDialog;
import com.login.pay.IPayCallBack;
import com.login.pay.Pay;

@BindAction(actionNead = true)
public class VipActivity extends BaseActivity implements OnItemClickListener<VipPriceBean.ShowPriceTypesBean> {

    private VipAdapter vipAdapter;
    private PaySuccessDialog paySuccessDialog;

    private UserViewModel userViewModel;
    private VipDialog vipDialog;
    /**
     * Counts the vipInfo polls started by vipRun; the vipInfoData observer compares it with 3.
     */
    private int vipCount;
    /**
     * The price number of the option last sent for payment, kept so onSuccess can save it.
     */
    private int priceType;
    /**
     * The counter is incremented before each request, so the observer sees the number of polls
     * made so far, including this one.
     */
    private Runnable vipRun = new Runnable() {
        @Override
        public void run() {
            vipCount++;
            userViewModel.vipInfo();
        }
    };

    @Override
    protected void initClick() {
        // The subscription is tied to this activity, and only the vipPrice string is handled: it
        // reloads the list from VipManager's current prices.
        new RxBusInit<>(String.class, this, new RxBusCallback<String>() {
            @Override
            public void onEvent(String s) {
                switch (s) {
                    case VipManager.vipPrice:
                        vipAdapter.setData(VipManager.getInstance().getVipPriceBean().getShowPriceTypes());
                        break;
                }
            }
        });

        paySuccessDialog.setCallback(new PaySuccessDialog.PaySuccessCallback() {
            @Override
            public void onFinished() {
                ToastUtils.showShort("支付成功");
                finish();
            }
        });

        vipDialog.setPayCallback(new VipDialog.PayCallback() {
            @Override
            public void onPay(VipPriceBean.ShowPriceTypesBean price, int payType) {
                // Stored before the request, because the Pay success callback only has this field
                // to tell which option was bought.
                priceType = price.getPriceNo();
                userViewModel.payInfo(price.getPriceNo(), payType);
            }
        });

        userViewModel.payInfoData.observe(this, new Observer<BaseBean<PayInfoBean>>() {
            @Override
            public void onChanged(BaseBean<PayInfoBean> payInfoBeanBaseBean) {
                //调起支付
                getLoading().showLoading(null);
                // Alipay receives the whole PayInfoBean, while WeChat receives only its parameter
                // object.
                if (payInfoBeanBaseBean.getData().getPayMethod() == 1) {//1.支付宝
                    Pay.getInstance().payWithAliPay(VipActivity.this, payInfoBeanBaseBean.getData());
                } else {
                    Pay.getInstance().payWithWeChat(VipActivity.this, payInfoBeanBaseBean.getData().getParameter());
                }
            }
        });

        // Pay is shared, so the callback set here is cleared in onDestroy to stop it reaching this
        // activity after it is gone.
        Pay.getInstance().setCallBack(new IPayCallBack() {
            @Override
            public void onSuccess() {
                // Saves the bought price number together with the current time in milliseconds.
                VipUtils.saveVipTime(priceType, System.currentTimeMillis());
                getLoading().hideLoading(null);
                paySuccessDialog.show();
                // The first VIP check runs 2 seconds after payment succeeds.
                HanderUtils.postDelayed(vipRun, 2000L);
            }

            @Override
            public void onError(String msg) {
                getLoading().hideLoading(null);
            }
        });

        userViewModel.vipInfoData.observe(this, new Observer<BaseBean<VipInfoBean>>() {
            @Override
            public void onChanged(BaseBean<VipInfoBean> bean) {
                // Worked example: the first poll sets vipCount to 1 and the second to 2, each
                // followed by a 1-second retry; the third sets it to 3, so a third non-VIP result
                // dismisses the dialog and shows the failure toast, for at most three requests in
                // all.
                if (VipManager.getInstance().isVip()) {
                    MobclickHelper.onEvent(VipActivity.this, "VipActivity_pay_success");
                    paySuccessDialog.showSuccess();
                } else {
                    if (vipCount >= 3) {
                        paySuccessDialog.dismiss();
                        ToastUtils.showShort("vip获取失败，请联系客服");
                        return;
                    }
                    HanderUtils.postDelayed(vipRun, 1000L);
                }
            }
        });

    }

    @Override
    protected void initData() {
        // The cached price list is shown at once, and the vipPrice event handler replaces it when
        // newer prices arrive.
        vipAdapter.setData(VipManager.getInstance().getVipPriceBean().getShowPriceTypes());
        VipManager.requestVipPrice(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.pay_activity_vip;
    }

    @Override
    protected void initView() {
        setActionRightTxt("会员协议");
        MobclickHelper.onEvent(this, "VipActivity_init");
        setActionTitle("会员中心");
        RecyclerView rvVip = findViewById(R.id.rvVip);
        rvVip.setLayoutManager(new LinearLayoutManager(this));
        // This activity is the item click listener, so a tap on a row reaches itemClick.
        rvVip.setAdapter(vipAdapter = new VipAdapter(this, this));
        paySuccessDialog = new PaySuccessDialog(this);
        vipDialog = new VipDialog(this);
        // The dialogs and the view model are all created here because initClick attaches callbacks
        // and observers to every one of them.
        registerLoadingViewModel(userViewModel = BaseViewModel.bind(this, UserViewModel.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Pay.getInstance().setCallBack(null);
    }

    @Override
    protected void rightClick() {
        // The right action text opens the VIP agreement page in H5Activity.
        UiHelper.from(this).putExtra("key_url", DataHelper.getInstance().getData().VIPXIEYI)
                .putExtra("key_title", "会员协议")
                .start(H5Activity.class);
    }

    @Override
    public void itemClick(VipPriceBean.ShowPriceTypesBean bean, int position, View view, RvBaseAdapter adapter) {
        // The dialog holds the tapped price and passes it back through onPay when the user chooses
        // how to pay.
        vipDialog.setPriceBean(bean);
        vipDialog.show();
    }
}
