/*
 * Binds the seven view fields of CheckIdentityActivity by resource id and type, and routes clicks
 * on ivLeft, ivRight and btnSubmit to the activity's onClick through debouncing listeners. Those
 * three views are also kept in fields of their own, so unbind can detach their listeners after
 * nulling the activity's fields. A second unbind call throws because target is already null.
 */
package com.lanvanix.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvanix.R;

public class CheckIdentityActivity_ViewBinding implements Unbinder {
  private CheckIdentityActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's own field has been cleared.
   */
  private View ivLeftView;

  private View ivRightView;

  private View btnSubmitView;

  @UiThread
  public CheckIdentityActivity_ViewBinding(CheckIdentityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckIdentityActivity_ViewBinding(final CheckIdentityActivity target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are done as separate steps because the untyped view is needed both for the
    // typed field and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(view, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // The debouncing listener ignores a click that follows another too closely, so a quick double
    // tap does not open the photo dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvCarId = Utils.findRequiredViewAsType(source, R.id.tvCarId, "field 'tvCarId'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvValidDate = Utils.findRequiredViewAsType(source, R.id.tvValidDate, "field 'tvValidDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // The same debouncing guards submit, keeping a rapid double tap from calling onClick for
    // btnSubmit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckIdentityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.ivRight = null;
    target.tvName = null;
    target.tvCarId = null;
    target.tvAddress = null;
    target.tvValidDate = null;
    target.btnSubmit = null;

    // Removing the listeners drops the anonymous classes, which hold a reference to the activity,
    // from the views.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
