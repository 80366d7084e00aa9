/*
 * Binds the views of an inflated charging layout into a ChargingFragment's fields. Taps on llScan
 * go to the fragment's scan() and taps on ivNavigate go to its onClick(). The constructor does all
 * lookups and wiring at once. unbind() later clears the fields and detaches both listeners, and it
 * may run only once per binding.
 */
package com.lanvanix.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.lanvanix.R;

public class ChargingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which sets it to null and uses that null to reject
   * a second call.
   */
  private ChargingFragment target;

  /**
   * Kept only so unbind() can remove the click listener. ivNavigateView serves the same purpose
   * for a view that has no field in the fragment.
   */
  private View llScanView;

  private View ivNavigateView;

  @UiThread
  public ChargingFragment_ViewBinding(final ChargingFragment target, View source) {
    this.target = target;

    View view;
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.relBatteryInfo = Utils.findRequiredViewAsType(source, R.id.relBatteryInfo, "field 'relBatteryInfo'", RelativeLayout.class);
    target.tvSite = Utils.findRequiredViewAsType(source, R.id.tvSite, "field 'tvSite'", TextView.class);
    target.tvBatteryCount = Utils.findRequiredViewAsType(source, R.id.tvBatteryCount, "field 'tvBatteryCount'", TextView.class);
    target.tvNavigate = Utils.findRequiredViewAsType(source, R.id.tvNavigate, "field 'tvNavigate'", TextView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tvBattery, "field 'tvBattery'", TextView.class);
    // llScan is looked up once as a plain View so the same instance can be cast into the field and
    // also given the listener. The quoted text names the field and method in the error raised when
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.llScan, "field 'llScan' and method 'scan'");
    target.llScan = Utils.castView(view, R.id.llScan, "field 'llScan'", LinearLayout.class);
    llScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // A debounced tap is forwarded to the fragment's scan().
        target.scan();
      }
    });
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.ivScan, "field 'ivScan'", ImageView.class);
    // ivNavigate gets only a listener, not a field of its own.
    view = Utils.findRequiredView(source, R.id.ivNavigate, "method 'onClick'");
    ivNavigateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCity = null;
    target.mapView = null;
    target.relBatteryInfo = null;
    target.tvSite = null;
    target.tvBatteryCount = null;
    target.tvNavigate = null;
    target.tvBattery = null;
    target.llScan = null;
    target.ivScan = null;

    llScanView.setOnClickListener(null);
    llScanView = null;
    ivNavigateView.setOnClickListener(null);
    ivNavigateView = null;
  }
}
