/*
 * Runs WeChat authorization for one activity and reports the outcome to a LoginListener. The
 * constructor holds the activity weakly, registers itself as Login's shared callback, and observes
 * the activity's lifecycle when the activity is a LifecycleOwner. login asks UMShareAPI for WeChat
 * platform info, and each SDK callback records lastState before forwarding to the listener. A
 * success can also arrive as a raw string through onAuthData. When the activity resumes and
 * lastState is still "onStart" 1500 ms later, the listener is told the login was cancelled.
 */
package com.lib.pay.um.login;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.Map;

public class WxLogin implements LifecycleObserver, Login.LoginCallback{


    /**
     * A weak reference, so a pending SDK callback does not keep a finished activity in memory.
     */
    private WeakReference<Activity> activityRef = null;

    public WxLogin(Activity activity) {
        activityRef = new WeakReference<>(activity);
        Login.getInstance().setCallback(this);
        // Activities that are not a LifecycleOwner never get onDestroy or onResume here, so
        // neither the callback clearing nor the cancel fallback runs for them.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }
    }

    private LoginListener listener;
    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public void login() {
        Activity activity = activityRef.get();
        // When the activity is gone or finishing, nothing is requested and the listener hears
        // nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d("loginWx", "onStart");
                lastState = "onStart";
                if (listener != null) {
                    listener.onStart();
                }
            }
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.d("loginWx", "onComplete");
                lastState = "onComplete";
                if (listener != null) {
                    AuthModel model = new AuthModel(map);
                    listener.onComplete(model);
                }
                // The listener has already been told of success; this check only guards the
                // cleanup call below.
                Activity activity = activityRef.get();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Removes the SDK's stored WeChat authorization after the data has been handed on.
                UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, null);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.d("loginWx", "onError ==> " + i + "    " + throwable.toString());
                lastState = "onError";
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.d("loginWx", "onCancel");
                lastState = "onCancel";
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    @Override
    public void onAuthData(String result) {
        // Setting "onComplete" here stops the resume fallback from reporting a cancel after a
        // string result.
        lastState = "onComplete";
        if (listener != null) {
            AuthModel model = new AuthModel(result);
            listener.onComplete(model);
        }
    }

    /**
     * Holds "onStart", "onComplete", "onError", "onCancel" or null; only "onStart" triggers the
     * resume fallback.
     */
    private String lastState;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Clears the shared callback so Login stops referring to this object after destroy; a
        // newer WxLogin's callback stays.
        if (Login.getInstance().getCallback() == this) {
            Login.getInstance().setCallback(null);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Log.d("WxLogin", "onResume");
        // The delay gives a late SDK callback time to change lastState first, e.g. an onComplete
        // 800 ms after resume means no cancel is sent. Resetting lastState to null afterwards
        // stops a second resume from reporting cancel again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals("onStart", lastState)) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    lastState = null;
                }
            }
        }, 1500);
    }
}
