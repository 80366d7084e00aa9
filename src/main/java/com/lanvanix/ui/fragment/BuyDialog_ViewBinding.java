/*
 * Connects BuyDialog's annotated fields to views found by id in the dialog's inflated layout, and
 * routes taps on btnSure and ivClose to onClick and close. ButterKnife.bind in BuyDialog creates
 * it and returns it as the Unbinder that onDestroyView calls. unbind clears every field it set and
 * removes both click listeners. A view that is missing or of the wrong type makes binding throw,
 * with the quoted description naming the field.
 */
package com.lanvanix.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvanix.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class BuyDialog_ViewBinding implements Unbinder {
  private BuyDialog target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View btnSureView;
  private View ivCloseView;

  @UiThread
  public BuyDialog_ViewBinding(final BuyDialog target, View source) {
    this.target = target;

    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tvSelect, "field 'tvSelect'", TextView.class);
    target.tvOtherCost = Utils.findRequiredViewAsType(source, R.id.tvOtherCost, "field 'tvOtherCost'", TextView.class);
    target.areaTags = Utils.findRequiredViewAsType(source, R.id.areaTags, "field 'areaTags'", TagFlowLayout.class);
    target.ServiceTags = Utils.findRequiredViewAsType(source, R.id.ServiceTags, "field 'ServiceTags'", TagFlowLayout.class);
    target.timeTags = Utils.findRequiredViewAsType(source, R.id.timeTags, "field 'timeTags'", TagFlowLayout.class);
    target.siteTags = Utils.findRequiredViewAsType(source, R.id.siteTags, "field 'siteTags'", TagFlowLayout.class);
    View view;
    // btnSure is looked up as a plain View first so the same view gets both the typed field and
    // the click listener; the description names both uses.
    view = Utils.findRequiredView(source, R.id.btnSure, "field 'btnSure' and method 'onClick'");
    target.btnSure = Utils.castView(view, R.id.btnSure, "field 'btnSure'", Button.class);
    btnSureView = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so onClick is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'close'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.llArea = Utils.findRequiredViewAsType(source, R.id.llArea, "field 'llArea'", LinearLayout.class);
    target.llServcie = Utils.findRequiredViewAsType(source, R.id.llServcie, "field 'llServcie'", LinearLayout.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.llTime, "field 'llTime'", LinearLayout.class);
    target.llSite = Utils.findRequiredViewAsType(source, R.id.llSite, "field 'llSite'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyDialog target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic = null;
    target.price = null;
    target.tvCount = null;
    target.tvSelect = null;
    target.tvOtherCost = null;
    target.areaTags = null;
    target.ServiceTags = null;
    target.timeTags = null;
    target.siteTags = null;
    target.btnSure = null;
    target.ivClose = null;
    target.llArea = null;
    target.llServcie = null;
    target.llTime = null;
    target.llSite = null;

    // Removing the listeners drops the views' references to the dialog.
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
