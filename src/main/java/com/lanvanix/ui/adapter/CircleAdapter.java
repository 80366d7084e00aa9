/*
 * Shows users in item_circle rows: the avatar is loaded through ImageLoaderUtils, and the name and
 * phone lines are built by filling the user_name and user_phone string resources with real_name
 * and username.
 */
package com.lanvanix.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvanix.R;
import com.lanvanix.model.UserInfo;
import com.lanvanix.utils.ImageLoaderUtils;

import java.util.List;

public class CircleAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

	public CircleAdapter(@Nullable List<UserInfo> data) {
		super(R.layout.item_circle, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, UserInfo item) {
		ImageLoaderUtils.displayImage(mContext, item.avatar, helper.getView(R.id.ivAvatar));
		// The label text and where the value sits come from each string resource's placeholder,
		// not from this code.
		helper.setText(R.id.tvName, mContext.getString(R.string.user_name, item.real_name))
		        .setText(R.id.tvPhone, mContext.getString(R.string.user_phone, item.username));
	}
	
}
