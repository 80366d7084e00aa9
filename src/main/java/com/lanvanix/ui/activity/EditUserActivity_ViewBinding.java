/*
 * Finds the edit-user screen's avatar image, three text fields and submit button under a root view
 * and stores them in the activity. Taps on the avatar and the button both go through debouncing
 * listeners to the single onClick(View), which switches on the view id. unbind() clears the fields
 * and the listeners, and throws if it is called a second time.
 */
package com.lanvanix.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvanix.R;

public class EditUserActivity_ViewBinding implements Unbinder {
  private EditUserActivity target;

  /**
   * Held, like btnSubmitView, so unbind() can remove the listener set on it.
   */
  private View ivAvatarView;

  private View btnSubmitView;

  @UiThread
  public EditUserActivity_ViewBinding(EditUserActivity target) {
    // The decor view is the search root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUserActivity_ViewBinding(final EditUserActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = Utils.castView(view, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.etNickName, "field 'etNickName'", EditText.class);
    target.etRealName = Utils.findRequiredViewAsType(source, R.id.etRealName, "field 'etRealName'", EditText.class);
    target.etCard = Utils.findRequiredViewAsType(source, R.id.etCard, "field 'etCard'", EditText.class);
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
    EditUserActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.etNickName = null;
    target.etRealName = null;
    target.etCard = null;
    target.btnSubmit = null;

    // The listeners hold the activity, so removing them releases it from the views.
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
