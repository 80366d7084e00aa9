/*
 * Shows a grid of picked image paths ending in an "add" placeholder, lets the user pick more
 * through PhotoEngine or remove them, and hands the picked paths back through getImages(). All
 * paths live in one list shared with the adapter, so every change to it is followed by an adapter
 * notification. The placeholder is kept last while fewer than maxSize images exist and is dropped
 * once that limit is reached.
 */
package com.lanvanix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvanix.R;
import com.lanvanix.ui.adapter.ImageListAdapter;
import com.lanvanix.utils.CommonUtil;
import com.lanvanix.utils.GridSpacingItemDecoration;
import com.lanvanix.utils.PhotoEngine;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectFragment extends Fragment{
    private RecyclerView imageList;
    private ImageListAdapter imageAdapter;
    /**
     * Holds image paths and at most one "add" entry, which is last whenever it is present.
     */
    private List<String> paths = new ArrayList<>();
    private int spanCount = 3;
    private boolean showDelete = true;
    /**
     * Can be changed through setMaxSize() and counts real images, not the placeholder.
     */
    private int maxSize = 9;
    private FragmentActivity mContext;
    private PhotoEngine photoEngine;
    private String title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_image_grid, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imageList = getView().findViewById(R.id.imageList);
        mContext = getActivity();
        photoEngine = new PhotoEngine(this);
        if (getArguments() != null){
            // Arguments may override the column count and whether delete buttons show. Without
            // arguments the field defaults are kept.
            spanCount = getArguments().getInt("spanCount", spanCount);
            showDelete = getArguments().getBoolean("showDelete", showDelete);
        }

        // "add" is the placeholder item that opens the picker
        paths.add("add");
        imageAdapter = new ImageListAdapter(paths, showDelete);
        imageList.setLayoutManager(new GridLayoutManager(mContext, spanCount));
        imageList.addItemDecoration(new GridSpacingItemDecoration(spanCount, CommonUtil.dip2px(mContext, 10), false));
        imageList.setAdapter(imageAdapter);
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping ivImage in any cell opens the picker dialog. Any other child, such as
                // the delete control, removes that entry and re-adds the placeholder at the end if
                // the limit had removed it.
                if (view.getId() == R.id.ivImage) {
                    photoEngine.showDialog(false);
                }else {
                    paths.remove(position);
                    imageAdapter.notifyItemRemoved(position);
                    if (!paths.contains("add")){
                        paths.add("add");
                        imageAdapter.notifyItemInserted(paths.size() - 1);
                    }
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String imgPath = photoEngine.onActivityResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(imgPath)){
            // The new path goes just before the last entry. Example with maxSize 9: 8 images plus
            // "add" become 10 entries, 10 - 1 equals 9, so the placeholder is removed and 9 images
            // remain.
            paths.add(paths.size() - 1, imgPath);
            if (paths.size() - 1 == maxSize){
                paths.remove(paths.size() - 1);
            }
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list, so callers can change it without touching the grid.
     */
    public List<String> getImages(){
        List<String> strings = new ArrayList<>();
        for (String path : paths) {
            if (!"add".equals(path)){
                strings.add(path);
            }
        }
        return strings;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void clear() {
        // Resets only when something beyond a single entry is listed, then puts back the lone
        // placeholder.
        if (paths.size() > 1) {
            paths.clear();
            paths.add("add");
            imageAdapter.notifyDataSetChanged();
        }
    }
}
