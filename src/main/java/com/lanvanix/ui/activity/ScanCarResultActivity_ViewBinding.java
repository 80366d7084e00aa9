/*
 * Looks up each view of the scan result screen inside a root view and stores it in the matching
 * field of the activity. Clicks on the rent and buy buttons are routed to the activity's single
 * onClick method. The constructor must run after the activity's layout is set, because every
 * lookup is required and fails when its id is absent. unbind reverses the work: it nulls every
 * field it filled and detaches both click listeners, and a second call throws.
 */
package com.lanvanix.ui.activity;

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

public class ScanCarResultActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here signals that the bindings were already
   * released.
   */
  private ScanCarResultActivity target;

  /**
   * Kept only so unbind can still remove the rent button's click listener after the activity field
   * is nulled.
   */
  private View btnRentView;

  private View btnBuyView;

  @UiThread
  public ScanCarResultActivity_ViewBinding(ScanCarResultActivity target) {
    // Uses the window's decor view as the root, so an id anywhere in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanCarResultActivity_ViewBinding(final ScanCarResultActivity target, View source) {
    this.target = target;

    View view;
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.llInfo, "field 'llInfo'", LinearLayout.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tvCompany, "field 'tvCompany'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tvUser, "field 'tvUser'", TextView.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvCarNo = Utils.findRequiredViewAsType(source, R.id.tvCarNo, "field 'tvCarNo'", TextView.class);
    target.tvRentPrice = Utils.findRequiredViewAsType(source, R.id.tvRentPrice, "field 'tvRentPrice'", TextView.class);
    target.tvBuyPrice = Utils.findRequiredViewAsType(source, R.id.tvBuyPrice, "field 'tvBuyPrice'", TextView.class);
    // One lookup serves both the field and the click handler, and the description names both so a
    // missing view reports what needed it.
    view = Utils.findRequiredView(source, R.id.btnRent, "field 'btnRent' and method 'onClick'");
    target.btnRent = Utils.castView(view, R.id.btnRent, "field 'btnRent'", Button.class);
    btnRentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBuy, "field 'btnBuy' and method 'onClick'");
    target.btnBuy = Utils.castView(view, R.id.btnBuy, "field 'btnBuy'", Button.class);
    btnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llCarInfo = Utils.findRequiredViewAsType(source, R.id.llCarInfo, "field 'llCarInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanCarResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llInfo = null;
    target.tvCompany = null;
    target.tvUser = null;
    target.pic = null;
    target.tvTitle = null;
    target.tvCarNo = null;
    target.tvRentPrice = null;
    target.tvBuyPrice = null;
    target.btnRent = null;
    target.btnBuy = null;
    target.llCarInfo = null;

    // The listeners capture the activity, so they are cleared before the view references are
    // dropped.
    btnRentView.setOnClickListener(null);
    btnRentView = null;
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
  }
}
