/*
 * Singleton that runs an update and installs the downloaded APK. launch stores the Build. The
 * Build then goes either to a registered UpdateCallback or, if none is registered, to
 * UpdateService via startService. installApk opens the APK at once when installs are allowed. On
 * Android 8.0 and above without install permission, it routes through the Build's
 * Update8NoPermission handler, or opens the unknown-sources settings directly. With a handler, a
 * lifecycle watcher retries the install once on a later resume of the activity.
 */
package com.syrifen.liblibrary.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syrifen.liblibrary.helper.lifecycle.LifecycleCallback;
import com.syrifen.liblibrary.helper.lifecycle.LifecycleHelper;
import com.syrifen.liblibrary.utils.file.FileUtils;

import java.io.File;

/**
 * 产品更新类帮助
 */

class UpdateManager {
    private static UpdateManager instance;
    private UpdateCallback callback;
    /**
     * This is the latest Build given to launch. installApk and the resume watcher read it through
     * getBuild.
     */
    private Build build;

    private void startUpdate(Build build, Context context) {
        this.build = build;
        // With no callback registered, UpdateService is started instead. The stored build is still
        // delivered whenever setCallback is called later.
        if (callback == null) {
            //service模块
            context.startService(new Intent(context, UpdateService.class));
        } else {
            callback.onUpdate(build);
        }
    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    void setCallback(UpdateCallback callback) {

        this.callback = callback;
        if (callback != null) {
            // The build stored so far is delivered at once, and it is null if launch has not run
            // yet. Passing null only clears the callback.
            this.callback.onUpdate(this.build);
        }
    }

    public void installApk(final Context context, final File file) {
        // If the file is missing, nothing happens and no callback is made.
        if (!file.exists()) return;
        //update8.0权限
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            boolean hasInstallPermission = context.getPackageManager().canRequestPackageInstalls();
            if (hasInstallPermission) {
                context.startActivity(FileUtils.getOpenFileIntent(file, context));
            } else {
                //没有权限
                if (getInstance().getBuild().permission != null) {
                    getInstance().getBuild().permission.requestPermission(new Update8NoPermission.UpdateToPermussionSetting() {
                        @Override
                        public void openSettings(Activity activity) {
                            // The resume watcher is registered before the settings screen opens,
                            // so returning to the activity can retry the install.
                            installOnResume(activity, file);
                            Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivityForResult(intent, 10086);
                        }
                    });
                } else {
                    // Without a handler, settings open with NEW_TASK because the context may not
                    // be an Activity. No retry is registered on this path.
                    Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            }
        } else {
            // Below Android 8.0 there is no runtime install permission, so the APK is opened
            // directly.
            context.startActivity(FileUtils.getOpenFileIntent(file, context));
        }
    }

    private void installOnResume(final Activity activity, final File file) {
        LifecycleHelper lifecycleHelper = new LifecycleHelper(activity);
        lifecycleHelper.setCallback(new LifecycleCallback() {
            // These flags belong to this one watcher. installPending makes sure at most one
            // install attempt is made.
            boolean installPending = true;
            boolean firstResume = true;

            @Override
            public void onCreate() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResume() {
                // The first onResume delivered to this watcher is skipped. The second makes the
                // single attempt, and later resumes do nothing.
                if (firstResume) {
                    firstResume = false;
                    return;
                }
                if (installPending) {
                    installPending = false;
                    // installPending is already false at this point, so a missing file ends the
                    // retry for good.
                    if (!file.exists()) {
                        return;
                    }

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        boolean hasInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
                        if (hasInstallPermission) {
                            //安装应用
                            Intent intent = FileUtils.getOpenFileIntent(file, activity);
                            activity.startActivity(intent);
                        } else {
                            // This is reached only through the handler path, so permission is
                            // non-null here. The handler is told the permission is still denied.
                            getInstance().getBuild().permission.onPermissionDenied();
                        }

                    }
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }
        });
    }

    void launch(Build build, Context context) {
        startUpdate(build, context);
    }

    /**
     * Returns null until launch has been called.
     */
    public Build getBuild() {
        return build;
    }
}
