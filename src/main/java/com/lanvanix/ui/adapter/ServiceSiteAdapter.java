package com.lanvanix.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvanix.R;
import com.lanvanix.model.ServiceSite;

import java.util.List;

public class ServiceSiteAdapter extends BaseQuickAdapter<ServiceSite, BaseViewHolder> {
	
	/**
	 * 2 (stations near the current location) shows the look button and the distance and hides
	 * navigation. Any other value (the city's sites, with no distance) shows navigation only.
	 */
	private int type;
	
	public ServiceSiteAdapter(@Nullable List<ServiceSite> data, int type) {
		super(R.layout.item_service_site, data);
		this.type = type;
	}
	
	@Override
	protected void convert(BaseViewHolder helper, ServiceSite item) {
		// Both buttons report through the child click listener, but only the visible one can be
		// tapped.
		helper.setText(R.id.tvName, item.name)
		        .setText(R.id.tvAddress, item.address)
		        .setText(R.id.tvDistance, item.distance)
				.setGone(R.id.tvNavigate, type != 2)
				.setGone(R.id.tvLook, type == 2)
				.setGone(R.id.tvDistance, type == 2)
				.addOnClickListener(R.id.tvLook)
				.addOnClickListener(R.id.tvNavigate);
	}
	
}
