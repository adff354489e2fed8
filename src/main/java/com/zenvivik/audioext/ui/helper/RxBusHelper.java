/*
 * Posts integer event codes, 5 to 8 below, on the shared RxBus; deletedPath is a static field that
 * any code can read or write.
 */
package com.zenvivik.audioext.ui.helper;

import com.syrifen.liblibrary.http.rx.RxBus;

public class RxBusHelper {

    public static final int EVENT_WORKS_CHANGED=5;
    public static final int EVENT_FINISH=6;
    public static final int EVENT_ERROR=7;
    public static final int EVENT_CANCEL=8;

    public static String deletedPath;

    public static void postEvent(int event){
        RxBus.getInstance().post(event);
    }
}
