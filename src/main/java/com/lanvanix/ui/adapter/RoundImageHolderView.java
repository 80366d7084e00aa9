/*
 * Provides banner pages for ConvenientBanner: createView builds a rounded, center-cropped image
 * view, and UpdateUI loads a Banner's image into it. The view is kept in a field, so each holder
 * instance owns one page view, and createView must run before UpdateUI.
 */
package com.lanvanix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvanix.model.Banner;
import com.lanvanix.utils.CommonUtil;
import com.lanvanix.utils.ImageLoaderUtils;

public class RoundImageHolderView implements Holder<Banner> {
	private RoundedImageView imageView;
	@Override
	public View createView(Context context) {
		imageView = new RoundedImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A 10 dp corner radius is converted to pixels for this screen through CommonUtil.dip2px.
		imageView.setCornerRadius(CommonUtil.dip2px(context, 10.0F));
		return imageView;
	}
	
	@Override
	public void UpdateUI(Context context, int position, Banner data) {
		ImageLoaderUtils.displayImage(context, data.image, imageView);
	}
}
