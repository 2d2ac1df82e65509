/*
 * Butter Knife binding for ForgetPasswordActivity that assigns the toolbar and email field and
 * wires the reset-link button to onResetLinkBtnClicked through a debounced listener. unbind
 * reverses this once and throws IllegalStateException on a repeated call.
 */
package com.veltatix.youbo.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.google.android.material.textfield.TextInputEditText;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  /**
   * The button is kept only so its listener can be detached; the activity has no field for it.
   */
  private View sentResetLinkBtnView;

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.registeredEmailET = Utils.findRequiredViewAsType(source, R.id.registered_email_et, "field 'registeredEmailET'", TextInputEditText.class);
    // A required lookup, so a layout without this id throws here.
    view = Utils.findRequiredView(source, R.id.sent_reset_link_btn, "method 'onResetLinkBtnClicked'");
    sentResetLinkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetLinkBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.registeredEmailET = null;

    // Detaching the listener drops the handler's reference to the activity.
    sentResetLinkBtnView.setOnClickListener(null);
    sentResetLinkBtnView = null;
  }
}
