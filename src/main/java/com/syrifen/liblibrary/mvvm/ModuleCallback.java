package com.syrifen.liblibrary.mvvm;

/**
 * Receives the results of one ModuleCall on the main thread.
 */
public interface ModuleCallback<T> {
    void onModuleCallback(ModuleResult<T> result);
}
