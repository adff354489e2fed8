/*
 * Carries the server's answer to an order: which payment channel to use and, depending on it,
 * either an order string or a set of WeChat launch fields. The fields have getters only, so they
 * are filled when the JSON is read.
 */
package com.api.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 下单的应答：payMethod 1 支付宝（body 为订单串），2 微信（parameter 为调起参数）
 */
public class PayInfoBean implements Serializable {
    private int payMethod;
    private String body;
    private ParameterBean parameter;

    public int getPayMethod() {
        return payMethod;
    }

    public String getBody() {
        return body;
    }

    public ParameterBean getParameter() {
        return parameter;
    }

    /**
     * The WeChat pay request fields, named as the server sends them.
     */
    public static class ParameterBean implements Serializable {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so the JSON key "package" is mapped onto packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * Kept as the String the server sends, even though it holds a time.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
