/*
 * Finds the view with id webView under the given root and assigns it to the webView field; unbind
 * clears that field and throws if called a second time.
 */
package com.lanvanix.ui.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvanix.R;

/**
 * Binds H5Activity's WebView. WebActivity, a subclass with no binding of its own, is bound by this
 * one too.
 */
public class H5Activity_ViewBinding implements Unbinder {
  private H5Activity target;

  @UiThread
  public H5Activity_ViewBinding(H5Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public H5Activity_ViewBinding(H5Activity target, View source) {
    this.target = target;

    // A layout without webView, or with another view type under that id, fails here before
    // processLogic runs.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    H5Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that the null check above catches a second unbind.
    this.target = null;

    target.webView = null;
  }
}
