/*
 * Connects MeFragment to its layout. The constructor writes three header views into the fragment's
 * fields and sends clicks from eleven views to the fragment's single onClick, which tells them
 * apart by the view it receives. Those views are kept in clickViews so that unbind can detach
 * their listeners. unbind works only once, because a second call throws.
 */
package com.lanvanix.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvanix.R;

/**
 * Binds MeFragment's header views and sends the header and every entry to its onClick.
 */
public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  /**
   * Holds the views found from ids, in the same order. unbind walks it to remove each listener and
   * then drops it.
   */
  private View[] clickViews;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tvMobile, "field 'tvMobile'", TextView.class);
    // To send a new view to onClick, add its id here. Every id must be present in source, because
    // findRequiredView fails on a missing view.
    int[] ids = {R.id.llUser, R.id.tvOrder, R.id.tvMyCar, R.id.tvOwnCar, R.id.tvFamily, R.id.tvCircle,
        R.id.tvContract, R.id.tvBattery, R.id.tvRecord, R.id.tvIdentity, R.id.tvSetting};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvMobile = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
