/*
 * Shows two tabbed pages, each a CircleFragment, labelled from titles. processLogic builds one
 * fragment per title and passes its index as the "type" argument, so page 0 gets type 0 and page 1
 * gets type 1. Adding a title adds a page.
 */
package com.lanvanix.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.ui.adapter.TitlePagerAdapter;
import com.lanvanix.ui.fragment.CircleFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCircleActivity extends BaseActivity {

    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.viewPager)
    ViewPager viewpager;
    private List<Fragment> fragments = new ArrayList<>();
    private String titles[] = {"我的推荐人", "我的圈子"};
    private TitlePagerAdapter pagerAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_my_circle;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        for (int i = 0; i < titles.length; i++) {
            CircleFragment fragment = new CircleFragment();
            Bundle bundles = new Bundle();
            bundles.putInt("type", i);
            fragment.setArguments(bundles);
            fragments.add(fragment);
        }
        pagerAdapter = new TitlePagerAdapter(getSupportFragmentManager(), fragments, titles);
        // The limit equals the page count, so both fragments stay alive while switching tabs
        // instead of being rebuilt.
        viewpager.setOffscreenPageLimit(fragments.size());
        viewpager.setAdapter(pagerAdapter);
        // The tabs take their labels from the pager adapter, which holds titles in the same order
        // as fragments.
        tabs.setupWithViewPager(viewpager);
    }

    @Override
    protected void setListener() {

    }

}
