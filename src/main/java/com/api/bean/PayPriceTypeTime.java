/*
 * Immutable pair of a price type and a payment time that VipUtils stores and reads back; only the
 * constructor sets them.
 */
package com.api.bean;

import java.io.Serializable;

/**
 * 本机记下的一次支付成功：价格类型与支付时间
 */
public class PayPriceTypeTime implements Serializable {
    private int priceType;
    private long payTime;

    public PayPriceTypeTime(int priceType, long payTime) {
        this.priceType = priceType;
        this.payTime = payTime;
    }

    public int getPriceType() {
        return priceType;
    }

    public long getPayTime() {
        return payTime;
    }
}
