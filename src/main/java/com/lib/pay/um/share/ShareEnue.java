/*
 * Lists the five share targets a caller can choose from.
 */
package com.lib.pay.um.share;

/**
 * 分享平台
 */
public enum ShareEnue {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
