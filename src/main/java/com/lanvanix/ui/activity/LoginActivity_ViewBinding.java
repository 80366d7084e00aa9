/*
 * Butter Knife binding for LoginActivity. The constructor looks up the two input fields and two
 * icon views in the given root and wires debounced click listeners from the WeChat icon, the
 * Alipay icon and the login button to wechatAuth, aliAuth and login. It keeps the three clicked
 * views so unbind can detach their listeners and null every field it set.
 */
package com.lanvanix.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvanix.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewWechat;

  private View viewAlipay;

  private View viewLogin;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or of another type; the description string
    // goes into that error message.
    target.etNo = Utils.findRequiredViewAsType(source, R.id.etNo, "field 'etNo'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivWechat, "field 'ivWechat' and method 'wechatAuth'");
    target.ivWechat = Utils.castView(view, R.id.ivWechat, "field 'ivWechat'", ImageView.class);
    viewWechat = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start two
    // authorizations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechatAuth();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAlipay, "field 'ivAlipay' and method 'aliAuth'");
    target.ivAlipay = Utils.castView(view, R.id.ivAlipay, "field 'ivAlipay'", ImageView.class);
    viewAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aliAuth(p0);
      }
    });
    // The login button has no field on the activity, so only its view is kept here, for unbind.
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'login'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // unbind works once; a second call throws because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNo = null;
    target.etPwd = null;
    target.ivWechat = null;
    target.ivAlipay = null;

    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewAlipay.setOnClickListener(null);
    viewAlipay = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
