/*
 * Fills item_bill rows from a BillInfo's order bills, one row per bill, copying type name, status,
 * paid price and creation time into four text views as received, with no mapping or formatting.
 */
package com.lanvanix.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvanix.R;
import com.lanvanix.model.BillInfo;

import java.util.List;

public class BillAdapter extends BaseQuickAdapter<BillInfo.OrderBillsBean, BaseViewHolder> {

	public BillAdapter(@Nullable List<BillInfo.OrderBillsBean> data) {
		super(R.layout.item_bill, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, BillInfo.OrderBillsBean item) {
		helper.setText(R.id.tvType, item.order_type_cn)
		        .setText(R.id.tvStatus, item.order_status)
		        .setText(R.id.tvPrice, item.pay_price)
		        .setText(R.id.tvDate, item.createtime);
	}
	
}
