/*
 * Fills MessageFragment's recyclerView and refreshLayout fields from the source view, and sets
 * them back to null on unbind. Both ids must be in the layout, because the required lookups fail
 * otherwise. The target field also marks whether unbind has already run.
 */
package com.lanvanix.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvanix.R;

/**
 * Binds MessageFragment's list and refresh layout; unbind clears them once.
 */
public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second call hits the check above and throws.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
