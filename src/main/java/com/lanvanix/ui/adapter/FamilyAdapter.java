/*
 * Shows family members in item_family rows from the nested user of each Family entry, and exposes
 * the delete text as a child click so the hosting screen can handle removal.
 */
package com.lanvanix.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvanix.R;
import com.lanvanix.model.Family;
import com.lanvanix.utils.ImageLoaderUtils;

import java.util.List;

public class FamilyAdapter extends BaseQuickAdapter<Family, BaseViewHolder> {

	public FamilyAdapter(@Nullable List<Family> data) {
		super(R.layout.item_family, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, Family item) {
		ImageLoaderUtils.displayImage(mContext, item.user.avatar, helper.getView(R.id.ivAvatar));
		// Registering tvDelete routes its taps to the adapter's item-child-click listener; nothing
		// here removes the entry itself.
		helper.setText(R.id.tvName, item.user.real_name)
		        .setText(R.id.tvPhone, item.user.username)
				.addOnClickListener(R.id.tvDelete);
	}
	
}
