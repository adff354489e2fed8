/*
 * Membership state from the server, stored in VipManager by UserViewModel; the setters allow the
 * values to be changed locally after parsing.
 */
package com.api.bean;

import java.io.Serializable;

/**
 * 账号的会员信息：vipType 0 不是会员，vipEndTime 形如 yyyy-MM-dd hh:mm:ss
 */
public class VipInfoBean implements Serializable {
    private int vipType;
    private String vipEndTime;

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }
}
