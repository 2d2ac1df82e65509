/*
 * Fills the eight view fields of MediaPreviewActivity by looking each id up in the source view,
 * and clears them again on unbind. Each lookup goes through Utils.findRequiredViewAsType, which
 * fails with the quoted field name when the view is missing or of another type. Layout ids and
 * field types must therefore agree.
 */
package com.veltatix.youbo.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;

public class MediaPreviewActivity_ViewBinding implements Unbinder {
  private MediaPreviewActivity target;

  /**
   * target must be the activity whose layout contains source; every field is assigned here in one
   * pass.
   */
  public MediaPreviewActivity_ViewBinding(MediaPreviewActivity target, View source) {
    this.target = target;

    target.captionMessageEditText = Utils.findRequiredViewAsType(source, R.id.edit_caption_msg, "field 'captionMessageEditText'", EditText.class);
    target.imagesList = Utils.findRequiredViewAsType(source, R.id.images_list, "field 'imagesList'", RecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.media_scroll, "field 'viewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.smiley = Utils.findRequiredViewAsType(source, R.id.image_chat_smiley, "field 'smiley'", ImageView.class);
    target.sendImage = Utils.findRequiredViewAsType(source, R.id.caption_image_send, "field 'sendImage'", ImageView.class);
    target.fullImageOptionLayout = Utils.findRequiredViewAsType(source, R.id.full_image_option_layout, "field 'fullImageOptionLayout'", FrameLayout.class);
    target.fullImageCheckBox = Utils.findRequiredViewAsType(source, R.id.full_image_checkBox, "field 'fullImageCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    MediaPreviewActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice. The
    // reference is dropped before the fields are nulled, so the binding no longer holds the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.captionMessageEditText = null;
    target.imagesList = null;
    target.viewPager = null;
    target.toolbar = null;
    target.smiley = null;
    target.sendImage = null;
    target.fullImageOptionLayout = null;
    target.fullImageCheckBox = null;
  }
}
