package com.zenvivik.audioext.ui;

import android.os.Build;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.login.UserManager;
import com.login.VipManager;
import com.syrifen.liblibrary.utils.LibUtils;
import com.syrifen.liblibrary.utils.Utils;
import com.zenvivik.audioext.ui.helper.FFmpegManager;
import com.zenvivik.audioext.ui.helper.db.DbHelper;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app as Robolectric runs it (Robolectric picks Test + the application's name). Each test is a
 * new start of the app, so the singletons a process would begin without are cleared first. The
 * phone reports an x86 processor, one that FFmpegAndroid ships its binary for; with Robolectric's
 * armeabi-v7a the library would first load a native helper that cannot run here.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        ReflectionHelpers.setStaticField(LibUtils.class, "context", null);
        ReflectionHelpers.setStaticField(DbHelper.class, "musicHelper", null);
        ReflectionHelpers.setStaticField(FFmpegManager.class, "instance", null);
        ReflectionHelpers.setStaticField(FFmpeg.class, "instance", null);
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
        ReflectionHelpers.setStaticField(VipManager.class, "instance", null);
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
        super.onCreate();
    }
}
