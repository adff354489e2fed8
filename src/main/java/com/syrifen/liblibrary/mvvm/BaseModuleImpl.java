/*
 * getModule returns this object when asked for its own exact class, and otherwise defers to
 * ModuleManager.
 */
package com.syrifen.liblibrary.mvvm;

public class BaseModuleImpl {
    protected <T extends BaseModuleImpl> T getModule(Class<T> cls) {
        if(this.getClass().equals(cls)){
            //noinspection unchecked
            return (T) this;
        }
        return ModuleManager.getImplInstance(cls);

    }
}
