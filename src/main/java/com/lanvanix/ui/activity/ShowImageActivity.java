/*
 * Shows a swipeable, zoomable gallery of images whose paths come in the intent, opening at the
 * requested index with a "current/total" counter. One photo view is built per path and handed to
 * the pager adapter, and a tap on any photo closes the screen. The page listener keeps the
 * position field in step with the pager, and showPage reads it.
 */
package com.lanvanix.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.ui.adapter.ImageAdapter;
import com.lanvanix.ui.view.MyViewPager;
import com.lanvanix.ui.view.photoview.EasePhotoView;
import com.lanvanix.ui.view.photoview.PhotoViewAttacher;
import com.lanvanix.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends BaseActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.viewPager)
    MyViewPager viewPager;
    @BindView(R.id.tvPage)
    TextView tvPage;

    private List<String> paths;
    private List<String> titles;
    private int position;
    private ImageAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_show_image;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        paths = (List<String>) getIntent().getSerializableExtra("data");
        position = getIntent().getIntExtra("position", 0);
        List<View> views = new ArrayList<>();
        EasePhotoView iv;
        for (String path : paths) {
            iv = new EasePhotoView(mContext);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Caps zoom at three times the fitted size.
            iv.setMaxScale(3);
            views.add(iv);
            ImageLoaderUtils.displayImage(mContext, path, iv);
            iv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
        }
        adapter = new ImageAdapter(views);
        viewPager.setAdapter(adapter);
        // Index 0 is already the pager's first page, so only later indices need a jump; showPage
        // is then called directly so the counter is set even when no page change occurs.
        if (position > 0)
            viewPager.setCurrentItem(position);
        showPage();
    }

    @Override
    protected void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                position = i;
                showPage();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void showPage() {
        // Turns the zero-based position into a 1-based counter: position 2 with five paths shows
        // "3/5".
        tvPage.setText((position + 1) + "/" + paths.size());
        if (titles != null)
            tvTitle.setText(titles.get(position));
    }
}
