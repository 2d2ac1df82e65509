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

public class ImageRightViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled on unbind; null means already unbound.
   */
  private ImageRightViewHolder target;

  /**
   * Each required id must be in the sent-image layout, or building the holder throws.
   */
  public ImageRightViewHolder_ViewBinding(ImageRightViewHolder target, View source) {
    this.target = target;

    // image_send_item must be a RoundedImageView, or this typed lookup fails.
    target.imageSenderImg = Utils.b(source, R.id.image_send_item, "field 'imageSenderImg'", RoundedImageView.class);
    target.imgSendPlay = Utils.b(source, R.id.image_send_play, "field 'imgSendPlay'", ImageView.class);
    target.imgSendChatType = Utils.b(source, R.id.image_send_chat_type, "field 'imgSendChatType'", ImageView.class);
    target.imgSenderStatus = Utils.b(source, R.id.image_send_status, "field 'imgSenderStatus'", ImageView.class);
    target.txtSendTime = Utils.b(source, R.id.text_send_time, "field 'txtSendTime'", TextView.class);
    target.txtSendDuration = Utils.b(source, R.id.text_video_send_duration, "field 'txtSendDuration'", TextView.class);
    target.txtCarbonImgSize = Utils.b(source, R.id.text_carbon_img_size, "field 'txtCarbonImgSize'", TextView.class);
    target.txtRetry = Utils.b(source, R.id.text_retry, "field 'txtRetry'", TextView.class);
    target.progressSender = Utils.b(source, R.id.progress_image_send, "field 'progressSender'", ProgressBar.class);
    // Uses a separate id from progress_image_send, so the layout needs both bars.
    target.progressSenderRotation = Utils.b(source, R.id.progress_image_send_rotation, "field 'progressSenderRotation'", ProgressBar.class);
    target.viewSender = Utils.b(source, R.id.view_send_image, "field 'viewSender'", RelativeLayout.class);
    target.viewSentCarbonDownload = Utils.findRequiredView(source, R.id.view_sent_carbon_download, "field 'viewSentCarbonDownload'");
    // Shares row_chat_image with the received-image holder.
    target.viewRowItem = Utils.findRequiredView(source, R.id.row_chat_image, "field 'viewRowItem'");
    target.txtSentCaptionTime = Utils.b(source, R.id.caption_text_sent_time, "field 'txtSentCaptionTime'", TextView.class);
    target.txtChatSentCaption = Utils.b(source, R.id.txt_caption_sent_chat, "field 'txtChatSentCaption'", TextView.class);
    target.imgSentImageCaptionStatus = Utils.b(source, R.id.image_sent_caption_status, "field 'imgSentImageCaptionStatus'", ImageView.class);
    // ic_star_sent is also the contact sender's star id.
    target.imgSentStarred = Utils.b(source, R.id.ic_star_sent, "field 'imgSentStarred'", ImageView.class);
    target.viewSendImageCaption = Utils.findRequiredView(source, R.id.view_send_image_caption, "field 'viewSendImageCaption'");
    // findRequiredView fails at bind time if date_time_bg_right is absent.
    target.dateTimeBgRight = Utils.findRequiredView(source, R.id.date_time_bg_right, "field 'dateTimeBgRight'");
    target.userImg = Utils.b(source, R.id.user_img, "field 'userImg'", CircularImageView.class);
  }

  /**
   * Clears the holder's references; a second call throws.
   */
  @Override
  public void unbind() {
    ImageRightViewHolder target = this.target;
    // Null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the two lists must stay in step.
    target.imageSenderImg = null;
    target.imgSendPlay = null;
    target.imgSendChatType = null;
    target.imgSenderStatus = null;
    target.txtSendTime = null;
    target.txtSendDuration = null;
    target.txtCarbonImgSize = null;
    target.txtRetry = null;
    target.progressSender = null;
    target.progressSenderRotation = null;
    target.viewSender = null;
    target.viewSentCarbonDownload = null;
    target.viewRowItem = null;
    target.txtSentCaptionTime = null;
    target.txtChatSentCaption = null;
    target.imgSentImageCaptionStatus = null;
    target.imgSentStarred = null;
    target.viewSendImageCaption = null;
    target.dateTimeBgRight = null;
    target.userImg = null;
  }
}
