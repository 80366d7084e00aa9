/* Small replacement for hongyangAndroid's FlowLayout library, written here from the app's calls:
   supplies the tag views of a TagFlowLayout and the tags to show as selected. */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> mData;
    final Set<Integer> mSelected = new HashSet<>();
    TagFlowLayout mLayout;

    public TagAdapter(List<T> data) {
        mData = data;
    }

    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (mLayout != null) mLayout.onDataChanged();
    }

    /** Shows these positions as selected (the select listener is not called). */
    public void setSelectedList(int... positions) {
        mSelected.clear();
        for (int p : positions) mSelected.add(p);
        notifyDataChanged();
    }
}
