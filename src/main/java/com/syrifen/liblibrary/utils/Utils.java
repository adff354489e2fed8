/*
 * Static helpers for app metadata, device identifiers, a daily time-window test, click debouncing,
 * phone-number format checks and null-like strings. Most helpers read the context returned by
 * LibUtils.getContext(), while getAndroidId and getAppName take a caller's context. Two static
 * fields keep state between calls: lastClickTime for isFastDoubleClick and androidId as a cache
 * for getAndroidId. Failures are mostly caught and turned into a default return such as 0, null,
 * an empty string or a fixed label.
 */
package com.syrifen.liblibrary.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Utils {
    /**
     * Milliseconds; two calls closer together than this count as a fast double click.
     */
    private static final int CLICK_INTERVAL = 200;
    private static long lastClickTime;

    /**
     * 返回VersionCode
     */
    public static int getVersionCode() {
        // Stays 0 if the package lookup throws, so callers get 0 rather than an exception.
        int nVersionCode = 0;
        try {
            PackageManager pm = LibUtils.getContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(LibUtils.getContext().getPackageName(), 0);
            nVersionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nVersionCode;
    }

    /**
     * 返回VersionName
     */
    public static String getVersionName() {
        // Stays null if the lookup throws.
        String strVersionName = null;
        try {
            PackageManager pm = LibUtils.getContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(LibUtils.getContext().getPackageName(), 0);
            strVersionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strVersionName;
    }

    public static String fileToBase64(String path) {
        InputStream in;
        byte[] buffer = null;
        try {
            in = new FileInputStream(path);
            // The buffer is sized from available() and filled with a single read call. The method
            // returns null on IOException, otherwise Base64 text with DEFAULT line wrapping.
            buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

    /**
     * 当前app的进程处于前台时返回false，否则返回true
     */
    public static boolean isAppInBackground() {
        // Returns a list of application processes that are running on the device

        ActivityManager activityManager = (ActivityManager) LibUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = LibUtils.getContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list is reported as background.
        if (appProcesses == null)
            return true;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Foreground needs an exact process-name match with the package and
            // IMPORTANCE_FOREGROUND; secondary processes with suffixed names never match.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断当前时间是否在时间段内
     */
    public static boolean isInTimeRange(int fromHour, int fromMinute, int toHour, int toMinute) {
        long nowMillis = System.currentTimeMillis();

        Time now;
        now = new Time();
        now.set(nowMillis);

        // from and to copy today's date from now and then overwrite only the hour and minute, so
        // all three share the same seconds.
        Time from = new Time();
        from.set(nowMillis);
        from.hour = fromHour;
        from.minute = fromMinute;

        Time to = new Time();
        to.set(nowMillis);
        to.hour = toHour;
        to.minute = toMinute;


        // from not before to means the window wraps past midnight, and equal bounds count as
        // wrapping. Example 22:00 to 06:00: from moves to yesterday 22:00. At 05:00, ret is true.
        // At 23:30, ret is false, but now is not before the edge of today 22:00, so the result is
        // true. At 12:00, both checks fail and it returns false.
        if (!from.before(to)) {
            // range crosses midnight: start from yesterday's begin time
            from.set(from.toMillis(true) - 1000 * 60 * 60 * 24);
            boolean ret = !now.before(from) && !now.after(to);
            Time egde = new Time();
            egde.set(from.toMillis(true) + 1000 * 60 * 60 * 24);
            if (!now.before(egde)) {
                return true;
            }
            return ret;
        } else {
            // Same-day window, inclusive at both ends.
            return !now.before(from) && !now.after(to);
        }
    }

    /**
     * 判断是否快速双击点击事件
     */
    public static boolean isFastDoubleClick() {
        boolean flag;
        long currentTime = System.currentTimeMillis();
        // Example: calls at 1000 and 1150 ms differ by 150, less than 200, so the second returns
        // true. The first call compares against 0. Every call updates the timestamp, including
        // calls that return true.
        flag = currentTime - lastClickTime < CLICK_INTERVAL;
        lastClickTime = currentTime;

        return flag;
    }

    public static boolean isMobileNumber(String phoneNumber) {
        // Shorter input fails before the regex; the pattern itself needs three prefix digits plus
        // eight more, 11 characters in all.
        if (phoneNumber.length() < 11) {
            return false;
        }

        // Example: 13812345678 matches, with 138 from 13[0-9] followed by eight digits.
        String regex = "^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}$";

        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    public static String getBuildInfoCode() {
        String code = "";
        // Each field adds one digit, its length mod 10. A 6-letter brand adds 6, and a 10-letter
        // one adds 0. Thirteen digits come before the serial.
        code += Build.BOARD.length() % 10;
        code += Build.BRAND.length() % 10;
        code += Build.CPU_ABI.length() % 10;
        code += Build.DEVICE.length() % 10;
        code += Build.DISPLAY.length() % 10;
        code += Build.HOST.length() % 10;
        code += Build.ID.length() % 10;
        code += Build.MANUFACTURER.length() % 10;
        code += Build.MODEL.length() % 10;
        code += Build.PRODUCT.length() % 10;
        code += Build.TAGS.length() % 10;
        code += Build.TYPE.length() % 10;
        code += Build.USER.length() % 10; //13 digits
        code += Build.SERIAL;
        return code;
    }

    public static String getDeviceId() {
        String deviceId = "";
        try {
            // Without READ_PHONE_STATE, or if anything throws, the result is the empty string.
            if (ContextCompat.checkSelfPermission(LibUtils.getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) LibUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
        }
        return deviceId;
    }

    private static String androidId;

    public static String getAndroidId(Context context) {
        // The result is cached across calls, and the first non-empty value wins. An empty value
        // leads to a new query on the next call.
        if(TextUtils.isEmpty(androidId)){
            androidId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
            LogUtils.debug("getAndroidId ==> "+androidId);
        }
        return androidId;
    }


    /**
     * 获取应用程序名称
     */
    public synchronized static String getAppName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "升级产品";
    }

    public static boolean isChineseLanguage() {
        String curLang = Locale.getDefault().getLanguage();
        // getLanguage returns only the language code, so every zh locale passes whatever its
        // region.
        return TextUtils.equals("zh", curLang);
    }

    public static boolean isNullString(String str) {
        // True for null, empty, and exactly three casings of null. Other casings such as nUll
        // return false.
        return (TextUtils.isEmpty(str) || TextUtils.equals("null", str) || TextUtils.equals("NULL", str) || TextUtils.equals("Null", str));
    }
}
