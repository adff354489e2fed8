// Stand-in for the UMeng sign-in service (a sign-in service is not rebuilt here): getPlatformInfo
// answers onStart, then onComplete with the fields of one local user, as a completed sign-in would.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> data = new HashMap<>();
        String user = System.getProperty("user.name", "local");
        data.put("uid", "local-" + user);
        data.put("openid", "local-" + user);
        data.put("unionid", "local-" + user);
        data.put("name", user);
        data.put("iconurl", "");
        data.put("gender", "");
        data.put("accessToken", "local-token-" + user);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 2, data);
            }
        });
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    }
}
