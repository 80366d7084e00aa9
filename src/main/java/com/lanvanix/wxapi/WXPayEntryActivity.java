/*
 * Passes the launching intent to the WeChat SDK, which reports back through onResp. For a payment
 * response, an Integer is posted on the default EventBus, and then the activity closes.
 */
package com.lanvanix.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat returns here after a payment. Posts 8888 when paid and 9999 otherwise, which the paying
 * screens wait for.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WeiXinPayUtils.APP_ID).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 posts 8888; every other code posts 9999.
            EventBus.getDefault().post(resp.errCode == 0 ? 8888 : 9999);
        }
        // Runs for every response type, so this screen never stays open.
        finish();
    }
}
