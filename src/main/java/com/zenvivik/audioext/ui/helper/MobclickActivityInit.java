/*
 * Ties MobclickHelper sessions to one activity. attachActivity keeps a weak reference and
 * registers this object with a LifecycleHelper for that activity; its resume and pause callbacks
 * pass the activity to MobclickHelper.onResume and onPause. Each callback re-reads the reference
 * and returns when the activity is gone. The other lifecycle callbacks do nothing.
 */
package com.zenvivik.audioext.ui.helper;

import android.app.Activity;

import com.syrifen.liblibrary.helper.lifecycle.LifecycleCallback;
import com.syrifen.liblibrary.helper.lifecycle.LifecycleHelper;
import com.syrifen.liblibrary.ui.act.ActivityCommentInit;
import com.lib.pay.um.MobclickHelper;

import java.lang.ref.WeakReference;

public class MobclickActivityInit implements ActivityCommentInit, LifecycleCallback {

    private WeakReference<Activity> activityRef;

    @Override
    public void attachActivity(Activity activity) {
        // attachActivity must run before the first onResume or onPause, since both dereference
        // activityRef.
        activityRef=new WeakReference<>(activity);
        new LifecycleHelper(activity).setCallback(this);

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    public void onActivityCreated(Activity activity) {

    }

    @Override
    public void onResume() {
        Activity activity = activityRef.get();
        // Skipped once the activity has been collected or is finishing; onPause below reports
        // any screen still there, finishing or not, so each resume gets its pause.
        if (activity == null || activity.isFinishing()) return;

        MobclickHelper.onResume(activity);
    }

    @Override
    public void onPause() {
        Activity activity = activityRef.get();
        if (activity == null) return;

        MobclickHelper.onPause(activity);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
