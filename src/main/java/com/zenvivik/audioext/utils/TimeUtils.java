package com.zenvivik.audioext.utils;

import java.util.Locale;

/**
 * Durations as text: mm:ss, or hh:mm:ss from an hour on.
 */
public class TimeUtils {

    public static String formatSeconds(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * From milliseconds.
     */
    public static String formatTime(long millis) {
        return formatSeconds(millis / 1000);
    }

    public static String formatDuration(long millis) {
        return formatTime(millis);
    }

    /**
     * From microseconds, as the engine counts.
     */
    public static String formatMicros(long micros) {
        return formatSeconds(micros / 1000000);
    }

    /**
     * From microseconds, with tenths: 1500000 gives "00:01.5".
     */
    public static String formatMicrosSeconds(long micros) {
        return formatMicros(micros) + "." + micros % 1000000 / 100000;
    }
}
