/*
 * Shows usage records in item_use_record rows with an icon and labelled lines for plate number,
 * user name and time.
 */
package com.lanvanix.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvanix.R;
import com.lanvanix.model.UseRecord;
import com.lanvanix.utils.ImageLoaderUtils;

import java.util.List;

public class UseRecordAdapter extends BaseQuickAdapter<UseRecord, BaseViewHolder> {

	public UseRecordAdapter(@Nullable List<UseRecord> data) {
		super(R.layout.item_use_record, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, UseRecord item) {
		ImageLoaderUtils.displayImage(mContext, item.image, helper.getView(R.id.ivIcon));
		// The labels are built by concatenation, so a null field shows as the text null after its
		// label.
		helper.setText(R.id.title, "车牌号：" + item.car_number)
				.setText(R.id.username, "用户名：" + item.username)
				.setText(R.id.time, "时间：" + item.createtime);
	}
	
}
