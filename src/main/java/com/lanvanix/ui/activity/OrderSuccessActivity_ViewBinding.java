/*
 * Gives each of the two buttons a debouncing click listener that passes the tapped view to
 * OrderSuccessActivity.onClick, which tells the buttons apart by id. No fields of the activity are
 * set here. Only the two button views are kept, so that unbind can remove their listeners.
 */
package com.lanvanix.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvanix.R;

/**
 * Sends OrderSuccessActivity's two buttons to its onClick; unbind removes the listeners once.
 */
public class OrderSuccessActivity_ViewBinding implements Unbinder {
  private OrderSuccessActivity target;

  private View viewOrder;

  private View viewHome;

  @UiThread
  public OrderSuccessActivity_ViewBinding(OrderSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderSuccessActivity_ViewBinding(final OrderSuccessActivity target, View source) {
    this.target = target;

    View view;
    // Looked up only to attach the listener. A missing id throws an error that names the onClick
    // method.
    view = Utils.findRequiredView(source, R.id.btnOrder, "method 'onClick'");
    viewOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnHome, "method 'onClick'");
    viewHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes any later unbind throw here, so the listeners are removed once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewOrder.setOnClickListener(null);
    viewOrder = null;
    viewHome.setOnClickListener(null);
    viewHome = null;
  }
}
