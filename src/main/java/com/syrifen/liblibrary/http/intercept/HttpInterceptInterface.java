package com.syrifen.liblibrary.http.intercept;

import java.util.Map;

/**
 * 请求拦截器
 * @param <D> 请求发起前拦截返回的数据类型
 */
public interface HttpInterceptInterface<D> {

    /**
     * 数据发起前，会被调用
     * @param param 请求参数
     * @param header 请求头参数
     * @param url 请求地址
     */
    D interceptRequest(Map<String, Object> param, Map<String, Object> header, String url);

    /**
     * 当数据请求成功时会被调用
     * @param data 请求内容
     * @param param 请求参数
     * @param url 请求地址
     */
    Object interceptResponse(Object data, Map<String, Object> param, String url);

    /**
     * 当数据请求失败时会被调用
     * @param throwable 请求失败的内容
     * @param param 请求参数
     * @param url 请求地址
     */
    Object interceptError(Object throwable, Map<String, Object> param, String url);
}
