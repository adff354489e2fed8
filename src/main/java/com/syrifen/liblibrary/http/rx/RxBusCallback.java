/*
 * Receives each bus event that matches the class an RxBusInit subscribed to.
 */
package com.syrifen.liblibrary.http.rx;

public interface RxBusCallback<T> {
    void onEvent(T data);
}
