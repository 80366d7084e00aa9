/*
 * Returns a persistent device ID: a random UUID without dashes, created on the first call and
 * stored under "deviceId" through SPUtils.
 */
package com.lanvanix.utils;

import android.text.TextUtils;

import java.util.UUID;

public class DeviceIdUtil {

    public static String get(){
        String id = (String) SPUtils.get("deviceId","");
        if (TextUtils.isEmpty(id)){
            id = UUID.randomUUID().toString().replaceAll("-","");
            SPUtils.set("deviceId",id);
        }
        return id;
    }
}
