/*
 * Subscribes a request on the io scheduler and delivers its events on the main thread, so
 * callbacks may touch views. The interceptor is chosen once in the constructor: the build's
 * interceptor class when set, otherwise HttpSir's default. Each result passes through
 * interceptResponse before onResponse; errors go to interceptError, then onError and onFinish, so
 * onFinish runs on both paths.
 */
package com.syrifen.liblibrary.http.http;

import com.syrifen.liblibrary.http.intercept.HttpInterceptInterface;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs one Http request and hands its result, through the interceptor, to the build's callback on
 * the main thread.
 */
class HttpObserver implements Observer<Object> {

    private final HttpInterface.Build build;
    private final HttpInterceptInterface interceptor;
    private CompositeDisposable disposables;

    HttpObserver(HttpInterface.Build build) {
        this.build = build;
        interceptor = build.getInterceptorClass() == null ? HttpSir.getInstance().getDefaultInterceptor()
                : HttpSir.getInstance().getInterceptor(build.getInterceptorClass());
    }

    void subscribe(Observable<?> observable, CompositeDisposable disposables) {
        // Kept for onSubscribe, which adds the Disposable so the caller's CompositeDisposable can
        // cancel the request; null skips that step.
        this.disposables = disposables;
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (disposables != null) disposables.add(d);
        if (build.getCallback() != null) build.getCallback().onStart(build.getUrl(), build.getParams());
    }

    @Override
    public void onNext(Object o) {
        Object data = interceptor.interceptResponse(o, build.getParams(), build.getUrl());
        if (build.getCallback() != null) build.getCallback().onResponse(data, build.getUrl(), build.getParams());
    }

    @Override
    public void onError(Throwable e) {
        interceptor.interceptError(e, build.getParams(), build.getUrl());
        if (build.getCallback() != null) {
            build.getCallback().onError(build.getUrl(), build.getParams(), e.getMessage());
            // Rx never calls onComplete after onError, so onFinish is sent here too.
            build.getCallback().onFinish(build.getUrl(), build.getParams());
        }
    }

    @Override
    public void onComplete() {
        if (build.getCallback() != null) build.getCallback().onFinish(build.getUrl(), build.getParams());
    }
}
