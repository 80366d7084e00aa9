/*
 * Looks up the confirm-order screen's views under a root view, stores each in the activity's
 * fields, and routes taps on five of them to the activity's handlers through debouncing listeners.
 * The constructor needs the layout already inflated, because each required lookup throws when its
 * id is absent or has another type. unbind() undoes this work: it nulls the activity's view
 * fields, detaches the five listeners, and throws if it is called a second time.
 */
package com.lanvanix.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvanix.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind() sets it to null, which is how a repeated call is
   * detected.
   */
  private ConfirmOrderActivity target;

  /**
   * Kept, like the four View fields below, only so unbind() can detach the click listener set on
   * it.
   */
  private View tvProtocolView;

  private View btnSubmitView;

  private View tvSelectView;

  private View ivLeftView;

  private View ivRightView;

  @UiThread
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
    // Searches from the window's decor view, so the activity must have set its content view before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup finds the id under source and casts the view to the given class; the
    // quoted text names the field in the exception thrown when the view is missing or of another
    // type.
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tvUserInfo, "field 'tvUserInfo'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
    target.tvOrderHint = Utils.findRequiredViewAsType(source, R.id.tvOrderHint, "field 'tvOrderHint'", TextView.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvPrice1 = Utils.findRequiredViewAsType(source, R.id.tvPrice1, "field 'tvPrice1'", TextView.class);
    target.rlPrice1 = Utils.findRequiredViewAsType(source, R.id.rlPrice1, "field 'rlPrice1'", RelativeLayout.class);
    target.tvPrice2 = Utils.findRequiredViewAsType(source, R.id.tvPrice2, "field 'tvPrice2'", TextView.class);
    target.rlPrice2 = Utils.findRequiredViewAsType(source, R.id.rlPrice2, "field 'rlPrice2'", RelativeLayout.class);
    target.tvPrice3 = Utils.findRequiredViewAsType(source, R.id.tvPrice3, "field 'tvPrice3'", TextView.class);
    target.rlPrice3 = Utils.findRequiredViewAsType(source, R.id.rlPrice3, "field 'rlPrice3'", RelativeLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.rlTime = Utils.findRequiredViewAsType(source, R.id.rlTime, "field 'rlTime'", RelativeLayout.class);
    target.cbAggree = Utils.findRequiredViewAsType(source, R.id.cbAggree, "field 'cbAggree'", CheckBox.class);
    // Clickable views are fetched untyped first, so one reference can be cast into the activity
    // field and also kept for removing the listener later.
    view = Utils.findRequiredView(source, R.id.tvProtocol, "field 'tvProtocol' and method 'onClick'");
    target.tvProtocol = Utils.castView(view, R.id.tvProtocol, "field 'tvProtocol'", TextView.class);
    tvProtocolView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first
    // one, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The submit button calls confirm() with no argument, while tvProtocol, ivLeft and ivRight
    // share onClick(View) and must be told apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'confirm'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    // Taps on tvSelect go to selectCashType().
    view = Utils.findRequiredView(source, R.id.tvSelect, "field 'tvSelect' and method 'selectCashType'");
    target.tvSelect = Utils.castView(view, R.id.tvSelect, "field 'tvSelect'", TextView.class);
    tvSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCashType();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(view, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining lookups are plain fields with no click handling.
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.etDesc, "field 'etDesc'", EditText.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.llInfo, "field 'llInfo'", LinearLayout.class);
    target.llCash = Utils.findRequiredViewAsType(source, R.id.llCash, "field 'llCash'", LinearLayout.class);
    target.rgPay = Utils.findRequiredViewAsType(source, R.id.rgPay, "field 'rgPay'", RadioGroup.class);
    target.rlDeposit = Utils.findRequiredViewAsType(source, R.id.rlDeposit, "field 'rlDeposit'", RelativeLayout.class);
    target.tvDeposit = Utils.findRequiredViewAsType(source, R.id.tvDeposit, "field 'tvDeposit'", TextView.class);
    target.fenqiLayout = Utils.findRequiredViewAsType(source, R.id.fenqiLayout, "field 'fenqiLayout'", LinearLayout.class);
    target.fenqiTags = Utils.findRequiredViewAsType(source, R.id.fenqiTags, "field 'fenqiTags'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before clearing the field, so the resets below still reach the
    // activity.
    ConfirmOrderActivity target = this.target;
    // A second call finds target already null and throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the view tree be collected even while the activity object is
    // still reachable.
    target.tvUserInfo = null;
    target.tvArea = null;
    target.tvOrderHint = null;
    target.pic = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvPrice = null;
    target.tvPrice1 = null;
    target.rlPrice1 = null;
    target.tvPrice2 = null;
    target.rlPrice2 = null;
    target.tvPrice3 = null;
    target.rlPrice3 = null;
    target.tvTime = null;
    target.rlTime = null;
    target.cbAggree = null;
    target.tvProtocol = null;
    target.btnSubmit = null;
    target.tvSelect = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.etDesc = null;
    target.llInfo = null;
    target.llCash = null;
    target.rgPay = null;
    target.rlDeposit = null;
    target.tvDeposit = null;
    target.fenqiLayout = null;
    target.fenqiTags = null;

    // Each removed listener held the activity as target, so detaching them cuts the views' link
    // back to it.
    tvProtocolView.setOnClickListener(null);
    tvProtocolView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    tvSelectView.setOnClickListener(null);
    tvSelectView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
  }
}
