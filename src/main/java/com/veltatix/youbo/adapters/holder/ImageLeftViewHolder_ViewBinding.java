/*
 * Maps the received image row's resource ids onto an ImageLeftViewHolder's twenty fields and
 * releases them again. The constructor does every lookup at once, so the row layout must contain
 * all the ids. Unbind clears target first and then each field, which makes a second unbind throw.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CircularImageView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * @see ImageLeftViewHolder
 */

public class ImageLeftViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; non-null from construction until unbind, and its null state guards
   * against a repeated unbind.
   */
  private ImageLeftViewHolder target;

  public ImageLeftViewHolder_ViewBinding(ImageLeftViewHolder target, View source) {
    this.target = target;

    // A missing id throws IllegalStateException quoting the field text; this AsType form also
    // fails when the view is not an ImageView.
    target.imgStarred = Utils.findRequiredViewAsType(source, R.id.ic_star_rv, "field 'imgStarred'", ImageView.class);
    // Both containers must be RelativeLayout in the layout, or the typed lookup throws.
    target.viewReceiver = Utils.findRequiredViewAsType(source, R.id.view_chat_rev_img, "field 'viewReceiver'", RelativeLayout.class);
    target.viewRevImg = Utils.findRequiredViewAsType(source, R.id.view_receive_image, "field 'viewRevImg'", RelativeLayout.class);
    target.txtRevTime = Utils.findRequiredViewAsType(source, R.id.text_recive_time, "field 'txtRevTime'", TextView.class);
    // text_file_size is also looked up by the sent image row; lookups search only within source,
    // so each row finds its own view.
    target.txtImgSize = Utils.findRequiredViewAsType(source, R.id.text_file_size, "field 'txtImgSize'", TextView.class);
    target.txtRetryinFavourite = Utils.findRequiredViewAsType(source, R.id.text_retry_favourite, "field 'txtRetryinFavourite'", TextView.class);
    // The image must be a RoundedImageView, since the field and getRoundedImgRevImage both use
    // that type.
    target.imgRevImage = Utils.findRequiredViewAsType(source, R.id.image_recive_item, "field 'imgRevImage'", RoundedImageView.class);
    target.imgRevPlay = Utils.findRequiredViewAsType(source, R.id.image_recive_play, "field 'imgRevPlay'", ImageView.class);
    target.imgRevChatType = Utils.findRequiredViewAsType(source, R.id.image_receive_chat_type, "field 'imgRevChatType'", ImageView.class);
    target.progressRev = Utils.findRequiredViewAsType(source, R.id.progress_image_receive, "field 'progressRev'", ProgressBar.class);
    // Plain findRequiredView keeps the type as View, so any widget class is accepted for this id
    // and for the other plain lookups below.
    target.viewDownload = Utils.findRequiredView(source, R.id.view_recive_download, "field 'viewDownload'");
    // row_chat_image is shared with the sent image row and is bound as a plain View here.
    target.viewRowItem = Utils.findRequiredView(source, R.id.row_chat_image, "field 'viewRowItem'");
    target.cancelDownload = Utils.findRequiredViewAsType(source, R.id.img_download_cancel, "field 'cancelDownload'", ImageView.class);
    target.txtRevDuration = Utils.findRequiredViewAsType(source, R.id.text_video_receive_duration, "field 'txtRevDuration'", TextView.class);
    target.viewRevImageCaption = Utils.findRequiredView(source, R.id.view_rev_image_caption, "field 'viewRevImageCaption'");
    target.txtRevChatCaption = Utils.findRequiredViewAsType(source, R.id.txt_caption_rev_chat, "field 'txtRevChatCaption'", TextView.class);
    target.txtRevCaptionTime = Utils.findRequiredViewAsType(source, R.id.caption_text_recive_time, "field 'txtRevCaptionTime'", TextView.class);
    // sender_view and user_img also appear in the received-file row; the scoped lookup finds only
    // this row's copy.
    target.viewRecName = Utils.findRequiredView(source, R.id.sender_view, "field 'viewRecName'");
    target.dateTimeBgLeft = Utils.findRequiredView(source, R.id.date_time_bg_left, "field 'dateTimeBgLeft'");
    target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", CircularImageView.class);
  }

  @Override
  public void unbind() {
    ImageLeftViewHolder target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so the holder no longer refers to the
    // row's views.
    target.imgStarred = null;
    target.viewReceiver = null;
    target.viewRevImg = null;
    target.txtRevTime = null;
    target.txtImgSize = null;
    target.txtRetryinFavourite = null;
    target.imgRevImage = null;
    target.imgRevPlay = null;
    target.imgRevChatType = null;
    target.progressRev = null;
    target.viewDownload = null;
    target.viewRowItem = null;
    target.cancelDownload = null;
    target.txtRevDuration = null;
    target.viewRevImageCaption = null;
    target.txtRevChatCaption = null;
    target.txtRevCaptionTime = null;
    target.viewRecName = null;
    target.dateTimeBgLeft = null;
    target.userImg = null;
  }
}
