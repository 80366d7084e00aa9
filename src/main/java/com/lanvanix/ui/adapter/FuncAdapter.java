/*
 * Drives a mixed list of Func entries with two layouts: view type 1 rows are icon-and-name tiles,
 * and other rows are section titles that can carry a switch. BaseMultiItemQuickAdapter takes the
 * type from each item, and that type picks both the layout and the branch in convert. Switch
 * toggles go out through OnBluetoothCheckedChangeListener, which the host installs with the
 * setter; until then toggles reach nobody.
 */
package com.lanvanix.ui.adapter;

import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvanix.R;
import com.lanvanix.model.Func;
import com.lanvanix.utils.ImageLoaderUtils;

import java.util.List;

public class FuncAdapter extends BaseMultiItemQuickAdapter<Func, BaseViewHolder> {

	public FuncAdapter(@Nullable List<Func> data) {
		super(data);
		// These two keys must match the type each Func reports, since that value selects the
		// layout.
		addItemType(1, R.layout.item_func);
		addItemType(2, R.layout.item_func_title);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, Func item) {
		// Every view type other than 1 falls through to the title-row branch.
		int type = helper.getItemViewType();
		if (type == 1) {
			ImageLoaderUtils.displayImage(mContext, item.image, helper.getView(R.id.icon));
			helper.setText(R.id.name, item.name);
		} else {
			// Func type "2" shows the divider line and turns the bar and title red, while other
			// types use the secondary text colour. The switch shows only when bluetooth > 0 and is
			// checked unless bluetooth is 100, so 100 shows it off, 1 shows it on and 0 hides it.
			// The old listener is removed before setChecked, so that checking a recycled switch in
			// code does not fire a callback for a previously bound item.
			helper.setText(R.id.tvTitle, item.name)
			        .setGone(R.id.line, "2".equals(item.type))
					.setGone(R.id.blueSwitch, item.bluetooth > 0)
                    .setText(R.id.blueSwitch, "1".equals(item.type) ? "蓝牙开关" : "车辆自启开关")
			        .setOnCheckedChangeListener(R.id.blueSwitch, null)
			        .setChecked(R.id.blueSwitch, item.bluetooth != 100)
                    .setOnCheckedChangeListener(R.id.blueSwitch, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // item is the Func captured at this bind, so the callback reports the
                            // entry this row showed when it was bound.
                            if (onBluetoothCheckedChangeListener != null) onBluetoothCheckedChangeListener.onCheckedChanged(item, isChecked);
                        }
                    })
					.setBackgroundColor(R.id.rect, mContext.getResources().getColor("2".equals(item.type) ? R.color.red : R.color.secondary_text))
					.setTextColor(R.id.tvTitle, mContext.getResources().getColor("2".equals(item.type) ? R.color.red : R.color.secondary_text));
		}
	}
	
	/**
	 * Stays null until the setter runs, and toggles are ignored while it is null.
	 */
	private OnBluetoothCheckedChangeListener onBluetoothCheckedChangeListener;
	public void setOnBluetoothCheckedChangeListener(OnBluetoothCheckedChangeListener onBluetoothCheckedChangeListener) {
	    this.onBluetoothCheckedChangeListener = onBluetoothCheckedChangeListener;
    }
	
	public interface OnBluetoothCheckedChangeListener {
	    void onCheckedChanged(Func item, boolean isChecked);
    }
	
}
