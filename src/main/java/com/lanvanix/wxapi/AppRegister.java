/*
 * Registers the app with WeChat under WeiXinPayUtils.APP_ID on each broadcast it receives, using
 * an API instance created without an app id.
 */
package com.lanvanix.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //将app注册到微信
        WXAPIFactory.createWXAPI(context, null).registerApp(WeiXinPayUtils.APP_ID);
    }
}
