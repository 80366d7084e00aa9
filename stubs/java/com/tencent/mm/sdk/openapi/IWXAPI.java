/* Stand-in for the old WeChat SDK (billing, can't run here), written from the app's calls.
 * Pay contract: sendReq(PayReq) starts <app package>.wxapi.WXPayEntryActivity (posted to the main thread) with an
 * Intent carrying the response; that activity calls WXAPIFactory.createWXAPI(this, appId).handleIntent(getIntent(), this),
 * which calls onResp with a PayResp: getType() == ConstantsAPI.COMMAND_PAY_BY_WX (5) and errCode taken from
 * WXAPIFactory's package-private static int nextPayResult (default -2, user cancelled; tests may set 0 by
 * reflection). WXPayEntryActivity posts 8888 when errCode == 0, else 9999. WeChat counts as installed. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
