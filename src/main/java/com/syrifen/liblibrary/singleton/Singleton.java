/*
 * Lazily creates and caches one value per instance under its own lock; create reruns while it
 * returns null.
 */
package com.syrifen.liblibrary.singleton;

public abstract class Singleton<T> {

    private T value;
    
    public final T get() {
        synchronized (this) {
            if (value == null) {
                value = create();
            }
            return value;
        }

    }
    
    protected abstract T create();
 
}
