/*
 * Butter Knife view binding for BatteryInfoActivity. The constructor finds nine views by id in the
 * source view and assigns them to the activity's fields. Only btnSubmit gets a click listener, a
 * debouncing one that calls the activity's no-argument onClick. unbind nulls every bound field and
 * that listener, and it throws if called a second time.
 */
package com.lanvanix.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvanix.R;

public class BatteryInfoActivity_ViewBinding implements Unbinder {
  private BatteryInfoActivity target;

  private View btnSubmitView;

  @UiThread
  public BatteryInfoActivity_ViewBinding(BatteryInfoActivity target) {
    // Binds against the window's decor view, so the ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatteryInfoActivity_ViewBinding(final BatteryInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the layout, or if the view is not of the
    // expected class.
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tvAccount, "field 'tvAccount'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'etAccount'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
    target.llPwd = Utils.findRequiredViewAsType(source, R.id.llPwd, "field 'llPwd'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // The debounce drops a repeat tap that comes right after another, so one press sends only one
    // battery request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.llAdd, "field 'llAdd'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BatteryInfoActivity target = this.target;
    // Clearing target marks the binding as released, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNo = null;
    target.tvCount = null;
    target.recyclerView = null;
    target.tvAccount = null;
    target.etAccount = null;
    target.etPwd = null;
    target.llPwd = null;
    target.btnSubmit = null;
    target.llAdd = null;

    // Detaching the listener stops the button from keeping a reference to the released activity.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
