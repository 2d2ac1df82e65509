/*
 * ButterKnife binding for the picker sheet. The constructor looks up the three required views by
 * id and assigns them to the fragment's fields, and unbind nulls them again.
 * findRequiredViewAsType throws when a view is missing or has a different type.
 */
package com.veltatix.youbo.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;

public class BottomImagePickerDialogFragment_ViewBinding implements Unbinder {
  private BottomImagePickerDialogFragment target;

  public BottomImagePickerDialogFragment_ViewBinding(BottomImagePickerDialogFragment target,
      View source) {
    this.target = target;

    target.takePhotoBtn = Utils.findRequiredViewAsType(source, R.id.action_take_photo, "field 'takePhotoBtn'", LinearLayout.class);
    target.galleryBtn = Utils.findRequiredViewAsType(source, R.id.action_gallery, "field 'galleryBtn'", LinearLayout.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    BottomImagePickerDialogFragment target = this.target;
    // A second unbind call throws because the target was already cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.takePhotoBtn = null;
    target.galleryBtn = null;
    target.cancelBtn = null;
  }
}
