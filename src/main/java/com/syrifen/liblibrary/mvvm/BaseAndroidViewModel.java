/*
 * Application-aware ViewModel that hands out module proxies through a ModuleDelegate. When
 * cleared, it cancels every ModuleCall those modules returned.
 */
package com.syrifen.liblibrary.mvvm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;

public class BaseAndroidViewModel extends AndroidViewModel {

    private ModuleDelegate delegate = new ModuleDelegate();

    public BaseAndroidViewModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        delegate.clear();
        super.onCleared();
    }

    protected <T extends BaseModule> T getModule(Class<T> cls) {
        return delegate.getModule(cls);
    }
}
