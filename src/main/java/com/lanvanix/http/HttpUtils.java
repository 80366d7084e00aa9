/*
 * Posts the current user's token, the given platform and the device id through
 * ApiService.bindDevice on an io thread, handing the result on the main thread to a callback that
 * ignores success.
 */
package com.lanvanix.http;

import com.lanvanix.base.BaseApplication;
import com.lanvanix.utils.DeviceIdUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpUtils {
    public static void bindDevice(String platform) {
        // token goes in the form body, while platform and deviceId go in the query string.
        AppClient.getApiService().bindDevice(BaseApplication.getCurrentUser().token, platform,
                DeviceIdUtil.get())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberCallBack<ResultData>() {

                    @Override
                    protected void onSuccess(ResultData t) {

                    }

                });
    }
}
