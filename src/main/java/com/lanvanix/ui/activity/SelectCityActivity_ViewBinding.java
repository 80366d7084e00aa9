/*
 * Writes SelectCityActivity's search box and list into its fields from a root view and nulls them
 * on unbind. The one-argument constructor roots the lookup at the window's decor view, so it must
 * run after the content view is set. A missing or mistyped id throws while the binding is built.
 */
package com.lanvanix.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvanix.R;

/**
 * Binds SelectCityActivity's views by id; without click handlers, unbind only clears the fields.
 */
public class SelectCityActivity_ViewBinding implements Unbinder {
  /**
   * Nulled on the first unbind, so a second call throws.
   */
  private SelectCityActivity target;

  @UiThread
  public SelectCityActivity_ViewBinding(SelectCityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCityActivity_ViewBinding(SelectCityActivity target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.recyclerView = null;
  }
}
