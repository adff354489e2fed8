/*
 * Runs requests for one owner and cancels them when that owner is destroyed. A bind method or
 * setDisposables records an owner id and the CompositeDisposable that request passes to
 * HttpObserver. bindContext and bindFragment also register this object for lifecycle events, so
 * onDestroy fires with the page. request picks an interceptor from HttpSir, which builds the
 * Observable from the Build's headers, params and url, and then subscribes to it.
 */
package com.syrifen.liblibrary.http.http;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.syrifen.liblibrary.http.intercept.HttpInterceptInterface;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Objects;

/**
 * Http
 */
public class Http implements HttpInterface, LifecycleObserver {

  /*调用方的某个对象的hashCode，LifecycleOwner(Activity/Fragment) or CompositeDisposable*/
  private int ownerId;
  private CompositeDisposable disposables;

  /**
   * A Context that is not a LifecycleOwner leaves ownerId and disposables unchanged, and nothing
   * is cancelled automatically for it.
   */
  void bindContext(Context context) {
    if (context instanceof LifecycleOwner) {
      ownerId = context.hashCode();
      disposables = new CompositeDisposable();
      /*添加生命周期监听辅助结束请求*/
      ((LifecycleOwner) context).getLifecycle().addObserver(this);
    }
  }

  void bindFragment(Fragment fragment) {
    ownerId = fragment.hashCode();
    disposables = new CompositeDisposable();
    /*添加生命周期监听辅助结束请求*/
    fragment.getLifecycle().addObserver(this);
  }

  /**
   * Registers no lifecycle observer, so onDestroy reaches these disposables only if a bind method
   * also ran on this instance.
   */
  public void setDisposables(CompositeDisposable disposables) {
    this.ownerId = disposables.hashCode();
    this.disposables = disposables;
  }

  @Override public void request(Build build) {
    HttpInterceptInterface interceptInterface;
    if (build.getInterceptorClass() == null) {
      interceptInterface = HttpSir.getInstance().getDefaultInterceptor();
    } else {
      interceptInterface = HttpSir.getInstance().getInterceptor(build.getInterceptorClass());
    }

    // Fails fast when no interceptor is registered for the class or no default exists.
    Objects.requireNonNull(interceptInterface, "interceptInterface is null");

    HttpObserver httpObserver = new HttpObserver(build);
    Observable observable = (Observable) interceptInterface.interceptRequest(build.getHeaders(), build.getParams(), build.getUrl());

    httpObserver.subscribe(observable, disposables);
  }

  //关闭页面时，取消此页面的所有请求
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void onDestroy() {
    Log.d("Http", "onDestroy");
    HttpSir.cancel(ownerId);
    if (disposables != null && !disposables.isDisposed()) {
      disposables.dispose();
    }
    // After this, a further request passes null disposables to subscribe.
    disposables = null;
  }
}
