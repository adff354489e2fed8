/*
 * Keeps the application context and the distribution channel for static helpers used by the
 * payment module. init or preInit stores the application context and hands SDK setup to
 * ShareLoginHelper, so either must run before getSignMd5, which reads appContext. getSignMd5 takes
 * the first signing certificate of the app's own package and returns its MD5 as lowercase hex.
 * getChannel reads the UMENG_CHANNEL metadata and caches a non-empty value, and getChannelId turns
 * it into an int.
 */
package com.lib.pay.um;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.syrifen.liblibrary.utils.ManifestUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class MobclickHelper {

  /**
   * Holds the application context rather than an activity, so keeping it in a static field does
   * not keep a screen alive.
   */
  @SuppressLint("StaticFieldLeak")
  private static Context appContext;
  /**
   * Cache for getChannel, filled only when the metadata lookup returns a non-empty value.
   */
  private static String  channel;

  public static void init(Context context) {
    appContext = context.getApplicationContext();
    ShareLoginHelper.initSdk(context);
  }

  public static void preInit(Context context) {
    appContext = context.getApplicationContext();
    ShareLoginHelper.preInitSdk(context);
  }

  public static void onResume(Context context) {

  }

  public static void onPause(Context context) {

  }

  public static void onEvent(Context context, String event_id) {

  }

  public static void onEventWithMap(Context context, String event_id, Map<String, String> map) {

  }

  public static void onEventWithLabel(Context context, String event_id, String label) {

  }

  /**
   * Returns an empty string when the package lookup throws NameNotFoundException; otherwise
   * returns the MD5 hex of the first signature.
   */
  public static String getSignMd5() {
    String signMD5 = "";
    try {
      PackageInfo info = appContext.getPackageManager()
                                   .getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES);
      byte[] cert = info.signatures[0].toByteArray();
      signMD5 = md5(cert);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return signMD5;
  }

  /**
   * A channel that does not parse falls back to 0, e.g. "store" gives 0; missing metadata yields
   * "0", which also gives 0.
   */
  public static int getChannelId() {
    String cid = getChannel();
    int id = 0;
    try {
      id = Integer.parseInt(cid);
    } catch (Exception e) {

    }
    return id;
  }

  /**
   * Produces two hex characters per digest byte, so the 16-byte MD5 becomes 32 characters; if MD5
   * is unavailable the result is an empty string.
   */
  private static String md5(byte[] b) {
    StringBuffer buf = new StringBuffer();
    MessageDigest messageDigest = null;
    try {// 创建一个提供信息摘要算法的对象，初始化为md5算法对象
      messageDigest = MessageDigest.getInstance("MD5");
      messageDigest.reset();  // 计算后获得字节数组
      messageDigest.update(b);
      byte[] bytes = messageDigest.digest();
      for (int i = 0; i < bytes.length; i++) {
        // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff"); a one-character
        // result such as "a" for 0x0A is padded to "0a".
        if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
          buf.append("0").append(Integer.toHexString(0xFF & bytes[i]));
        } else {
          buf.append(Integer.toHexString(0xFF & bytes[i]));
        }
      }
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } return buf.toString();
  }

  public static String getChannel() {
    if (!TextUtils.isEmpty(channel)) {
      return channel;
    }
    channel = ManifestUtils.getMetaData("UMENG_CHANNEL");
    // An empty lookup returns "0" without caching it, so the next call reads the metadata again.
    if (TextUtils.isEmpty(channel)) {
      return "0";
    }
    return channel;
  }
}
