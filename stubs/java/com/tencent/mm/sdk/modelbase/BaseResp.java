/* Stand-in for the old WeChat SDK (billing, can't run here): a response given to IWXAPIEventHandler.onResp
 * (errCode 0 = done, -2 = user cancelled). */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
