/* Small replacement for hongyangAndroid's FlowLayout library, written here from the app's calls:
   a FlowLayout of tags from a TagAdapter with single selection: a tap selects that tag, a tap on
   the selected tag clears it. Selected tag views get setSelected(true) (state_selected). */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Builds one clickable view per adapter item and allows only a single selected tag, whatever the
 * attributes say; the library's TagFlowLayout reads max_select, which defaults to -1 and then
 * allows any number of selected tags.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter<?> mAdapter;
    private final Set<Integer> mSelected = new HashSet<>();
    private OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        mAdapter = adapter;
        adapter.mLayout = this;
        onDataChanged();
    }

    void onDataChanged() {
        removeAllViews();
        mSelected.clear();
        mSelected.addAll(mAdapter.mSelected);
        int margin = Math.round(5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View tag = tagView(mAdapter, i);
            if (tag.getLayoutParams() == null) {
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);
                tag.setLayoutParams(lp);
            }
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean wasSelected = mSelected.contains(position);
                    mSelected.clear();
                    if (!wasSelected) mSelected.add(position);
                    refreshSelection();
                    if (mOnSelectListener != null) mOnSelectListener.onSelected(new HashSet<>(mSelected));
                }
            });
            addView(tag);
        }
        refreshSelection();
    }

    private <T> View tagView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }

    private void refreshSelection() {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(mSelected.contains(i));
    }
}
