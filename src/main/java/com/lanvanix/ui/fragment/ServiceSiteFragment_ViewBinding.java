/*
 * Binds the views of an inflated service site layout into a ServiceSiteFragment's fields. Taps on
 * tvNavigate go to the fragment's onClick() and taps on llScan go to its scan(). The constructor
 * performs every lookup at once. unbind() clears the fields and detaches both listeners, and it
 * throws if called a second time.
 */
package com.lanvanix.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.lanvanix.R;

public class ServiceSiteFragment_ViewBinding implements Unbinder {
  private ServiceSiteFragment target;

  /**
   * tvNavigateView and llScanView keep the clicked views so unbind() can remove their listeners
   * after the fragment's fields are cleared.
   */
  private View tvNavigateView;

  private View llScanView;

  @UiThread
  public ServiceSiteFragment_ViewBinding(final ServiceSiteFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tvSelect, "field 'tvSelect'", TextView.class);
    // One lookup serves both the field and the listener. The quoted text names both in the error
    // raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.tvNavigate, "field 'tvNavigate' and method 'onClick'");
    target.tvNavigate = Utils.castView(view, R.id.tvNavigate, "field 'tvNavigate'", TextView.class);
    tvNavigateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each tap is debounced and then forwarded to the fragment's onClick().
        target.onClick();
      }
    });
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tvBattery, "field 'tvBattery'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llScan, "field 'llScan' and method 'scan'");
    target.llScan = Utils.castView(view, R.id.llScan, "field 'llScan'", LinearLayout.class);
    llScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan();
      }
    });
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.ivScan, "field 'ivScan'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceSiteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind() fail at the check above.
    this.target = null;

    target.recyclerView = null;
    target.mapView = null;
    target.etSearch = null;
    target.tvSelect = null;
    target.tvNavigate = null;
    target.tvBattery = null;
    target.llTop = null;
    target.llScan = null;
    target.ivScan = null;

    tvNavigateView.setOnClickListener(null);
    tvNavigateView = null;
    llScanView.setOnClickListener(null);
    llScanView = null;
  }
}
