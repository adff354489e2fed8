/*
 * Holds the account the server returns after WeChat login: an access token, user code, nickname
 * and avatar. Only the code and the nickname can be changed after parsing.
 */
package com.api.bean;

import java.io.Serializable;

/**
 * 登录的账号
 */
public class LoginBean implements Serializable {
    private String accessToken;
    private String userCode;
    private String nickName;
    private String userHeader;

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserHeader() {
        return userHeader;
    }
}
