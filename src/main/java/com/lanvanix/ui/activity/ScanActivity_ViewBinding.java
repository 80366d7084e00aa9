/*
 * Writes the code EditText into ScanActivity's field and connects the 确定 button, through a
 * debouncing listener, to the activity's sure(), which reads that field. unbind nulls the field
 * and removes the listener, and it throws if called a second time.
 */
package com.lanvanix.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvanix.R;

/**
 * Binds ScanActivity's code field and sends its 确定 button to sure().
 */
public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  /**
   * Held so unbind can detach the listener, because the activity has no field for this button.
   */
  private View viewSure;

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    // The error text names the method because the button has no field in the activity. It is used
    // only if the id is missing.
    view = Utils.findRequiredView(source, R.id.btnSure, "method 'sure'");
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sure();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCode = null;

    viewSure.setOnClickListener(null);
    viewSure = null;
  }
}
