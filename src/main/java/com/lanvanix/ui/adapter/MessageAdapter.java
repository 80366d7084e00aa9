/*
 * Renders messages in item_message rows with icon, title, description and time, plus a
 * handling-status badge that only some message types show.
 */
package com.lanvanix.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvanix.R;
import com.lanvanix.model.Message;
import com.lanvanix.utils.ImageLoaderUtils;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

	public MessageAdapter(@Nullable List<Message> data) {
		super(R.layout.item_message, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, Message item) {
		ImageLoaderUtils.displayImage(mContext, item.image, helper.getView(R.id.ivIcon));
		// The badge is visible only when type_status is "10". Its text reads unprocessed when
		// handle_status is 10 and processed for any other value.
		helper.setText(R.id.title, item.info_title)
				.setText(R.id.desc, item.description)
				.setText(R.id.time, item.createtime)
				.setGone(R.id.tvStatus, "10".equals(item.type_status))
				.setText(R.id.tvStatus, item.handle_status == 10 ? "未处理" : "已处理");
	}
	
}
