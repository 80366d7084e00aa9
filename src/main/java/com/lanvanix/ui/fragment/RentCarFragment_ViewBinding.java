/*
 * Sets RentCarFragment's banner, rvRent and rvBuy fields from the source view, failing at bind
 * time if any id is absent, and sets them back to null on unbind. No click listeners are attached
 * here, because the fragment adds its own item listeners in initList.
 */
package com.lanvanix.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lanvanix.R;

/**
 * Binds RentCarFragment's banner and its two lists; unbind clears them once.
 */
public class RentCarFragment_ViewBinding implements Unbinder {
  private RentCarFragment target;

  @UiThread
  public RentCarFragment_ViewBinding(RentCarFragment target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ConvenientBanner.class);
    target.rvRent = Utils.findRequiredViewAsType(source, R.id.rvRent, "field 'rvRent'", RecyclerView.class);
    target.rvBuy = Utils.findRequiredViewAsType(source, R.id.rvBuy, "field 'rvBuy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RentCarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call throw instead of clearing the fields twice.
    this.target = null;

    target.banner = null;
    target.rvRent = null;
    target.rvBuy = null;
  }
}
