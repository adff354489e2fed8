/*
 * Price list from the server, stored in VipManager by UserViewModel.vipPrice. It holds two lists:
 * the price plans, each with its own WeChat and Alipay price, and the per-channel feature entries.
 */
package com.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 会员价格表：showPriceTypes 为可买的价格，messageInfos 为按渠道开放的功能（downloadUrl 为 ; 分隔的渠道）
 */
public class VipPriceBean implements Serializable {
    /**
     * The getters return the lists as held, so a caller that changes one changes the stored price
     * list.
     */
    private List<MessageInfosBean> messageInfos;
    private List<ShowPriceTypesBean> showPriceTypes;

    public List<MessageInfosBean> getMessageInfos() {
        return messageInfos;
    }

    public void setMessageInfos(List<MessageInfosBean> messageInfos) {
        this.messageInfos = messageInfos;
    }

    public List<ShowPriceTypesBean> getShowPriceTypes() {
        return showPriceTypes;
    }

    public void setShowPriceTypes(List<ShowPriceTypesBean> showPriceTypes) {
        this.showPriceTypes = showPriceTypes;
    }

    public static class MessageInfosBean implements Serializable {
        private int messageType;
        /**
         * Channel names joined by ;, so checking one channel means splitting the string rather
         * than comparing it whole.
         */
        private String downloadUrl;

        public int getMessageType() {
            return messageType;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }

    /**
     * priceNo 1 月、2 季、3 年、4 永久
     */
    public static class ShowPriceTypesBean implements Serializable {
        /**
         * This number is what payInfo sends back to the server to order the plan.
         */
        private int priceNo;
        private String displayName;
        private String remark;
        /**
         * WeChat and Alipay each have their own price, so the price shown should follow the chosen
         * payment method.
         */
        private double wechatPrice;
        private double aliPrice;
        /**
         * The WeChat price before any discount, for display next to wechatPrice.
         */
        private double originalWechatPrice;

        public int getPriceNo() {
            return priceNo;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getRemark() {
            return remark;
        }

        public double getWechatPrice() {
            return wechatPrice;
        }

        public double getAliPrice() {
            return aliPrice;
        }

        public double getOriginalWechatPrice() {
            return originalWechatPrice;
        }
    }
}
