/*
 * Lists contracts in item_contract rows, with the car number and date filled into string resources
 * and a state label derived from order_status.
 */
package com.lanvanix.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvanix.R;
import com.lanvanix.model.MyContract;

import java.util.List;

public class ContractAdapter extends BaseQuickAdapter<MyContract, BaseViewHolder> {

	public ContractAdapter(@Nullable List<MyContract> data) {
		super(R.layout.item_contract, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, MyContract item) {
		// order_status is compared as a string: exactly "30" shows the contract-ended label, and
		// any other value, null included, shows the in-effect label.
		helper.setText(R.id.tvCarNum, mContext.getString(R.string.car_number, item.car_number))
				.setText(R.id.tvDate, mContext.getString(R.string.contract_date, item.createtime))
				.setText(R.id.tvState, "30".equals(item.order_status) ? "合同完结" : "合同生效中");
	}
	
}
