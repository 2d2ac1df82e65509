/*
 * Looks up the toolbar and the three password fields of ChangePasswordActivity in the layout root
 * and connects save button clicks to onSaveBtnClicked through a debouncing listener. unbind nulls
 * those fields, removes the listener, and throws if it is called a second time.
 */
package com.veltatix.youbo.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.google.android.material.textfield.TextInputEditText;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  private View viewSaveBtn;

  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.currentPassET = Utils.findRequiredViewAsType(source, R.id.current_password_et, "field 'currentPassET'", TextInputEditText.class);
    target.newPassET = Utils.findRequiredViewAsType(source, R.id.new_password_et, "field 'newPassET'", TextInputEditText.class);
    target.retypePasset = Utils.findRequiredViewAsType(source, R.id.retype_password_et, "field 'retypePasset'", TextInputEditText.class);
    // The save button has no field on the activity; its view is kept here only so unbind can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'onSaveBtnClicked'");
    viewSaveBtn = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap sends one change request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // After the first unbind the target is null, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.currentPassET = null;
    target.newPassET = null;
    target.retypePasset = null;

    viewSaveBtn.setOnClickListener(null);
    viewSaveBtn = null;
  }
}
