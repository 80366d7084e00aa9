/*
 * Lists a user's cars in item_car_me rows in one of two modes fixed at construction. Mode 1 shows
 * the pickup site, expiry, family sharing and a usage state taken from isstop, and other modes
 * show lease and check states taken from the model. Each bind also rebuilds the item's action
 * buttons into left and right containers and forwards taps through OnButtonClickListener with the
 * row position and the tapped button.
 */
package com.lanvanix.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvanix.R;
import com.lanvanix.model.MyCar;
import com.lanvanix.utils.ImageLoaderUtils;

import java.util.List;

public class MyCarAdapter extends BaseQuickAdapter<MyCar, BaseViewHolder> {

	/**
	 * 1 selects the owner-style view; every other value selects the lease/check view.
	 */
	private int type;

	public MyCarAdapter(@Nullable List<MyCar> data, int type) {
		super(R.layout.item_car_me, data);
		this.type = type;
	}

	@Override
	protected void convert(BaseViewHolder helper, MyCar item) {
		ImageLoaderUtils.displayImage(mContext, item.image, helper.getView(R.id.pic));
		// The site line drops the dash and service name when service_name is empty, so area A
		// alone shows 提车点：A. The operation bar shows only when buttons is non-null and non-empty.
		helper.setText(R.id.tvTitle, item.goods_name)
				.setGone(R.id.tvSite, type == 1)
				.setText(R.id.tvSite, "提车点：" + item.area_name + (TextUtils.isEmpty(item.service_name) ? "" : "-" + item.service_name))
				.setText(R.id.tvCarNo, "车牌号：" + item.car_number)
				.setText(R.id.tvEndDate, "订单到期时间：" + item.end_time)
				.setGone(R.id.tvEndDate, type == 1)
				.setText(R.id.tvSon, type == 1 ? "家人共享：" + item.sonname : "出租状态：" + item.getLeaseState())
				.setText(R.id.tvType, getState(item))
				.setGone(R.id.llOperate, item.buttons != null && item.buttons.size() > 0);
		// 设置状态背景
		if (type == 1) helper.setBackgroundRes(R.id.tvType, "10".equals(item.isstop) ? R.drawable.sp_state_bg_green : R.drawable.sp_bg_red);
		// Rows are recycled, so both containers are emptied before this item's buttons are added;
		// otherwise buttons from earlier binds would pile up.
		final LinearLayoutCompat llLeft = helper.getView(R.id.llLeft);
		llLeft.removeAllViews();
		final LinearLayoutCompat llRight = helper.getView(R.id.llRight);
		llRight.removeAllViews();
		// Null buttons leave both containers empty, and llOperate was already hidden above.
		if (item.buttons == null) return;
		for (final MyCar.ButtonsBean bean : item.buttons) {
			// Each button is inflated fresh, so the grey style below never carries over to a
			// button that should keep the default look.
			@SuppressLint("InflateParams") View v = View.inflate(mContext, R.layout.item_car_btn, null);
			TextView tvBtn = v.findViewById(R.id.btn);
			tvBtn.setText(bean.buttons_cn);
			if (bean.station_status == 2) {
				tvBtn.setTextColor(Color.WHITE);
				tvBtn.setBackgroundResource(R.drawable.sp_bg_grey);
			}
			// station 1 places the button on the right, and any other value places it on the left.
			if (bean.station == 1) llRight.addView(v);
			else llLeft.addView(v);
			tvBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The position is read at tap time, not bind time, so it follows later moves
					// of the row.
					if (onButtonClickListener != null) onButtonClickListener.onClick(helper.getAdapterPosition(), bean);
				}
			});
		}
	}

	@NonNull
	private String getState(MyCar item) {
		// In mode 1, isstop "10" gives the normal-use label, and any other value, null included,
		// gives the renew label.
		if (type == 1) return "10".equals(item.isstop) ? "正常使用" : "到期续费";
		else return item.getCheckState();
	}

	/**
	 * Null until set, and taps are dropped while it is null.
	 */
	private OnButtonClickListener onButtonClickListener;

	public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
		this.onButtonClickListener = onButtonClickListener;
	}

	public interface OnButtonClickListener {
		void onClick(int carPosition, MyCar.ButtonsBean btnBean);
	}

}
