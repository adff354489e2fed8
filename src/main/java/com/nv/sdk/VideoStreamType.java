/*
 * Integer stream-type constants from 1 to 7; the two _ALT names reuse the values 3 and 2, so each
 * equals its counterpart in any comparison or switch.
 */
package com.nv.sdk;

public class VideoStreamType {
    public static final int STREAM_TYPE_SEVEN = 7;
    public static final int STREAM_TYPE_SIX = 6;
    public static final int STREAM_TYPE_FIVE = 5;
    public static final int STREAM_TYPE_FOUR = 4;
    public static final int STREAM_TYPE_THREE = 3;
    public static final int STREAM_TYPE_THREE_ALT = 3;
    public static final int STREAM_TYPE_TWO = 2;
    public static final int STREAM_TYPE_TWO_ALT = 2;
    public static final int STREAM_TYPE_ONE = 1;
}
