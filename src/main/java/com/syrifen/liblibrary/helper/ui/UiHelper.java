/*
 * Builds and launches Activity navigations from an Activity or Fragment, with process-wide hooks
 * that can veto, defer or report them. A caller gets a Bulder from from(), collects extras, flags,
 * a request code and finish options on it, then either launches a target class or hands back a
 * result. A launch passes through the registered UiInterface vetoes, then any permissions
 * AnotateHelper finds on the target, then the UiAsyncInterface hook, before startTarget builds the
 * Intent. The interceptor map, error listener and async hook are static, so every builder shares
 * them. Failures go to LibCrashHelper and to the error listener.
 */
package com.syrifen.liblibrary.helper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.syrifen.liblibrary.anotate.AnotateHelper;
import com.syrifen.liblibrary.crash.LibCrashHelper;
import com.syrifen.liblibrary.helper.NoPermissionHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.act.LibNoPermissionActivity;
import com.syrifen.liblibrary.ui.permission.PermissionCallback;
import com.syrifen.liblibrary.utils.HanderUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UiHelper {

    /**
     * Sentinel for no request code. startTarget uses plain startActivity unless requestCode
     * differs from it, so passing -9999 to withRequestCode also means no result is expected.
     */
    public static final int NO_REQUEST_CODE = -9999;

    /**
     * Keyed by interceptor class, so registering a second instance of the same class replaces the
     * first. Being a HashMap, it runs interceptors in no defined sequence.
     */
    private static Map<Class<? extends UiInterface>, UiInterface> interceptors = new HashMap<>();
    /**
     * Static and single-valued: each setErrorListener call replaces the previous listener, and
     * null turns the callback off.
     */
    private static UiErreInterface errorListener;
    /**
     * When set, the launch is delayed until its Callback.onDone runs. This applies to targets with
     * no declared permissions and to every launch from a non-BaseActivity. When null, the target
     * starts at once.
     */
    private static UiAsyncInterface asyncInterface;

    public static void registerInterceptor(UiInterface interceptor) {
        initInterceptors();
        interceptors.put(interceptor.getClass(), interceptor);
    }

    private static void initInterceptors() {
        if (interceptors == null) {
            interceptors = new HashMap<>();
        }
    }

    public static void setErrorListener(UiErreInterface listener) {
        errorListener = listener;
    }

    public static void setAsyncInterface(UiAsyncInterface asyncInterface) {
        UiHelper.asyncInterface = asyncInterface;
    }

    public static Bulder from(Activity activity) {
        return new Bulder(null, activity);
    }

    public static Bulder from(Fragment fragment) {
        // If the fragment is not attached, getActivity() returns null, and every later launch from
        // this builder returns without doing anything.
        return new Bulder(fragment, fragment.getActivity());
    }

    public static class Bulder {
        /**
         * Weak references stop a pending builder or callback from keeping the page alive. Each
         * entry point re-reads them and stops if the page is gone.
         */
        private WeakReference<Activity> activityRef;
        private WeakReference<Fragment> fragmentRef;
        private Bundle extras;
        /**
         * Set by finishAfter. Both startTarget and finishWithResult close the origin activity only
         * when this is true.
         */
        private boolean shouldFinish;
        private boolean clearTask;
        /**
         * Milliseconds to wait before finishing the origin after a launch. Only startTarget reads
         * it, and only when shouldFinish is set; zero or a negative value finishes at once.
         */
        private long delay;
        private int requestCode = NO_REQUEST_CODE;

        Bulder(Fragment fragment, Activity activity) {
            extras = new Bundle();
            activityRef = new WeakReference<>(activity);
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * The crash report is always sent, but the error listener is called only while the origin
         * activity is still reachable, because the listener receives that activity.
         */
        private void reportError(Exception e, Class<? extends Activity> cls, String msg) {
            LibCrashHelper.report(e);
            final Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            initInterceptors();
            if (errorListener != null) {
                errorListener.onError(cls, activity, msg);
            }
        }

        /**
         * Backs start(). The result code is always RESULT_OK and carries the collected extras. The
         * page stays open unless finishAfter was called, and delay is not applied here.
         */
        private void finishWithResult() {
            try {
                final Activity activity = activityRef.get();
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtras(extras);
                activity.setResult(Activity.RESULT_OK, intent);
                if (shouldFinish) {
                    activity.finish();
                }
            } catch (Exception e) {
                reportError(e, null, null);
            }
        }

        /**
         * The fragment is used when it is still present, so a result for requestCode is delivered
         * to the fragment's onActivityResult.
         */
        private void startTarget(final Activity activity, final Class<? extends Activity> cls) {
            Fragment fragment = fragmentRef.get();
            Intent intent = new Intent(activity, cls);
            intent.putExtras(extras);
            // NEW_TASK together with CLEAR_TASK empties the current task, so the target becomes
            // its root and back does not return to the origin.
            if (clearTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            if (fragment != null) {
                if (requestCode != NO_REQUEST_CODE) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    fragment.startActivity(intent);
                }
            } else {
                if (requestCode != NO_REQUEST_CODE) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }
            }
            if (shouldFinish) {
                // Example: withDelay(500) with finishAfter starts the target now and finishes the
                // origin about 500 ms later. The posted runnable holds a strong reference to the
                // origin until then.
                if (delay > 0) {
                    HanderUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                        }
                    }, delay);
                } else {
                    activity.finish();
                }
            }
        }

        /**
         * Order is: interceptors, then permissions declared on cls, then asyncInterface, then the
         * actual start.
         */
        private void launch(final Class<? extends Activity> cls, final String msg) {
            try {
                final Activity activity = activityRef.get();
                // A finishing origin is skipped too, so once a finishAfter launch has finished the
                // origin, further launches from it are ignored.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                initInterceptors();
                // any interceptor returning false cancels the launch
                if (!interceptors.isEmpty()) {
                    Set<Map.Entry<Class<? extends UiInterface>, UiInterface>> set = interceptors.entrySet();
                    Iterator<Map.Entry<Class<? extends UiInterface>, UiInterface>> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Class<? extends UiInterface>, UiInterface> entry = iterator.next();
                        UiInterface interceptor = entry.getValue();
                        if (!interceptor.shouldProceed(cls, activity, msg)) {
                            return;
                        }
                    }
                }

                // A null or empty array means the target declares no permissions. This check runs
                // only after every interceptor has agreed, so a vetoed launch never triggers a
                // permission prompt.
                final String[] permissions = AnotateHelper.getPermissionManifest(cls);
                if (permissions == null || permissions.length == 0) {
                    if (asyncInterface != null) {
                        asyncInterface.handle(cls, activity, msg, new UiAsyncInterface.Callback() {
                            @Override
                            public void onDone() {
                                // Runs after the hook finishes, so the activity is looked up
                                // again. Errors are caught here because the outer try has already
                                // returned.
                                Activity activity = activityRef.get();
                                if (activity == null || activity.isFinishing()) {
                                    return;
                                }
                                try {
                                    startTarget(activity, cls);
                                } catch (Exception e) {
                                    reportError(e, cls, msg);
                                }
                            }
                        });
                    } else {
                        startTarget(activity, cls);
                    }
                } else {
                    // Only a BaseActivity exposes the permission helper. From any other activity
                    // the declared permissions are not checked, and the launch proceeds as if none
                    // were declared.
                    if (activity instanceof BaseActivity) {
                        // After an earlier cancellation the user is not prompted again. Missing
                        // permissions route straight to LibNoPermissionActivity. asyncInterface
                        // is never consulted on this branch.
                        if (NoPermissionHelper.isPermissionCancelled()) {
                            boolean hasPermissions = ((BaseActivity) activity).getPermision().hasPermissions(permissions);
                            if (hasPermissions) {
                                startTarget(activity, cls);
                            } else {
                                // The denied set and the intended target are stored in static
                                // fields of NoPermissionHelper. LibNoPermissionActivity is then
                                // started with this builder's extras, flags, request code and
                                // finish setting.
                                NoPermissionHelper.permissions = permissions;
                                NoPermissionHelper.activityClass = cls;
                                startTarget(activity, LibNoPermissionActivity.class);
                            }
                        } else {
                            ((BaseActivity) activity).getPermision().requestPermissions(permissions, new PermissionCallback() {
                                @Override
                                public void onResult(boolean b) {
                                    // The result may arrive after the prompt closes, so the
                                    // activity is read again. If b is false, the user goes to
                                    // LibNoPermissionActivity, just as in the cancelled branch.
                                    final Activity activity = activityRef.get();
                                    if (activity == null || activity.isFinishing()) {
                                        return;
                                    }
                                    try {
                                        if (b) {
                                            startTarget(activity, cls);
                                        } else {
                                            NoPermissionHelper.permissions = permissions;
                                            NoPermissionHelper.activityClass = cls;
                                            startTarget(activity, LibNoPermissionActivity.class);
                                        }
                                    } catch (Exception e) {
                                        reportError(e, cls, msg);
                                    }
                                }
                            });
                        }
                    } else {
                        if (asyncInterface != null) {
                            asyncInterface.handle(cls, activity, msg, new UiAsyncInterface.Callback() {
                                @Override
                                public void onDone() {
                                    Activity activity = activityRef.get();
                                    if (activity == null || activity.isFinishing()) {
                                        return;
                                    }
                                    try {
                                        startTarget(activity, cls);
                                    } catch (Exception e) {
                                        reportError(e, cls, msg);
                                    }
                                }
                            });
                        } else {
                            startTarget(activity, cls);
                        }
                    }
                }
            } catch (Exception e) {
                // Catches only failures raised while launch itself runs, such as
                // ActivityNotFoundException from startActivity. The deferred callbacks report
                // their own failures.
                reportError(e, cls, msg);
            }
        }

        public void startActivity(Class<? extends Activity> cls) {
            // Empty message, so interceptors and the async hook receive "" rather than null.
            startWithMessage(cls, "");
        }

        public Bulder finishAfter() {
            this.shouldFinish = true;
            return this;
        }

        /**
         * Checks the runtime type in the listed order, so any ArrayList goes to
         * putParcelableArrayList, and a Parcelable that is also Serializable is stored as
         * Parcelable. A null value or any other type throws NullPointerException.
         */
        public Bulder putExtra(String key, Object object) {
            if (object instanceof String) {
                extras.putString(key, (String) object);
            } else if (object instanceof Boolean) {
                extras.putBoolean(key, (Boolean) object);
            } else if (object instanceof Integer) {
                extras.putInt(key, (Integer) object);
            } else if (object instanceof ArrayList) {
                extras.putParcelableArrayList(key, (ArrayList<? extends Parcelable>) object);
            } else if (object instanceof Parcelable) {
                extras.putParcelable(key, (Parcelable) object);
            } else if (object instanceof Long) {
                extras.putLong(key, (Long) object);
            } else if (object instanceof Serializable) {
                extras.putSerializable(key, (Serializable) object);
            } else {
                throw new NullPointerException("value is can not put");
            }
            return this;
        }

        public Bulder withExtras(Bundle extras) {
            if (extras != null) {
                // A null bundle is ignored. Keys already set by putExtra() are overwritten.
                this.extras.putAll(extras);
            }
            return this;
        }

        /**
         * Read only when a target is launched; start() and finish() ignore it.
         */
        public Bulder withRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * Returns the same builder unchanged; no validation happens here.
         */
        public Bulder build() {
            return this;
        }

        public Bulder putString(String key, String value) {
            return putExtra(key, value);
        }

        /**
         * The result is always RESULT_OK, so there is nothing more to set.
         */
        public Bulder setResultOk() {
            return this;
        }

        /**
         * Hands the extras back as the result and closes the page.
         */
        public void finish() {
            // Same as finishAfter().start(), so shouldFinish stays set on this builder afterwards.
            finishAfter().start();
        }

        public void start(Class<? extends Activity> cls) {
            startActivity(cls);
        }

        public Bulder clearTask() {
            clearTask = true;
            return this;
        }

        /**
         * Opens the app's launcher screen.
         */
        public void startMain() {
            Activity activity = activityRef.get();
            if (activity != null) {
                // Finds the launcher activity through the package manager and starts it by class
                // name. Extras, flags, interceptors and permissions then apply as for any other
                // launch.
                startByName(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent().getClassName());
            }
        }

        public Bulder withDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public void start() {
            // On the main thread the result is set at once; from any other thread the call is
            // deferred through HanderUtils.post.
            if (HanderUtils.isMainThread()) {
                finishWithResult();
            } else {
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        finishWithResult();
                    }
                });
            }
        }

        public void startWithMessage(final Class<? extends Activity> cls, final String msg) {
            // On the main thread launch runs at once. From any other thread it is deferred through
            // HanderUtils.post, so this call returns before the launch happens.
            if (HanderUtils.isMainThread()) {
                launch(cls, msg);
            } else {
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        launch(cls, msg);
                    }
                });
            }
        }

        public void startByName(String name) {
            try {
                // The name is loaded with Class.forName and cast without a check. A missing class
                // is printed, then reported with a null target and an empty message.
                Class<?> cls = Class.forName(name);
                startActivity((Class<? extends Activity>) cls);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                reportError(e, null, "");
            }
        }
    }

}
