/* Stand-in for the old WeChat SDK (billing, can't run here): a request sent with IWXAPI.sendReq. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
