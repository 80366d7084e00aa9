/* Small replacement for BaseRecyclerViewAdapterHelper 2.x, written here from the app's calls. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
