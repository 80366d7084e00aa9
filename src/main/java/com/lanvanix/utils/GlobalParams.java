/*
 * Static, mutable settings shared across the app: delay and volume (both default 10), city and
 * rent type.
 */
package com.lanvanix.utils;

public class GlobalParams {

    public static int delayTime = 10;
    public static int volume = 10;
    public static int cityId;
    public static String city;
    public static int rentType;

    //音量
    public static void setVolume(int volume) {
        GlobalParams.volume = volume;
    }
}
