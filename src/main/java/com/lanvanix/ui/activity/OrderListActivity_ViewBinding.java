/*
 * Finds the tab layout, refresh layout and recycler view in a root view and writes them into
 * OrderListActivity's fields, then sets them back to null on unbind. The one-argument constructor
 * takes its root from the activity's window, so setContentView must have run first. A missing or
 * mistyped id throws while the binding is built.
 */
package com.lanvanix.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lanvanix.R;

/**
 * Binds OrderListActivity's tabs, refresh layout and list; unbind clears them once.
 */
public class OrderListActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by the first unbind, so a second call throws IllegalStateException.
   */
  private OrderListActivity target;

  @UiThread
  public OrderListActivity_ViewBinding(OrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderListActivity_ViewBinding(OrderListActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
