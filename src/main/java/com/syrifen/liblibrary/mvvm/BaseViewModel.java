/*
 * ViewModel base that gives subclasses module proxies through a ModuleDelegate. The bind helpers
 * fetch the instance scoped to an activity or fragment, creating it on first request.
 */
package com.syrifen.liblibrary.mvvm;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class BaseViewModel extends ViewModel {

    private ModuleDelegate mDelegate = new ModuleDelegate();
    public final MutableLiveData<Boolean> loaddingState = new MutableLiveData<>();
    public static <T extends ViewModel> T bind(FragmentActivity activity, Class<T> cls) {
        return ViewModelProviders.of(activity).get(cls);
    }

    @Override
    protected void onCleared() {
        // Cancelling first means no ModuleCall result is dispatched to this ViewModel once it is
        // cleared.
        mDelegate.clear();
        super.onCleared();
    }

    public static <T extends ViewModel> T bind(Fragment fragment, Class<T> cls) {
        return ViewModelProviders.of(fragment).get(cls);
    }

    protected <T extends BaseModule> T getModule(Class<T> cls) {
        return mDelegate.getModule(cls);
    }
}
