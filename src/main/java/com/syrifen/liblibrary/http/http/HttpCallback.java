/*
 * Adapter over HttpCallbackIml whose lifecycle hooks do nothing, so subclasses implement only
 * onSuccess.
 */
package com.syrifen.liblibrary.http.http;

import java.util.Map;

/**
 * http回调的默认实现，只需实现onSuccess
 */
public abstract class HttpCallback<D> implements HttpCallbackIml {

  protected abstract void onSuccess(D data);

  @Override
  public void onStart(String url, Map<String, Object> params) {

  }

  @Override
  public void onError(String url, Map<String, Object> params, String e) {

  }

  @Override public void onResponse(Object d, String url, Map<String, Object> params) {
    // The cast is unchecked, so a response of another type fails only when the subclass's
    // onSuccess receives it.
    onSuccess((D) d);
  }

  @Override
  public void onFinish(String url, Map<String, Object> params) {

  }
}
