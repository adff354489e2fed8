/*
 * Subscribes the source given to setSource on an IO thread when enqueue is called, and hands each
 * result to the callback on the Android main thread. The subscribe helpers store the upstream
 * handle that cancel later disposes, and they set completed when the stream ends. cancel sets
 * cancelled, which dispatchResult checks before every delivery. isDone reports either flag, and
 * ModuleDelegate uses it to prune its list of calls.
 */
package com.syrifen.liblibrary.mvvm;

import com.syrifen.liblibrary.utils.LogUtils;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

/**
 * Wraps one Rx source that can be enqueued once and cancelled. Results arrive as ModuleResult,
 * with STATUS_SUCCESS carrying a value and STATUS_ERROR a throwable.
 */
public class ModuleCall<T> {

    /**
     * Set only by enqueue. It stays null if the call was already cancelled or completed, so
     * nothing is ever delivered in that case.
     */
    private ModuleCallback<T> callback;

    /**
     * Holds a Disposable for Observable, Single and Maybe sources and a Subscription for Flowable.
     * It is null until the stream's onSubscribe has run.
     */
    private Object upstream;

    /**
     * Volatile because stream callbacks and cancel may write these on threads other than the
     * readers.
     */
    private volatile boolean completed = false;
    private volatile boolean cancelled = false;
    /**
     * Guarded by the lock in enqueue rather than by volatile, so two threads racing to enqueue
     * cannot both get through.
     */
    private boolean enqueued = false;

    /**
     * Typed as Object because it may be an Observable, Single, Flowable or Maybe. enqueue picks
     * the subscribe helper by its runtime type.
     */
    private Object source;

    /**
     * Once cancel has run, results still arriving are dropped here.
     */
    private void dispatchResult(ModuleResult<T> result) {
        if (callback != null && !cancelled) {
            callback.onModuleCallback(result);
        }
    }

    /**
     * The check and the set happen under one lock, so exactly one enqueue succeeds. A second call
     * throws IllegalStateException, even if the first one returned early.
     */
    public void enqueue(ModuleCallback<T> callback) {

        synchronized (this) {
            if (enqueued) {
                throw new IllegalStateException("每个ModuleCall只能enqueue一次");
            } else {
                enqueued = true;
            }
        }

        // A call cancelled before it is enqueued never subscribes its source and never stores the
        // callback.
        if (cancelled || completed) {
            return;
        }


        this.callback = callback;


        if (source instanceof Observable) {
            subscribeObservable((Observable<T>) source);
        } else if (source instanceof Single) {
            subscribeSingle((Single<T>) source);
        } else if (source instanceof Flowable) {
            subscribeFlowable((Flowable<T>) source);
        } else {//Maybe
            subscribeMaybe((Maybe<T>) source);
        }
    }

    /**
     * The flag is set before disposing, so a result already on its way to the main thread is
     * dropped by dispatchResult. If cancel runs before onSubscribe, upstream is still null and
     * nothing is disposed, but later results are still dropped.
     */
    public void cancel() {
        cancelled = true;
        if (upstream instanceof Disposable) {
            ((Disposable) upstream).dispose();
        } else if (upstream instanceof Subscription) {
            ((Subscription) upstream).cancel();
        }

    }

    /**
     * Each onNext becomes a separate success result. On error, the result is dispatched before
     * completed is set, so isDone still returns false while the callback runs.
     */
    private void subscribeFlowable(Flowable<T> source) {
        source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<T>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        // Kept so cancel can cancel the subscription; every item is asked for.
                        upstream = s;
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(T t) {
                        dispatchResult(new ModuleResult<T>(t, null, ModuleResult.STATUS_SUCCESS));
                    }

                    @Override
                    public void onError(Throwable t) {
                        dispatchResult(new ModuleResult<T>(null, t, ModuleResult.STATUS_ERROR));
                        completed = true;
                    }

                    @Override
                    public void onComplete() {
                        completed = true;
                    }
                });
    }

    /**
     * A Maybe ends in exactly one of onSuccess, onError or onComplete. An empty Maybe only sets
     * completed, so the callback receives nothing.
     */
    private void subscribeMaybe(Maybe<T> source) {
        source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver<T>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        upstream = d;
                    }

                    @Override
                    public void onSuccess(@NonNull T t) {
                        dispatchResult(new ModuleResult<T>(t, null, ModuleResult.STATUS_SUCCESS));
                        completed = true;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dispatchResult(new ModuleResult<T>(null, e, ModuleResult.STATUS_ERROR));
                        completed = true;
                    }

                    @Override
                    public void onComplete() {
                        completed = true;
                    }
                });
    }

    /**
     * Works like the Flowable path but without backpressure: each onNext yields a success result,
     * and errors are also logged at debug level.
     */
    private void subscribeObservable(Observable<T> source) {
        source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        upstream = d;
                    }

                    @Override
                    public void onNext(@NonNull T t) {
                        dispatchResult(new ModuleResult<T>(t, null, ModuleResult.STATUS_SUCCESS));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.debug("onError ==> " + e.getMessage());
                        dispatchResult(new ModuleResult<T>(null, e, ModuleResult.STATUS_ERROR));
                        completed = true;
                    }

                    @Override
                    public void onComplete() {
                        completed = true;
                    }
                });
    }

    /**
     * A Single delivers one result, success or error, and then marks the call completed.
     */
    private void subscribeSingle(Single<T> source) {
        source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<T>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        upstream = d;
                    }

                    @Override
                    public void onSuccess(@NonNull T t) {
                        dispatchResult(new ModuleResult<T>(t, null, ModuleResult.STATUS_SUCCESS));
                        completed = true;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dispatchResult(new ModuleResult<T>(null, e, ModuleResult.STATUS_ERROR));
                        completed = true;
                    }
                });
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * True after a terminal event or a cancel. A Flowable or Observable that is still emitting
     * counts as not done.
     */
    public boolean isDone() {
        return completed || cancelled;
    }

    /**
     * 请勿调用
     */
    void setSource(Object source) {
        // Must run before enqueue, which reads the source once to choose how to subscribe.
        this.source = source;
    }
}
