/*
 * Sets up the sharing and login SDK for MobclickHelper. Full init passes the app key from
 * DataHelper and the UMENG_CHANNEL metadata to UMConfigure with the phone device type, then
 * registers WeChat credentials. Pre-init calls UMConfigure.preInit with null key and channel.
 */
package com.lib.pay.um;

import android.content.Context;
import android.text.TextUtils;

import com.syrifen.liblibrary.helper.DataHelper;
import com.syrifen.liblibrary.utils.ManifestUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

class ShareLoginHelper {

  /**
   * 初始化分享和登陆 SDK
   *
   * @param context context
   */
  static void initSdk(Context context) {
    UMConfigure.init(context, DataHelper.getInstance().getData().UMENG_APPKEY,
                     ManifestUtils.getMetaData("UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, "");

    String pWxId = DataHelper.getInstance().getData().PAY_WX_APPID;
    String pWxSecret = DataHelper.getInstance().getData().PAY_WX_SECRET;
    //微信设置
    if (!TextUtils.isEmpty(pWxId)) {
      PlatformConfig.setWeixin(pWxId, pWxSecret);
    }
  }

  /**
   * 预初始化SDK
   */
  static void preInitSdk(Context context) {
    UMConfigure.preInit(context, null, null);
  }
}
