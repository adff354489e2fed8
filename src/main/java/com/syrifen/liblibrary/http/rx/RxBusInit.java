/*
 * Subscribes a callback to RxBus events of one class as soon as it is constructed, and delivers
 * those events on the Android main thread. If a LifecycleOwner is given, the subscription is
 * disposed at ON_DESTROY. Without one, nothing disposes it until the caller calls onDestroy
 * itself.
 */
package com.syrifen.liblibrary.http.rx;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

import com.syrifen.liblibrary.crash.LibCrashHelper;
import com.syrifen.liblibrary.utils.LogUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxBusInit<T> implements LifecycleObserver {
    private RxBusCallback<T> callback;
    private Disposable disposable;


    public RxBusInit(Class<T> clazz, RxBusCallback<T> callback) {
        this(clazz, null, callback);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The check lets onDestroy run more than once without disposing twice.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        LogUtils.debug("RxBusInit : onDestroy");
    }

    public RxBusInit(Class<T> clazz, LifecycleOwner lifecycleOwner, RxBusCallback<T> callback) {
        this.callback = callback;
        if (lifecycleOwner != null) {
            // The observer is added before subscribing, so a destroy event can never find the
            // disposable unset.
            lifecycleOwner.getLifecycle().addObserver(this);
        }
        disposable = RxBus.getInstance().toObservable(clazz).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<T>() {
            @Override
            public void accept(T t) throws Exception {
                // Callback exceptions go to LibCrashHelper instead of escaping accept. An
                // exception thrown from accept would end the subscription, and no later events
                // would arrive.
                try {
                    RxBusInit.this.callback.onEvent(t);
                } catch (Exception e) {
                    LibCrashHelper.handleException(e);

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }
}
