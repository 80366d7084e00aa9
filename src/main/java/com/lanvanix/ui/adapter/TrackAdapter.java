/*
 * Lists track points in item_track rows, each showing its address and GPS time as given.
 */
package com.lanvanix.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvanix.R;
import com.lanvanix.model.Track;

import java.util.List;

public class TrackAdapter extends BaseQuickAdapter<Track, BaseViewHolder> {

	public TrackAdapter(@Nullable List<Track> data) {
		super(R.layout.item_track, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, Track item) {
		helper.setText(R.id.tvAddress, item.address).setText(R.id.tvTime, item.gpsTime);
	}
	
}
