/*
 * Holds the views of a sent image or video chat row, filled by ButterKnife through
 * ImageRightViewHolder_ViewBinding in the constructor. The getters group views by role: upload and
 * play controls, two status icons for the overlay and caption layouts, two progress bars, size,
 * retry and duration text, caption block and time overlay, so an adapter can reach them without
 * lookups.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltatix.youbo.views.CircularImageView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Class for viewTypeSenderImage
 */

public class ImageRightViewHolder extends FavouriteViewHolder {

  ImageView cancelUpload;
  RoundedImageView imageSenderImg;
  ImageView imgSendPlay;
  ImageView imgSendChatType;
  ImageView imgSenderStatus;
  TextView txtSendTime;
  TextView txtSendDuration;
  TextView txtCarbonImgSize;
  TextView txtRetry;
  ProgressBar progressSender;
  ProgressBar progressSenderRotation;
  RelativeLayout viewSender;
  View viewSentCarbonDownload;
  View viewRowItem;
  TextView txtSentCaptionTime;
  TextView txtChatSentCaption;
  ImageView imgSentImageCaptionStatus;
  ImageView imgSentStarred;
  View viewSendImageCaption;
  View dateTimeBgRight;
  CircularImageView userImg;

  /**
   * Returns cancelUpload, bound to img_upload_cancel.
   */
  public ImageView getStartControl() {
    return cancelUpload;
  }

  public ImageRightViewHolder(View itemView) {
    super(itemView);
    // Runs after super; a missing required id throws, so a returned holder has every field set.
    ButterKnife.bind(this, itemView);
  }

  /**
   * Returns the same object as getImageSenderImg, typed as ImageView.
   */
  public ImageView getMediaImage() {
    return imageSenderImg;
  }

  public RoundedImageView getImageSenderImg() {
    // Same view as getMediaImage, typed as RoundedImageView so callers can use that class's own
    // methods.
    return imageSenderImg;
  }

  /**
   * Returns imgSendChatType, bound to image_sent_chat_type.
   */
  public ImageView getDownloadControl() {
    return imgSendChatType;
  }

  public ImageView getPlayControl() {
    return imgSendPlay;
  }

  public ImageView getOverlayStatusIcon() {
    // Status icon in the time overlay; getCaptionStatusIcon returns the separate one in the
    // caption block.
    return imgSenderStatus;
  }

  public ImageView getCaptionStatusIcon() {
    return imgSentImageCaptionStatus;
  }

  public ImageView getImgSentStarred() {
    return imgSentStarred;
  }

  public ProgressBar getProgressBar() {
    // Returns progressSender; getUploadIcon returns the second bar, progressSenderRotation.
    return progressSender;
  }

  public ProgressBar getUploadIcon() {
    return progressSenderRotation;
  }

  public TextView getFileSizeView() {
    return txtCarbonImgSize;
  }

  public TextView getCaptionView() {
    return txtChatSentCaption;
  }

  public TextView getFileInfoView() {
    // Returns txtRetry, bound to text_retry.
    return txtRetry;
  }

  public TextView getProgressView() {
    // Returns txtSendDuration, bound to text_video_send_duration.
    return txtSendDuration;
  }

  public TextView getOverlayTimeView() {
    return txtSendTime;
  }

  public TextView getCaptionTimeView() {
    return txtSentCaptionTime;
  }

  public CircularImageView getUserImg() {
    return userImg;
  }

  public View getOverlayLayout() {
    return dateTimeBgRight;
  }

  public View getViewRowItem() {
    return viewRowItem;
  }

  public View getCaptionLayout() {
    return viewSendImageCaption;
  }

  public View getDownloadView() {
    // Returns viewSentCarbonDownload, bound to view_sent_carbon_download.
    return viewSentCarbonDownload;
  }
}
