/*
 * Supplies views for a FlowLayout tag list, inflating a new item_tag TextView for each string and
 * setting its text, with no view reuse.
 */
package com.lanvanix.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.lanvanix.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class MyTagAdapter extends TagAdapter<String> {

	public MyTagAdapter(List<String> list) {
		super(list);
	}
	
	@Override
	public View getView(FlowLayout parent, int position, String s) {
		// With a null parent, layout attributes on item_tag's root are not applied at inflate
		// time.
		@SuppressLint("InflateParams") TextView view = (TextView) View.inflate(parent.getContext(), R.layout.item_tag, null);
		view.setText(s);
		return view;
	}
	
}
