/*
 * Looks up the two text inputs and the two clickable views in the given root view and stores the
 * inputs on the activity. Clicks on the clickable views are routed to the activity's two handler
 * methods, and unbind undoes all of it exactly once.
 */
package com.veltatix.youbo.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binds the sign-in fields, the sign-in button and the forgot-password link.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View loginBtnView;

  private View forgetPasswordView;

  /**
   * Each required lookup throws if its id is missing from source, so the layout must hold all four
   * views. DebouncingOnClickListener drops further clicks until the current one has been handled.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.emailET = Utils.findRequiredViewAsType(source, R.id.login_email_et, "field 'emailET'", TextInputEditText.class);
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.login_password_et, "field 'passwordET'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onLoginBtnClicked'");
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password_tv, "method 'onForgetPasswordClicked'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgetPasswordClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailET = null;
    target.passwordET = null;

    // Listeners are removed so the views no longer reach the activity through the anonymous
    // listener classes.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
  }
}
