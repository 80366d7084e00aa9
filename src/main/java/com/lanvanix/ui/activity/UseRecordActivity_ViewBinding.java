/*
 * Fills UseRecordActivity's list and refresh layout fields from a root view and clears them on
 * unbind. The one-argument constructor roots the lookup at the window's decor view, so it must run
 * after setContentView. A missing id or a view of the wrong type throws while the binding is
 * built.
 */
package com.lanvanix.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvanix.R;

/**
 * Binds UseRecordActivity's views by id; without click handlers, unbind only clears the fields.
 */
public class UseRecordActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by the first unbind, so unbind can succeed only once.
   */
  private UseRecordActivity target;

  @UiThread
  public UseRecordActivity_ViewBinding(UseRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UseRecordActivity_ViewBinding(UseRecordActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UseRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
