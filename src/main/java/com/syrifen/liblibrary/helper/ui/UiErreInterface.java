package com.syrifen.liblibrary.helper.ui;

import android.app.Activity;

/**
 * Called after a launch or result delivery throws. Origin is never null, but cls and msg may be.
 */
public interface UiErreInterface {

    /**
     * 报错回调
     *
     * @param cls    目标页面
     * @param origin 发起跳转的页面
     * @param msg    附带信息
     */
    void onError(Class<? extends Activity> cls, Activity origin, String msg);

}
