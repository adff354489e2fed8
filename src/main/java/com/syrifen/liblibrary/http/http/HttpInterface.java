/*
 * Declares the request entry point and Build, a chainable holder for the url, headers, params,
 * optional callback and optional interceptor class that request reads.
 */
package com.syrifen.liblibrary.http.http;

import com.syrifen.liblibrary.http.intercept.HttpInterceptInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Http
 */
public interface HttpInterface {

  void request(Build build);

  class Build {

    private HttpCallbackIml callback;
    private Class<? extends HttpInterceptInterface> interceptorClass;
    /**
     * Header values are typed Object; addHeader accepts only Strings, but addHeaders can put any
     * value type.
     */
    private Map<String, Object> headers = new HashMap<>();
    private Map<String, Object> params = new HashMap<>();
    private String url;

    public Build(String url) {
      setUrl(url);
    }

    public Build setUrl(String url) {
      this.url = url;
      return this;
    }

    public HttpCallbackIml getCallback() {
      return callback;
    }

    /**
     * Returns the live map, not a copy, so a caller's edits reach the interceptor that request
     * hands it to.
     */
    public Map<String, Object> getHeaders() {
      return headers;
    }

    public Map<String, Object> getParams() {
      return params;
    }

    public String getUrl() {
      return url;
    }

    public Class<? extends HttpInterceptInterface> getInterceptorClass() {
      return interceptorClass;
    }

    public Build setCallback(HttpCallbackIml callback) {
      this.callback = callback;
      return this;
    }

    public Build setInterceptorClass(Class<? extends HttpInterceptInterface> interceptorClass) {
      this.interceptorClass = interceptorClass;
      return this;
    }

    /**
     * Copies every entry and overwrites existing keys; a null map makes HashMap.putAll throw
     * NullPointerException.
     */
    public Build addParams(Map<String, Object> params) {
      this.params.putAll(params);
      return this;
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public Build addParam(String key, Object value) {
      this.params.put(key, value);
      return this;
    }

    public Build addHeader(String key, String value) {
      this.headers.put(key, value);
      return this;
    }

    public Build addHeaders(Map<String, Object> headers) {
      this.headers.putAll(headers);
      return this;
    }
  }
}
