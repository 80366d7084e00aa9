/*
 * Renders City entries in item_city rows, where one list mixes header rows and selectable city
 * rows that are told apart by id alone.
 */
package com.lanvanix.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvanix.R;
import com.lanvanix.model.City;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<City, BaseViewHolder> {

	public CityAdapter(@Nullable List<City> data) {
		super(R.layout.item_city, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, City item) {
		// An id of 0 shows only tvTitle as a header, and a positive id shows only tvCity; a
		// negative id hides both and leaves an empty row.
		helper.setGone(R.id.tvTitle, item.id == 0)
		        .setGone(R.id.tvCity, item.id > 0)
		        .setText(R.id.tvTitle, item.name)
		        .setText(R.id.tvCity, item.name);
	}
	
}
