package com.api.bean;

import java.io.Serializable;

/**
 * 注销登录的应答，没有内容
 */
public class CancleLoginBean implements Serializable {
}
