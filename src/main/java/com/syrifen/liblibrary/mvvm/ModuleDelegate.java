/*
 * Hands out one dynamic proxy per module interface and keeps it until clear. Each proxy forwards
 * calls to the object that ModuleManager.getImplForModule returns for that interface. Any
 * ModuleCall a forwarded method returns is recorded in a shared registry. clear cancels every
 * recorded call and drops the cached proxies, so a later getModule builds fresh ones.
 */
package com.syrifen.liblibrary.mvvm;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleDelegate {

    /**
     * The ConcurrentHashMap lets the first lookup in getModule run without locking. Writes happen
     * only inside the synchronized block.
     */
    private Map<Class<?>, BaseModule> modules = new ConcurrentHashMap<>();
    private ModuleCalls callRegistry = new ModuleCalls();

    public void clear() {
        callRegistry.cancelAll();
        modules.clear();
    }

    /**
     * A cache hit returns at once. On a miss, the map is read again under its lock, so two threads
     * asking for the same class still share one proxy.
     */
    public <T extends BaseModule> T getModule(Class<T> cls) {
        BaseModule module = modules.get(cls);
        if (module != null) {
            //noinspection unchecked
            return (T) module;
        }
        synchronized (modules) {
            module = modules.get(cls);
            if (module == null) {
                InvocationHandler handler = new ModuleInvocationHandler(ModuleManager.getImplForModule(cls), callRegistry);
                // The proxy implements only cls, so cls must be an interface. The cast to
                // BaseModule holds because cls extends BaseModule.
                module = (BaseModule) Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, handler);
                modules.put(cls, module);
            }
            //noinspection unchecked
            return (T) module;
        }
    }

    private static class ModuleInvocationHandler implements InvocationHandler {

        private Object target;
        private ModuleCalls callRegistry;

        public ModuleInvocationHandler(Object target, ModuleCalls callRegistry) {
            this.target = target;
            this.callRegistry = callRegistry;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Exceptions from the implementation arrive wrapped in InvocationTargetException and
            // are thrown on as they were.
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Only methods declared to return exactly ModuleCall are registered, and add ignores a
            // null result.
            if (ModuleCall.class.equals(method.getReturnType())) {
                callRegistry.add((ModuleCall) result);
            }
            return result;
        }
    }


    /**
     * Tracks the calls the proxies have returned so they can all be cancelled together. The list
     * is created on the first add.
     */
    private static class ModuleCalls {

        private List<ModuleCall> calls;

        public void add(ModuleCall call) {
            if (call == null) return;
            if (calls == null) {
                synchronized (this) {
                    if (calls == null) {
                        calls = new LinkedList<>();
                    }
                }
            }
            // Pruning starts once five calls are held. For example, with five calls of which three
            // are done, those three are removed and the new call leaves three in the list.
            if (calls.size() >= 5) {
                synchronized (this) {
                    Iterator<ModuleCall> ite = calls.iterator();
                    while (ite.hasNext()) {
                        ModuleCall oldCall = ite.next();
                        if (oldCall.isDone()) {
                            ite.remove();
                        }
                    }
                }
            }

            synchronized (this) {
                calls.add(call);
            }
        }

        /**
         * Cancels each call, then empties the list, so later adds start from an empty list.
         */
        public void cancelAll() {
            if (calls == null) return;
            synchronized (this) {
                for (ModuleCall call : calls) {
                    call.cancel();
                }
                calls.clear();
            }

        }
    }
}
