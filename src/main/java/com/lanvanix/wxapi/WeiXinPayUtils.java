/*
 * Wraps the WeChat SDK for payments: pay builds a fresh API bound to APP_ID, registers the app,
 * then sends the given PayReq, while isExist reports whether WeChat is installed.
 */
package com.lanvanix.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 类描述：微信支付类
 */

public class WeiXinPayUtils {

    /**
     * 微信开放平台申请到的 app id
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /** 注册 app 到微信平台并发起支付请求 */
    public static void pay(final Context context, final PayReq req) {
        // A new API object is created on every call, so registration is repeated before each
        // payment.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, APP_ID);
        msgApi.registerApp(APP_ID);
        msgApi.sendReq(req);
    }

    /**
     * 判断手机是否安装微信
     */
    public static boolean isExist(Context context){
        IWXAPI api = WXAPIFactory.createWXAPI(context,null);
       return api.isWXAppInstalled();
    }
}
