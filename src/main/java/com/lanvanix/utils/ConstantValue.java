/*
 * Shared constants: a debug flag, a 5000 interval value, platform identifiers and an intent extra
 * key.
 */
package com.lanvanix.utils;

public interface ConstantValue {

    boolean DEBUG = true;


    long VP_TURN_TIME=1000*5;
    String PLATFORM_WX = "wxapp";
    String PLATFORM_ALI = "aliapp";
    String EXTRA_INTENT = "extraIntent";
}
