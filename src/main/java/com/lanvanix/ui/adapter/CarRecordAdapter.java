/*
 * Renders repair records in item_car_record rows, each with an optional title, the creation time
 * and the listing text.
 */
package com.lanvanix.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvanix.R;
import com.lanvanix.model.RepairRecord;

import java.util.List;

public class CarRecordAdapter extends BaseQuickAdapter<RepairRecord, BaseViewHolder> {

	public CarRecordAdapter(@Nullable List<RepairRecord> data) {
		super(R.layout.item_car_record, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, RepairRecord item) {
		// The title view is shown only when title is non-null, so an empty but non-null title
		// still leaves a visible blank title line.
		helper.setGone(R.id.tvTitle, item.title != null)
                .setText(R.id.tvTitle, item.title)
				.setText(R.id.tvDate, item.createtime)
				.setText(R.id.tvContent, item.listing);
	}
	
}
