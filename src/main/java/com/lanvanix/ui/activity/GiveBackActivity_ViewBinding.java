/*
 * Connects GiveBackActivity's layout to its view fields and sends clicks on the area, back-site
 * and submit views to the activity's single onClick method. The constructor fills all ten fields
 * and attaches a listener to each of the three clickable views. It keeps those three views so that
 * unbind can later clear both the fields and the listeners. Bind once after the layout exists, and
 * unbind once.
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

public class GiveBackActivity_ViewBinding implements Unbinder {
  /**
   * Reference to the bound activity; null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  private GiveBackActivity target;

  private View tvAreaView;
  private View tvBackSiteView;
  private View btnSubmitView;

  @UiThread
  public GiveBackActivity_ViewBinding(GiveBackActivity target) {
    // Searches the activity's whole window, so the content view must already be set, or the
    // required-view lookups below will fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiveBackActivity_ViewBinding(final GiveBackActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is absent under source or the view is not of the given
    // class; the quoted text names the field in that error.
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvDetectPrice = Utils.findRequiredViewAsType(source, R.id.tvDetectPrice, "field 'tvDetectPrice'", TextView.class);
    target.tvBasePrice = Utils.findRequiredViewAsType(source, R.id.tvBasePrice, "field 'tvBasePrice'", TextView.class);
    target.tvBackPrice = Utils.findRequiredViewAsType(source, R.id.tvBackPrice, "field 'tvBackPrice'", TextView.class);
    // Clickable views are looked up once, cast for the activity's field, and also kept here so
    // unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.tvArea, "field 'tvArea' and method 'onClick'");
    target.tvArea = Utils.castView(view, R.id.tvArea, "field 'tvArea'", TextView.class);
    tvAreaView = view;
    // The debouncing listener ignores rapid repeat clicks; all three views share target.onClick,
    // which must tell them apart by the view it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBackSite, "field 'tvBackSite' and method 'onClick'");
    target.tvBackSite = Utils.castView(view, R.id.tvBackSite, "field 'tvBackSite'", TextView.class);
    tvBackSiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GiveBackActivity target = this.target;
    // Unbinding twice throws instead of doing nothing; target is cleared before the fields so the
    // state reads as cleared from here on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvPrice = null;
    target.tvDetectPrice = null;
    target.tvBasePrice = null;
    target.tvBackPrice = null;
    target.tvArea = null;
    target.tvBackSite = null;
    target.btnSubmit = null;

    // Removing the listeners drops their captured reference to the activity, as well as the
    // reference held in the saved view fields.
    tvAreaView.setOnClickListener(null);
    tvAreaView = null;
    tvBackSiteView.setOnClickListener(null);
    tvBackSiteView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
