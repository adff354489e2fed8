/*
 * saveVipTime writes a PayPriceTypeTime through SpUtil under one fixed name and key pair, and
 * getPayPriceTypeTime reads whatever is stored under that same pair and casts it back.
 */
package com;

import com.api.bean.PayPriceTypeTime;
import com.syrifen.liblibrary.db.sp.SpUtil;

/**
 * 记下本机最近一次支付成功的价格类型与时间，VipManager.isVip 据此判断
 */
public class VipUtils {
    private static final String vipTimeName = "vip_time_name";
    private static final String vipTimeKey = "vip_time_key";

    public static void saveVipTime(int priceType, long time) {
        SpUtil.putObject(new PayPriceTypeTime(priceType, time), vipTimeName, vipTimeKey);
    }

    public static PayPriceTypeTime getPayPriceTypeTime() {
        return (PayPriceTypeTime) SpUtil.getObject(vipTimeName, vipTimeKey);
    }
}
