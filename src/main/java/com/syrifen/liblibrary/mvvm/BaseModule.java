package com.syrifen.liblibrary.mvvm;

/**
 * A module interface; ModuleDelegate proxies it to the implementation ModuleManager finds.
 */
public interface BaseModule {
}
