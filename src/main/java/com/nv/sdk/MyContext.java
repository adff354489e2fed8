package com.nv.sdk;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context handed to the engine: the application context, so the engine's singleton never
 * holds an Activity.
 */
public class MyContext extends ContextWrapper {
    public MyContext(Context base) {
        super(base.getApplicationContext());
    }
}
