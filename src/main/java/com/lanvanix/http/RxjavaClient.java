/*
 * Runs Observable requests on the IO scheduler, delivers their results on the Android main thread,
 * and keeps each returned Subscription in one CompositeSubscription so they can all be cancelled
 * together. The three shorter addSubscription overloads fill in defaults and pass on to the
 * four-argument one. That one may open a loading dialog. On the first item or an error, it closes
 * that dialog and stops a SwipeRefreshLayout spinner before the caller's Subscriber sees the
 * event.
 */
package com.lanvanix.http;

import android.app.Activity;
import android.app.Dialog;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanvanix.ui.view.LoadingDialog;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RxjavaClient {
    protected Activity mContext;
    /**
     * Created on the first addSubscription call and null until then, which onUnsubscribe
     * tolerates.
     */
    private CompositeSubscription mCompositeSubscription;

    public RxjavaClient(Activity context) {
        this.mContext = context;
    }

    /**
     * Cancels every tracked request; an unsubscribed CompositeSubscription also unsubscribes
     * anything added to it later, so call this only when the client is done.
     */
    public void onUnsubscribe() {
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    public void addSubscription(Observable observable, Subscriber subscriber) {
        addSubscription(false, observable, subscriber);
    }

    public void addSubscription(boolean isShowDialog, Observable observable, Subscriber subscriber) {
        addSubscription(null, isShowDialog, observable, subscriber);
    }

    public void addSubscription(SwipeRefreshLayout srl, Observable observable, Subscriber subscriber) {
        addSubscription(srl, false, observable, subscriber);
    }

    public void addSubscription(SwipeRefreshLayout srl, boolean isShowDialog, Observable observable, Subscriber subscriber) {
        if (mCompositeSubscription == null)
            mCompositeSubscription = new CompositeSubscription();
        // Each request keeps its own dialog, so an overlapping one can't leave another's on screen.
        final Dialog dialog = isShowDialog ? LoadingDialog.show(mContext) : null;
        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        if (isShowDialog && dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        if (srl != null && srl.isRefreshing())
                            srl.setRefreshing(false);
                    }
                })
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object t) {
                        if (isShowDialog && dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        if (srl != null && srl.isRefreshing())
                            srl.setRefreshing(false);
                    }
                })
                .subscribe(subscriber));
    }
}
