/*
 * Static helpers that ask the package manager and activity manager about installed apps and
 * running services, and that start activities to open a store page or another app. The methods
 * keep no state and do not depend on each other, except openAppMarket. openAppMarket only chooses
 * which store package openMarket targets.
 */
package com.syrifen.liblibrary.helper;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.syrifen.liblibrary.ui.notification.permission.Rom;

import java.util.List;

public class AppHelper {


    /**
     * Returns false for a null context or an empty name. Otherwise it scans every installed
     * package and matches names ignoring case.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                String pn = pInfo.get(i).packageName;
                if (pn.equalsIgnoreCase(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * serviceName is compared with each running service's fully qualified class name, so a short
     * class name never matches.
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE is the cap on returned entries, so in effect every running service
        // visible to this app is checked.
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningService.size(); i++) {
            if (serviceName.equals(runningService.get(i).service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void openMarket(Context context, String packageName) {
        // The details page is always for the calling app's own package. The packageName argument
        // only picks which app should open it.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // An empty packageName leaves the intent unrestricted, so the system picks any handler
            // for market links.
            if (!TextUtils.isEmpty(packageName)) intent.setPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // Without the chosen market any app that handles market links opens it; with none,
            // nothing opens.
            try {
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    public static void openAppMarket(Context context) {
        // The first Rom check that returns true picks the store package. If none does, the empty
        // name makes openMarket start an unrestricted intent.
        if (Rom.isEmui()) { //打开华为
            openMarket(context, "com.huawei.appmarket");
        } else if (Rom.isMiui()) {
            openMarket(context, "com.xiaomi.market");
        } else if (Rom.isOppo()) {
            openMarket(context, "com.oppo.market");
        } else if (Rom.isVivo()) {
            openMarket(context, "com.bbk.appstore");
        } else {
            openMarket(context, "");
        }
    }

    public static void launchApp(Context context, String packname) {
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(packname);
        // The intent is null when the package is missing or has no launcher activity, and then
        // nothing is started.
        if (intent != null) {
            intent.putExtra("type", "110");
            // setFlags replaces any flags already on the launch intent with NEW_TASK alone, which
            // starting from a non-activity context requires.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openGooglePlay(Context context,String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // The intent is bound to this single package with no fallback. If that app is absent, the
        // exception is printed and nothing opens.
        intent.setPackage("com.android.vending");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

}
