/*
 * Binds CircleFragment's recycler view from a root view and clears it on unbind. There is no
 * decor-view constructor, so the caller passes the fragment's inflated view.
 */
package com.lanvanix.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvanix.R;

/**
 * Binds CircleFragment's views by id; without click handlers, unbind only clears the fields.
 */
public class CircleFragment_ViewBinding implements Unbinder {
  /**
   * Null after the first unbind, so calling unbind again throws.
   */
  private CircleFragment target;

  @UiThread
  public CircleFragment_ViewBinding(CircleFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
