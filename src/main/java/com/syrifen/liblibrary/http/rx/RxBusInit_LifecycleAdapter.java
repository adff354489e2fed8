/*
 * Routes lifecycle events from a LifecycleOwner to an RxBusInit. It calls onDestroy on ON_DESTROY
 * and ignores every other event.
 */
package com.syrifen.liblibrary.http.rx;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class RxBusInit_LifecycleAdapter implements GeneratedAdapter {
  final RxBusInit mReceiver;

  RxBusInit_LifecycleAdapter(RxBusInit receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // ON_ANY passes are skipped because the receiver has no handler for them.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      // When a logger is passed, onDestroy runs only if the logger approves the call.
      if (!hasLogger || logger.approveCall("onDestroy", 1)) {
        mReceiver.onDestroy();
      }
      return;
    }
  }
}
