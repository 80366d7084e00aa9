/*
 * Binds battery records into item_battery_record rows for a BaseQuickAdapter list, one row per
 * record, showing its date and a battery-number line built from newNo.
 */
package com.lanvanix.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvanix.R;
import com.lanvanix.model.BatteryRecord;

import java.util.List;

public class BatteryRecordAdapter extends BaseQuickAdapter<BatteryRecord, BaseViewHolder> {

	public BatteryRecordAdapter(@Nullable List<BatteryRecord> data) {
		super(R.layout.item_battery_record, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, BatteryRecord item) {
		// This is plain string concatenation, so a null newNo shows as the text null after the
		// battery-number label.
		helper.setText(R.id.tvDate, item.date)
		        .setText(R.id.tvNo, "电池编号：" + item.newNo);
	}
	
}
