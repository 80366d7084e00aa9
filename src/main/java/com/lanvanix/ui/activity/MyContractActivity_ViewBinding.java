/*
 * Looks up MyContractActivity's SwipeRefreshLayout and RecyclerView by id under the given root and
 * assigns them to its fields. A missing view, or one of the wrong type, fails at bind time. unbind
 * nulls both fields and the target, and a second call throws IllegalStateException.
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
 * Binds MyContractActivity's views by id; without click handlers, unbind only clears the fields.
 */
public class MyContractActivity_ViewBinding implements Unbinder {
  private MyContractActivity target;

  @UiThread
  public MyContractActivity_ViewBinding(MyContractActivity target) {
    // Using the decor view as root means binding must come after setContentView, so that the ids
    // exist.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyContractActivity_ViewBinding(MyContractActivity target, View source) {
    this.target = target;

    // Both lookups are required; their order only decides which missing view is reported first.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyContractActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that the check above rejects a repeated unbind.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
