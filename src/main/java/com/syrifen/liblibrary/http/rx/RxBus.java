/*
 * Process-wide event bus: post pushes any object into one shared subject, and toObservable gives
 * subscribers the events of one type, subclasses included. Subscribers receive only the events
 * posted after they subscribe.
 */
package com.syrifen.liblibrary.http.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * RxBus
 */
public class RxBus{
    private static volatile RxBus instance;
    private final Subject<Object> bus;

    private RxBus() {
        // toSerialized lets post be called from several threads without overlapping emissions.
        bus = PublishSubject.create().toSerialized();
    }

    public static RxBus getInstance() {
        if (instance == null){
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }
    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }
    public void post(Object o) {
        bus.onNext(o);
    }
}
