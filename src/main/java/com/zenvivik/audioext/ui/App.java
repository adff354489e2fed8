/*
 * Application class whose onCreate runs only the LibUtils base setup, while initLibraries sets up
 * networking, an "AudioExtraction" path, app folders, analytics pre-init, ads and then full
 * analytics, in that order.
 */
package com.zenvivik.audioext.ui;

import android.app.Application;

import com.adzz.show.AdShowInit;
import com.zenvivik.audioext.utils.FileNameUtils;
import com.syrifen.liblibrary.utils.LibUtils;
import com.lib.pay.um.MobclickHelper;
import com.nv.sdk.utils.PathUtils;

public class App extends Application {
    /**
     * 初始化
     */
    public void initLibraries() {
        LibUtils.initNetwork(this);
        PathUtils.initPath(this, "AudioExtraction");
        FileNameUtils.initDirs(this);

        MobclickHelper.preInit(this);
        AdShowInit.initAd(this);
        MobclickHelper.init(this);

    }


    @Override
    public void onCreate() {
        super.onCreate();
        LibUtils.init(this);
    }
}
