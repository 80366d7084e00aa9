/*
 * Hosts the five main screens in a ViewPager paired with a CommonTabLayout, opens on the middle
 * home page, and exposes itself through a static getInstance. Two seconds after setup it fetches
 * notices, sorts them by tank_type and shows them one dialog at a time, each Cancel or Confirm
 * opening the next; Confirm also reports that notice to the server. Listeners keep page and tab
 * selection in step in both directions, and activity results are forwarded to the home fragment.
 */
package com.lanvanix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.ResultData;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.Message;
import com.lanvanix.model.TabEntity;
import com.lanvanix.ui.adapter.TitlePagerAdapter;
import com.lanvanix.ui.fragment.ChargingFragment;
import com.lanvanix.ui.fragment.HomeFragment;
import com.lanvanix.ui.fragment.MeFragment;
import com.lanvanix.ui.fragment.MessageFragment;
import com.lanvanix.ui.fragment.RentCarFragment;
import com.lanvanix.utils.ImageLoaderUtils;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabs)
    CommonTabLayout tabs;

    /**
     * The titles, both icon arrays and the fragments list share one order: index i of each
     * describes the same tab, and index 2 is the home page.
     */
    private String[] mTitles = {"消息", "租车", "首页", "换电", "个人"};
    private int[] mIconUnselectIds = {R.drawable.index3_1, R.drawable.index2_1, R.drawable
            .index1_1, R.drawable.index4_1, R.drawable.index5_3};
    private int[] mIconSelectIds = {R.drawable.index3_2, R.drawable.index2_2, R.drawable
            .index1_2, R.drawable.index4_2, R.drawable.index5_2};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private TitlePagerAdapter pagerAdapter;
    /**
     * Set in processLogic and cleared in onDestroy, so getInstance returns null before setup and
     * after destruction.
     */
    private static MainActivity instance;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        instance = this;
        fragments.add(new MessageFragment());
        fragments.add(new RentCarFragment());
        fragments.add(new HomeFragment());
        fragments.add(new ChargingFragment());
        fragments.add(new MeFragment());
        pagerAdapter = new TitlePagerAdapter(getSupportFragmentManager(), fragments,
                null);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps all five fragments alive, so switching tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tabs.setTabData(mTabEntities);
        // Tab and pager are set separately to index 2, HomeFragment, so both start on the same
        // page.
        tabs.setCurrentTab(2);
        viewPager.setCurrentItem(2);

        //检查更新
        Beta.checkUpgrade(false, false);

        // Waits 2000 ms; the Handler uses the looper of the thread running processLogic, so
        // getNotice starts there.
        new Handler().postDelayed(() -> {
            getNotice();
        },2000);
    }

    private void getNotice() {
        rxjavaClient.addSubscription(AppClient.getApiService().getNotice(), new
                SubscriberCallBack<ResultData>() {

                    @Override
                    protected void onSuccess(ResultData data) {
                        if (data.notice != null && data.notice.size() > 0) {
                            // Sorts by ascending tank_type through subtraction; for types 3 and 1
                            // the result is 2, which puts type 1 first.
                            Collections.sort(data.notice, new Comparator<Message>() {
                                @Override
                                public int compare(Message o1, Message o2) {
                                    return o1.tank_type - o2.tank_type;
                                }
                            });
                            showNoticeDialog(data.notice, 0);
                        }
                    }
                });
    }

    /**
     * Shows list[index], and Cancel or Confirm dismiss it and show index + 1 until index reaches
     * list.size(). Closing the dialog by Back or an outside tap fires neither listener, so the
     * remaining notices are not shown.
     */
    private void showNoticeDialog(List<Message> list, int index) {
        if (index >= list.size()) return;
        Message message = list.get(index);
        View contentView = View.inflate(mContext, R.layout.view_dialog_message, null);
        AlertDialog dialog = new AlertDialog.Builder(mContext).setView(contentView).show();
        ImageView ivIcon = contentView.findViewById(R.id.ivIcon);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        TextView tvConfirm = contentView.findViewById(R.id.tv_confirm);
        ImageLoaderUtils.displayImage(mContext, message.image, ivIcon);
        tvTitle.setText(message.info_title);
        tvContent.setText(message.description);
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
            showNoticeDialog(list, index + 1);
        });
        tvConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            // Reports the notice's id and sql_type to the server; the response is ignored.
            confirmNotice(message);
            showNoticeDialog(list, index + 1);
        });
    }

    private void confirmNotice(Message message) {
        rxjavaClient.addSubscription(AppClient.getApiService().handleMessage(message.id, message
                .sql_type), new SubscriberCallBack<ResultData>() {
            @Override
            protected void onSuccess(ResultData data) {

            }
        });
    }

    @Override
    protected void setListener() {
        //监听ViewPager的切换
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabs.setCurrentTab(position);

                String title = mTitles[position];
                // The title bar uses the tab title except at position 2, which shows the app name,
                // and position 3, which is set to "换电".
                if (position == 2) {
                    title = getString(R.string.app_name);
                } else if (position == 3) {
                    title = "换电";
                }
                titleBar.setLeftText(title);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A tab tap moves the pager, and onPageSelected then sets the tab, which keeps both in
        // step from either side.
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to fragments.get(2), HomeFragment, so that fragment must stay at index
        // 2.
        fragments.get(2).onActivityResult(requestCode, resultCode, data);
    }
}
