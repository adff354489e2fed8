/*
 * Generic envelope for every account server answer; UserViewModel compares getCode with CODE_OK
 * before it reads getData.
 */
package com.api.bean;

import java.io.Serializable;

/**
 * 账号服务器的应答：code 为 200 时 data 有效，否则 msg 说明原因
 */
public class BaseBean<T> implements Serializable {
    public static final int CODE_OK = 200;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
