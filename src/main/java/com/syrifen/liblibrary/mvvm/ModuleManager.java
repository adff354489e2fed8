package com.syrifen.liblibrary.mvvm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds module implementations, one shared instance per class, and wraps their Rx sources in
 * ModuleCalls.
 */
public class ModuleManager {

    private static final Map<Class<?>, BaseModuleImpl> impls = new ConcurrentHashMap<>();

    /**
     * The implementation of a module interface is the class of the same name ending in "Impl".
     */
    static Object getImplForModule(Class<?> cls) {
        try {
            //noinspection unchecked
            return getImplInstance((Class<? extends BaseModuleImpl>) Class.forName(cls.getName() + "Impl"));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("没有找到" + cls.getName() + "的实现", e);
        }
    }

    static <T extends BaseModuleImpl> T getImplInstance(Class<T> cls) {
        BaseModuleImpl impl = impls.get(cls);
        if (impl == null) {
            synchronized (impls) {
                impl = impls.get(cls);
                if (impl == null) {
                    try {
                        impl = cls.newInstance();
                    } catch (Exception e) {
                        throw new IllegalArgumentException(e);
                    }
                    impls.put(cls, impl);
                }
            }
        }
        //noinspection unchecked
        return (T) impl;
    }

    /**
     * source is an Observable, Single, Flowable or Maybe.
     */
    public static <T> ModuleCall<T> createCall(Object source) {
        ModuleCall<T> call = new ModuleCall<>();
        call.setSource(source);
        return call;
    }
}
