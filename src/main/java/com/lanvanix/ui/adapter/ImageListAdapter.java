/*
 * Shows a grid of image paths plus an optional "add" placeholder tile, with a per-image delete
 * button whose visibility is fixed by a constructor flag.
 */
package com.lanvanix.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvanix.R;
import com.lanvanix.utils.ImageLoaderUtils;

import java.util.List;

public class ImageListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

	private boolean showDelete; // 是否显示删除按钮
	public ImageListAdapter(List<String> list, boolean showDelete) {
		super(R.layout.item_image, list);
		this.showDelete = showDelete;
	}

	@Override
	protected void convert(BaseViewHolder helper, String item) {
		ImageView ivImage = helper.getView(R.id.ivImage);
		// The literal string "add" marks the placeholder tile: it shows the add drawable, reports
		// taps as a child click on ivImage and always hides delete.
		if ("add".equals(item)) {
			ivImage.setImageResource(R.drawable.ic_add);
			helper.addOnClickListener(R.id.ivImage);
			helper.setVisible(R.id.ivDelete, false);
		} else {
			ImageLoaderUtils.displayImage(mContext, item, ivImage);
			// Holders are recycled, so this drops the click handler the view may still have from
			// when it showed the add tile.
			ivImage.setOnClickListener(null);
			helper.setVisible(R.id.ivDelete, showDelete)
					.addOnClickListener(R.id.ivDelete);
		}
	}
}
