/*
 * Shows orders in item_order rows with the picture, the creation time tagged with the order name,
 * a status label mapped from the numeric status, goods, area, price, expiry and order number.
 * Three action buttons are registered as child clicks so the host handles them through the
 * adapter's item-child-click listener.
 */
package com.lanvanix.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvanix.R;
import com.lanvanix.model.OrderInfo;
import com.lanvanix.utils.ImageLoaderUtils;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderInfo, BaseViewHolder> {
	
	public OrderAdapter(@Nullable List<OrderInfo> data) {
		super(R.layout.item_order, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, OrderInfo item) {
		ImageLoaderUtils.displayImage(mContext, item.image, helper.getView(R.id.pic));
		// The end date shows for every order_type but 40. show_buttons must not be null, and only its
		// first entry labels btn1.
		helper.setText(R.id.tvDate, item.createtime + "(" + item.order_cn + ")").setText(R.id.tvStatus, getStatusStr(item.order_status))
				.setText(R.id.tvTitle, item.goods_name)
				.setText(R.id.tvDesc, "区域：" + item.area_name + " " + item.service_name)
				.setText(R.id.tvPriceLabel, item.order_pay_cn + "：" )
				.setText(R.id.tvPrice, "￥" + item.pay_price)
                .setText(R.id.tvEndDate, "到期时间：" + item.endtime)
                .setGone(R.id.tvEndDate, item.order_type != 40)
				.setText(R.id.tvOrderNo, "订单编号：" + item.order_no)
				.setGone(R.id.llOperate, item.show_buttons.size() > 0)
				.setGone(R.id.btn1, item.show_buttons.size() > 0)
				.setText(R.id.btn1, item.show_buttons.size() > 0 ? item.show_buttons.get(0) : "")
				.addOnClickListener(R.id.btn1)
				.addOnClickListener(R.id.btn2)
				.addOnClickListener(R.id.btn3);
	}
	
	/**
	 * Maps the numeric status to text: 10 is in progress, 20 cancelled and 30 completed.
	 */
	private String getStatusStr(int status) {
		String statusStr = "";
		// There is no default case, so any other value, such as 40, returns the empty string and
		// leaves tvStatus blank.
		switch (status) {
			case 10:
				statusStr = "进行中";
				break;
			case 20:
				statusStr = "已取消";
				break;
			case 30:
				statusStr = "已完成";
				break;
		}
		return statusStr;
	}
	
}
