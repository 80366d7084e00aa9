/*
 * Lists CarInfo offers in item_car rows: the picture is loaded through ImageLoaderUtils, then the
 * name, the description and a price are set, where the price's unit suffix depends on a mode held
 * in the adapter.
 */
package com.lanvanix.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvanix.R;
import com.lanvanix.model.CarInfo;
import com.lanvanix.utils.ImageLoaderUtils;

import java.util.List;

public class CarAdapter extends BaseQuickAdapter<CarInfo, BaseViewHolder> {

	/**
	 * Price unit mode: 1, the default, appends a per-month unit and any other value a plain yuan
	 * unit, so a price of 300 shows as 300元/月 in mode 1 and as 300元 otherwise.
	 */
	private int type = 1;
	
	public CarAdapter(@Nullable List<CarInfo> data) {
		super(R.layout.item_car, data);
	}
	
	/**
	 * Only rows bound after this call use the new mode, so set it before the data is shown or
	 * refresh the list afterwards.
	 */
	public void setType(int type) { this.type = type; }
	
	@Override
	protected void convert(BaseViewHolder helper, CarInfo item) {
		ImageLoaderUtils.displayImage(mContext, item.imagess, helper.getView(R.id.pic));
		helper.setText(R.id.title, item.name)
		        .setText(R.id.desc, item.opo)
		        .setText(R.id.price, item.price + (type == 1 ? "元/月" : "元"));
	}
	
}
