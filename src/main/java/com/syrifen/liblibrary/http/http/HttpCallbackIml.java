/*
 * Request callback contract: start, raw response, error message and finish, each given the request
 * url and params.
 */
package com.syrifen.liblibrary.http.http;

import java.util.Map;

/**
 * http请求回调
 */
public interface HttpCallbackIml {

  void onStart(String url, Map<String, Object> params);

  void onResponse(Object d, String url, Map<String, Object> params);

  void onError(String url, Map<String, Object> params, String msg);

  void onFinish(String url, Map<String, Object> params);
}
