/*
 * Binds each UserInfo in the list to one item_user row, showing its avatar image, its username and
 * a checkbox that mirrors the item's checked flag.
 */
package com.lanvanix.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvanix.R;
import com.lanvanix.model.UserInfo;
import com.lanvanix.utils.ImageLoaderUtils;

import java.util.List;

public class UserAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    public UserAdapter(@Nullable List<UserInfo> data) {
        super(R.layout.item_user,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        // Called for every row being shown; all three views are set on each call, so a reused row
        // never keeps another user's values.
        ImageLoaderUtils.displayImage(mContext,item.avatar,helper.getView(R.id.ivAvatar));
        helper.setText(R.id.tvName,item.username)
                .setChecked(R.id.checkbox,item.checked);
    }
}
