/*
 * Gives fragments a shared lifecycle: the subclass names a layout, and once the view exists its
 * views are bound, a new RxjavaClient is made, and doOther, processLogic and setListener run in
 * that order. Show/hide changes and pager visibility hints both reach onVisible or onInVisible,
 * and the first visible signal runs lazyLoad. Page timing is reported on resume and pause. When
 * the view is destroyed, bindings are released, the held clients are unsubscribed and the fragment
 * leaves EventBus if it had registered.
 */
package com.lanvanix.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.lanvanix.http.RxjavaClient;
import com.lanvanix.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected RxjavaClient rxjavaClient;
    // The client onVisible made before the first view, which lazyLoad's requests run on.
    private RxjavaClient lazyClient;
    protected View rootView;
    protected Context mContext;
    /**
     * Cleared by the first onVisible and never set back in this class, so lazyLoad runs at most
     * once per instance.
     */
    protected boolean isFirst = true;
    private Unbinder mUnBinder;

    @Override
    public void onAttach(Context context) {
        mActivity = (Activity) context;
        mContext = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before the three hooks so they can use the bound views; the Unbinder is
        // released in onDestroyView.
        mUnBinder = ButterKnife.bind(this, view);
        // Holds on to a client that onVisible may have made before this view existed, so replacing
        // rxjavaClient below still leaves it reachable for unsubscribing in onDestroyView.
        if (lazyClient == null) lazyClient = rxjavaClient;
        rxjavaClient = new RxjavaClient(mActivity);
        doOther();
        processLogic();
        setListener();
    }


    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面，页面名称为类名
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        } else {
            onInVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInVisible();
        }
    }

    protected void onVisible() {
        if (isFirst) {
            isFirst = false;
            // Visibility can be reported before onViewCreated, when no client exists yet, so one
            // is made here for lazyLoad to use.
            if (rxjavaClient == null) {
                rxjavaClient = new RxjavaClient(mActivity);
            }
            lazyLoad();
        }
    }

    protected void onInVisible() {
    }

    protected void lazyLoad() {

    }


    /**
     * 加载布局
     */
    protected abstract int getLayoutId();

    protected void doOther() {
    }

    /**
     * 逻辑
     */
    protected abstract void processLogic();

    /**
     * 设置监听器
     */
    protected abstract void setListener();

    protected void intent2Activity(Class<? extends Activity> clz) {
        startActivity(new Intent(mContext, clz));
    }

    protected void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    protected void showLog(String msg) {
        Logger.i(msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onViewCreated having run, since mUnBinder and rxjavaClient are set there.
        mUnBinder.unbind();
        rxjavaClient.onUnsubscribe();
        if (lazyClient != null) lazyClient.onUnsubscribe();
        // Unregisters only when something registered this fragment, so subclasses that never use
        // EventBus pass straight through.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
