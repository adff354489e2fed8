/*
 * Runs work on RxJava's io scheduler and delivers the outcome to listener callbacks on the Android
 * main thread. execute calls a no-argument doInBackground, while executeWithInput passes one input
 * value through map. In both, a value goes to onSuccess and a thrown error or a null result goes
 * to onError.
 */
package com.syrifen.liblibrary.run;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxJavaAsync {

    public interface OnRxAndroidListener<T> {
        T doInBackground() throws Throwable;

        void onSuccess(T t);

        void onError(Throwable t);
    }

    public interface OnRxAndroidListener1<T, I> {
        T doInBackground(I i) throws Exception;

        void onSuccess(T t);

        void onError(Throwable t);
    }

    /**
     * Adapter whose onSuccess and onError do nothing, so subclasses need only doInBackground, and
     * failures pass silently.
     */
    public static abstract class OnRxAndroidAbsListener<T> implements OnRxAndroidListener<T> {

        @Override
        public void onSuccess(T t) {

        }

        @Override
        public void onError(Throwable t) {

        }
    }

    /**
     * The emitter never calls onComplete. A null result becomes a NullPointerException because
     * RxJava 2 forbids null onNext values.
     */
    public static <T> void execute(final OnRxAndroidListener<T> listener) {
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<T> e) {
                try {
                    T t = listener.doInBackground();
                    if (t != null) {
                        e.onNext(t);
                    } else {
                        e.onError(new NullPointerException("on doInBackground result not null"));
                    }
                } catch (Throwable t) {
                    e.onError(t);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<T>() {
            // The Disposable is not kept, so the work cannot be cancelled from here.
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull T t) {
                listener.onSuccess(t);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                listener.onError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Observable.just rejects a null input with a NullPointerException at call time, and map turns
     * a null doInBackground result into a NullPointerException routed to onError.
     */
    public static <T, I> void executeWithInput(final I input, final OnRxAndroidListener1<T, I> listener) {
        Observable.just(input).map(new Function<I, T>() {
            @Override
            public T apply(I i) throws Exception {
                return listener.doInBackground(i);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull T t) {
                listener.onSuccess(t);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                listener.onError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
