/*
 * Binds the volume label and seek bar of the settings screen to the activity's fields and sends
 * clicks on the logout view to loginOut. unbind nulls both fields and removes that click listener,
 * and it throws if called twice.
 */
package com.lanvanix.ui.activity;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvanix.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * The logout view has no field in the activity, so this is the only reference through which
   * unbind can detach its listener.
   */
  private View viewLogOut;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tvVolume, "field 'tvVolume'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    // This lookup is required, so binding fails if the layout lacks this id even though no field
    // receives the view.
    view = Utils.findRequiredView(source, R.id.tvLogOut, "method 'loginOut'");
    viewLogOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOut();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVolume = null;
    target.seekBar = null;

    viewLogOut.setOnClickListener(null);
    viewLogOut = null;
  }
}
