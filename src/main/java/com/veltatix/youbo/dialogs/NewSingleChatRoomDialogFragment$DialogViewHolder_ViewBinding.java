/*
 * ButterKnife binding for the new-chat dialog's view holder. The constructor fetches the required
 * email field and done button by id into the holder. unbind clears both fields and forgets the
 * target, throwing if it runs a second time.
 */
package com.veltatix.youbo.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;

public final class NewSingleChatRoomDialogFragment$DialogViewHolder_ViewBinding implements Unbinder {
  private NewSingleChatRoomDialogFragment.DialogViewHolder target;

  public NewSingleChatRoomDialogFragment$DialogViewHolder_ViewBinding(NewSingleChatRoomDialogFragment.DialogViewHolder target,
      View source) {
    this.target = target;

    // Both lookups throw if the layout lacks the id or the view found has a different type.
    target.emailET = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'emailET'", EditText.class);
    target.doneBtn = Utils.findRequiredViewAsType(source, R.id.done_btn, "field 'doneBtn'", Button.class);
  }

  @Override
  public void unbind() {
    NewSingleChatRoomDialogFragment.DialogViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailET = null;
    target.doneBtn = null;
  }
}
