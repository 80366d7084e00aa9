/*
 * Renders notices in item_notice rows with a picture from imagec, the creation time, and the info
 * title as the description text.
 */
package com.lanvanix.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvanix.R;
import com.lanvanix.model.Message;
import com.lanvanix.utils.ImageLoaderUtils;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

	public NoticeAdapter(@Nullable List<Message> data) {
		super(R.layout.item_notice, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, Message item) {
		ImageLoaderUtils.displayImage(mContext, item.imagec, helper.getView(R.id.ivPic));
		helper.setText(R.id.tvTime, item.createtime).setText(R.id.tvDesc, item.info_title);
	}
	
}
