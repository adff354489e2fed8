/*
 * Reads the app's distribution channel from the UMENG_CHANNEL manifest meta-data and exposes one
 * boolean flag per known channel, each computed once when the class initializes.
 */
package com.syrifen.liblibrary.helper.channle;

import android.text.TextUtils;

import com.syrifen.liblibrary.utils.ManifestUtils;

public class ChannelHelper {

    private static Channel channel = null;

    public static final boolean isHuawei = getChannel() == Channel.HW;
    public static final boolean isXiaomi = getChannel() == Channel.XIM;
    public static final boolean isOppo = getChannel() == Channel.OPPO;
    public static final boolean isVivo = getChannel() == Channel.VIVO;
    public static final boolean isYyb = getChannel() == Channel.YYB;

    public static Channel getChannel() {
        if (channel != null) {
            return channel;
        }
        final String channelId = ManifestUtils.getMetaData("UMENG_CHANNEL");
        // An absent or empty id returns DEFULT without caching it, so the meta-data is read again
        // on every later call.
        if (TextUtils.isEmpty(channelId)) {
            return Channel.DEFULT;
        }
        return channel = Channel.fromChannelId(channelId);
    }

}
