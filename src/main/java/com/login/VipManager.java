/*
 * Keeps the VIP account record and the price and config record in memory, each loaded lazily from
 * one preferences name under its own key and persisted whenever it is set. isVip first checks a
 * locally recorded purchase by its price type and pay time, then falls back to the server's VIP
 * type and end time. The feature checks look up a message type in the price config and test
 * whether the current analytics channel appears in that entry's semicolon-separated list. The
 * static request methods only start view-model fetches; the dialog methods open pay or ad prompts,
 * and the pay prompts are skipped for VIP users.
 */
package com.login;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.VipUtils;
import com.api.UserViewModel;
import com.api.bean.PayPriceTypeTime;
import com.api.bean.VipInfoBean;
import com.api.bean.VipPriceBean;
import com.syrifen.liblibrary.db.sp.SpUtil;
import com.syrifen.liblibrary.helper.channle.ChannelHelper;
import com.syrifen.liblibrary.mvvm.BaseViewModel;
import com.lib.pay.um.MobclickHelper;
import com.login.dialog.NeadPayDialog;
import com.login.dialog.NeadPayDialog2;
import com.login.dialog.NeedAdDialog;
import com.login.dialog.ShiYongCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VipManager {
    public static final String vipPrice = "vip_price";
    private static final String vipXmName = "vip_xm_name";
    private static final String vipXmKey = "vip_xm_key";
    private static final String vipPriceKey = "vip_price_key";
    private static VipManager instance;

    private VipInfoBean vipInfo;
    private VipPriceBean vipPriceBean;

    /**
     * Parses the vipEndTime strings in isVip and is shared by every call.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd hh:mm:ss");


    /**
     * Falls back to an unsaved empty VipInfoBean when nothing is stored, so the getters never see
     * null.
     */
    private void ensureVipInfo() {
        if(vipInfo == null){
            vipInfo  = (VipInfoBean) SpUtil.getObject(vipXmName, vipXmKey);
            if(vipInfo == null){
                vipInfo = new VipInfoBean();
            }
        }
    }

    /**
     * The fallback bean gets empty lists, so isChannel and callers of getVipPriceBean can iterate
     * without null checks.
     */
    private void ensureVipPrice() {
        if(vipPriceBean == null){
            vipPriceBean  = (VipPriceBean) SpUtil.getObject(vipXmName, vipPriceKey);
            if(vipPriceBean == null){
                vipPriceBean = new VipPriceBean();
                vipPriceBean.setMessageInfos(new ArrayList<>());
                vipPriceBean.setShowPriceTypes(new ArrayList<>());
            }
        }
    }

    /**
     * Only starts the fetch; nothing here stores the result.
     */
    public static void requestVipPrice(FragmentActivity activity) {
        UserViewModel model = BaseViewModel.bind(activity, UserViewModel.class);
        model.vipPrice();
    }

    public static VipManager getInstance() {
        if (instance == null) {
            synchronized (VipManager.class) {
                if (instance == null) {
                    instance = new VipManager();
                }
            }
        }
        return instance;
    }

    public static void requestVipInfo(FragmentActivity activity) {
        boolean login = UserManager.getInstance().isLogin();
        // Without a non-empty user code the fetch is skipped entirely.
        if (!login) {
            return;
        }
        UserViewModel model = BaseViewModel.bind(activity, UserViewModel.class);
        model.vipInfo();
    }

    public String getVipEndTime(){
        ensureVipInfo();
        return vipInfo.getVipEndTime();
    }

    public int getVipType(){
        ensureVipInfo();
        return vipInfo.getVipType();
    }

    public boolean isVip() {
        // A purchase recorded on the device is checked first and can grant VIP even when the
        // server record says otherwise.
        PayPriceTypeTime bean = VipUtils.getPayPriceTypeTime();
        if(bean != null){
            // The value is a count of 30-day periods: price type 1 gives 30 days and type 2 gives
            // 90 days, that is 30 × 3 × 86,400,000 = 7,776,000,000 ms. Types 3 and 4 give 360 and
            // 36,000 days. Any other type leaves 0 and falls through to the server record.
            int day = 0;
            if(bean.getPriceType() == 1){
                day = 1;
            } else if(bean.getPriceType() == 2){
                day = 3;
            } else if (bean.getPriceType() == 3){
                day = 12;
            } else if (bean.getPriceType() == 4){
                day = 12 * 100;
            }

            if(day != 0){
                long time = bean.getPayTime();
                long currentTimeMillis = System.currentTimeMillis();
                // The leading 30L keeps the product in long arithmetic. For type 4 it is 30 × 1200
                // × 86,400,000 = 3,110,400,000,000 ms, far beyond the int range.
                long needTime = 30L * day * 24 * 60 *60 * 1000L;
                if(currentTimeMillis < time + needTime){
                    return true;
                }
            }
        }
        ensureVipInfo();
        // Server type 4 counts as VIP regardless of any end time.
        if(vipInfo.getVipType() == 4) {
            return true;
        }

        // A positive type with an end time counts as VIP unless that time is at or before now. An
        // unparsable end time still counts as VIP, while an empty end time returns false.
        if (vipInfo.getVipType() > 0) {
            String vipEndTime = vipInfo.getVipEndTime();
            if (!TextUtils.isEmpty(vipEndTime)) {
                try {
                    if (dateFormat.parse(vipEndTime).getTime() <= System.currentTimeMillis()) {
                        return false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when the dialog was actually shown, so callers can tell whether to wait
     * for the callback.
     */
    public boolean showPayDialog(Context context, ShiYongCallback callback) {
        if (isVip()) {
            return false;
        }
        NeadPayDialog payDialog = new NeadPayDialog(context);
        payDialog.setCallback(callback);
        payDialog.show();
        return true;
    }

    public void showNeedAdDialog(Context context, ShiYongCallback callback) {
        NeedAdDialog neadAdDialog = new NeedAdDialog(context);
        neadAdDialog.setCallback(callback);
        neadAdDialog.show();
    }

    public boolean showPayDialog2(Context context, ShiYongCallback callback) {
        if (isVip()) {
            return false;
        }
        NeadPayDialog2 payDialog = new NeadPayDialog2(context);

        payDialog.setCallback(callback);
        payDialog.show();
        return true;
    }


    public void showAdOrPay(Context context, ShiYongCallback callback){
        // On the Oppo channel the user goes through the ad dialog; everywhere else the callback's
        // onUse runs at once, and a null callback does nothing.
        if(ChannelHelper.isOppo){
            showNeedAdDialog(context, callback);
        } else {
            if(callback != null){
                callback.onUse();
            }
        }
    }


    public void setVipInfo(VipInfoBean vipInfo) {
        this.vipInfo = vipInfo;
        SpUtil.putObject(vipInfo, vipXmName, vipXmKey);
    }

    public void setVipPrice(VipPriceBean vipPrice) {
        this.vipPriceBean = vipPrice;
        // Same preference name as the VIP record but a different key, so the two records are
        // stored side by side.
        SpUtil.putObject(vipPrice, vipXmName, vipPriceKey);
    }

    public VipPriceBean getVipPriceBean(){
        ensureVipPrice();
        return vipPriceBean;
    }

    /**
     * 是否支持100功能
     */
    public boolean isFeature100(){
        return isChannel(100);
    }

    /**
     * 是否支持101功能
     */
    public boolean isFeature101(){
        return isChannel(101);
    }


    /**
     * 是否支持200功能
     */
    public boolean isFeature200(){
        return isChannel(200);
    }

    /**
     * 是否支持300功能
     */
    public boolean isFeature300(){
        return isChannel(300);
    }


    /**
     * 是否支持400功能
     */
    public boolean isFeature400(){
        return isChannel(400);
    }

    // Only the first message info of the given type is checked for the current channel.
    private boolean isChannel(int MessageType){
        // Any exception, such as a null download field in the matching entry, is swallowed and
        // yields false.
        try {
            ensureVipPrice();
            List<VipPriceBean.MessageInfosBean> messageInfos = vipPriceBean.getMessageInfos();
            if(messageInfos != null){
                for(VipPriceBean.MessageInfosBean bean: messageInfos){
                    if(bean.getMessageType() == MessageType){
                        String downloadUrl = bean.getDownloadUrl();
                        if(!downloadUrl.isEmpty()){
                            // Each segment must equal the channel exactly. For example, "a;b"
                            // matches channel "b" but not "ab". An empty field skips the split and
                            // returns false.
                            String[] split = downloadUrl.split(";");
                            String channel = MobclickHelper.getChannel();
                            for(String s : split){
                                if(TextUtils.equals(s, channel)){
                                    return true;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        } catch (Exception e){

        }
        return false;
    }
}
