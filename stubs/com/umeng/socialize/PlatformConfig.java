// Stand-in for the UMeng share SDK (not served by any registry): platform keys are kept and do nothing else.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }
}
