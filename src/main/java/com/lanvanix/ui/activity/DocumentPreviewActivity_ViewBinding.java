/*
 * Binds the preview screen's rlRoot container from the decor view or a given root view. unbind()
 * clears the field once, and a second call throws IllegalStateException.
 */
package com.lanvanix.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvanix.R;

public class DocumentPreviewActivity_ViewBinding implements Unbinder {
  private DocumentPreviewActivity target;

  @UiThread
  public DocumentPreviewActivity_ViewBinding(DocumentPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DocumentPreviewActivity_ViewBinding(DocumentPreviewActivity target, View source) {
    this.target = target;

    // Throws if the layout has no rlRoot or if rlRoot is not a RelativeLayout.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
  }
}
