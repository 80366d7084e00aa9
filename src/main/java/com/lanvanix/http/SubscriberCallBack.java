package com.lanvanix.http;

import com.lanvanix.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import rx.Subscriber;

/**
 * Code 1 gives onSuccess(data); any other code gives onFailure, which toasts msg; a transport or
 * parse error (or an exception thrown by onSuccess) gives onError(), which toasts a network error.
 */
public abstract class SubscriberCallBack<T> extends Subscriber<ResultResponse<T>> {

    @Override
    public void onNext(ResultResponse<T> response) {
        if (response.code == 1) {
            onSuccess(response.data);
        } else {
            onFailure(response);
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(e, "request failed");
        onError();
    }

    @Override
    public void onCompleted() {
    }

    protected abstract void onSuccess(T data);

    protected void onFailure(ResultResponse<T> response) {
        ToastUtils.showToast(response.msg);
    }

    protected void onError() {
        ToastUtils.showToast("网络错误");
    }
}
