/*
 * Assigns the MapView with id mapView under the given root to LocationActivity's mapView field.
 * Binding fails at once if the view is missing or is not a MapView, and unbind nulls the field.
 */
package com.lanvanix.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvanix.R;
import com.amap.api.maps.MapView;

/**
 * Binds LocationActivity's views by id; without click handlers, unbind only clears the fields.
 */
public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity target;

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target) {
    // The root defaults to the window's decor view, which holds the layout set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the reference is dropped here; nothing is done to the map view's own lifecycle.
    target.mapView = null;
  }
}
