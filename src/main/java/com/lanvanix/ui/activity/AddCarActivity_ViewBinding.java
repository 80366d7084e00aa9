/*
 * Butter Knife view binding for AddCarActivity. The constructor finds each view by id in the
 * source view and stores it in the activity's fields. It also hooks tvName, tvCity and btnSubmit
 * to the activity's onClick through debouncing listeners, keeping those three views so unbind can
 * detach their listeners. unbind nulls the activity's fields and the listeners, and it may be
 * called only once.
 */
package com.lanvanix.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvanix.R;

public class AddCarActivity_ViewBinding implements Unbinder {
  private AddCarActivity target;

  private View tvNameView;
  private View tvCityView;
  private View btnSubmitView;

  @UiThread
  public AddCarActivity_ViewBinding(AddCarActivity target) {
    // Binds against the window's decor view, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCarActivity_ViewBinding(final AddCarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so a layout without one of
    // these views fails at bind time.
    view = Utils.findRequiredView(source, R.id.tvName, "field 'tvName' and method 'onClick'");
    target.tvName = Utils.castView(view, R.id.tvName, "field 'tvName'", TextView.class);
    tvNameView = view;
    // Butter Knife's debouncing listener drops a click that arrives right after another, so a fast
    // double tap on submit does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCity, "field 'tvCity' and method 'onClick'");
    target.tvCity = Utils.castView(view, R.id.tvCity, "field 'tvCity'", TextView.class);
    tvCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etCarNum = Utils.findRequiredViewAsType(source, R.id.etCarNum, "field 'etCarNum'", EditText.class);
    target.etCarVin = Utils.findRequiredViewAsType(source, R.id.etCarVin, "field 'etCarVin'", EditText.class);
    target.etCarGps = Utils.findRequiredViewAsType(source, R.id.etCarGps, "field 'etCarGps'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCarActivity target = this.target;
    // target is set to null below, so a second unbind call ends up here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvCity = null;
    target.etCarNum = null;
    target.etCarVin = null;
    target.etCarGps = null;
    target.btnSubmit = null;

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbinding.
    tvNameView.setOnClickListener(null);
    tvNameView = null;
    tvCityView.setOnClickListener(null);
    tvCityView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
