/*
 * Connects BindPhoneActivity's two EditText fields, and routes clicks on tvSend and btnBind to
 * sendCode and bind. The clicked views are kept so that unbind can remove their listeners. unbind
 * also nulls the fields and the target, and throws if called twice.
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
 * Binds BindPhoneActivity's two fields, the send-code view and the bind button.
 */
public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * Held only so that unbind can detach the listener from this view.
   */
  private View viewSend;

  private View viewBind;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    // The method name in the message is used only for the error raised when tvSend is missing.
    view = Utils.findRequiredView(source, R.id.tvSend, "method 'sendCode'");
    viewSend = view;
    // DebouncingOnClickListener drops rapid repeat clicks, which limits duplicate code or bind
    // requests from double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBind, "method 'bind'");
    viewBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bind();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMobile = null;
    target.etCode = null;

    // Removing the listeners means the views no longer call back into the activity after
    // unbinding.
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewBind.setOnClickListener(null);
    viewBind = null;
  }
}
