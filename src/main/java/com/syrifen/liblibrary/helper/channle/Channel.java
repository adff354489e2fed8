/*
 * Maps a channel id string to its constant by exact, case-sensitive match.
 */
package com.syrifen.liblibrary.helper.channle;

import android.text.TextUtils;

/**
 * Store channels, by the id given as UMENG_CHANNEL in the manifest.
 */
public enum Channel {
    HW("huawei"), XIM("xiaomi"), OPPO("oppo"), VIVO("vivo"), YYB("yyb"), DEFULT("");

    private final String channelId;

    Channel(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Null, empty or unknown ids all end at DEFULT: null matches no id, and empty matches DEFULT's
     * own.
     */
    public static Channel fromChannelId(String channelId) {
        for (Channel channel : values()) {
            if (TextUtils.equals(channel.channelId, channelId)) {
                return channel;
            }
        }
        return DEFULT;
    }
}
