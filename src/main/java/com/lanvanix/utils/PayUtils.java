/*
 * Runs a payment order through the SDK's PayTask and reports the outcome to the user. The blocking
 * payV2 call is made on an RxJava io thread. Its result map is then passed to the main thread,
 * where the resultStatus entry picks a toast and decides which callback runs.
 */
package com.lanvanix.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.Logger;
import com.lanvanix.base.BaseApplication;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PayUtils {

    /**
     * Same as the four-argument form, with no callback for unsuccessful outcomes.
     */
    public static void aliPay(Activity activity, String orderInfo, Runnable runnable) {
        aliPay(activity, orderInfo, runnable, null);
    }

    /**
     * runnable runs only when resultStatus is 9000, and runnable1 runs for every other status,
     * including 8000 (confirming) and 6001 (cancelled), so a single payment never runs both;
     * either may be null.
     */
    public static void aliPay(Activity activity, String orderInfo, Runnable runnable, Runnable runnable1) {
        Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
            @Override
            public void call(Subscriber<? super Map<String, String>> subscriber) {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);   //发起支付并获取结果
                Logger.i(result.toString());
                // Only onNext is emitted, and the subscriber below handles just that value.
                subscriber.onNext(result);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, String>>() {
                    @Override
                    public void call(Map<String, String> result) {
                        String resultStatus = result.get("resultStatus");
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(BaseApplication.getInstance(), "支付成功",Toast.LENGTH_SHORT).show();
                            if (runnable != null) {
                                runnable.run();
                            }
                        } else {
                            // 判断resultStatus 为非"9000"则代表可能支付失败
                            if (TextUtils.equals(resultStatus, "8000")) {
                                Toast.makeText(BaseApplication.getInstance(), "支付结果确认中",Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.equals(resultStatus, "6001")) {
                                Toast.makeText(BaseApplication.getInstance(), "支付取消",Toast.LENGTH_SHORT).show();
                            } else {
                                // A status missing from the map is appended as the text null.
                                Toast.makeText(BaseApplication.getInstance(), "支付失败" + resultStatus,Toast.LENGTH_SHORT).show();
                            }
                            if (runnable1 != null) {
                                runnable1.run();
                            }
                        }
                    }
                });

    }
}
