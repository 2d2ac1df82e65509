/*
 * Holds the views of a received image or video chat row, filled by ButterKnife through
 * ImageLeftViewHolder_ViewBinding in the constructor. The getters group views by role, such as
 * download and play controls, progress bar and progress text, caption block and time overlay, so
 * an adapter can reach them without lookups.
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

public class ImageLeftViewHolder extends FavouriteViewHolder {

  ImageView imgStarred;
  RelativeLayout viewReceiver;
  RelativeLayout viewRevImg;
  TextView txtRevTime;
  TextView txtImgSize;
  TextView txtRetryinFavourite;
  RoundedImageView imgRevImage;
  ImageView imgRevPlay;
  ImageView imgRevChatType;
  ProgressBar progressRev;
  View viewDownload;
  View viewRowItem;
  ImageView cancelDownload;
  TextView txtRevDuration;
  View viewRevImageCaption;
  TextView txtRevChatCaption;
  TextView txtRevCaptionTime;
  View viewRecName;
  View dateTimeBgLeft;
  CircularImageView userImg;

  public ImageLeftViewHolder(View itemView) {
    super(itemView);
    // Runs after super; a missing required id throws, so a returned holder has every field set.
    ButterKnife.bind(this, itemView);
  }

  /**
   * Returns cancelDownload, bound to img_download_cancel.
   */
  public ImageView getStartControl() {
    return cancelDownload;
  }

  /**
   * Returns imgRevChatType, bound to image_receive_chat_type.
   */
  public ImageView getDownloadControl() {
    return imgRevChatType;
  }

  /**
   * Returns the same object as getRoundedImgRevImage, typed as ImageView.
   */
  public ImageView getImgRevImage() {
    return imgRevImage;
  }

  public RoundedImageView getRoundedImgRevImage() {
    // Same view as getImgRevImage, typed as RoundedImageView so callers can use that class's own
    // methods.
    return imgRevImage;
  }

  public ImageView getPlayControl() {
    return imgRevPlay;
  }

  public ImageView getImgStarred() {
    return imgStarred;
  }

  public ProgressBar getProgressBar() {
    return progressRev;
  }

  public TextView getFileSizeView() {
    return txtImgSize;
  }

  public TextView getCaptionTimeView() {
    return txtRevCaptionTime;
  }

  public TextView getCaptionView() {
    return txtRevChatCaption;
  }

  public TextView getProgressView() {
    // Returns txtRevDuration, bound to text_video_receive_duration.
    return txtRevDuration;
  }

  public TextView getOverlayTimeView() {
    return txtRevTime;
  }

  public CircularImageView getUserImg() {
    return userImg;
  }

  public View getOverlayLayout() {
    // Returns dateTimeBgLeft, bound to date_time_bg_left.
    return dateTimeBgLeft;
  }

  public View getDownloadView() {
    return viewDownload;
  }

  public View getCaptionLayout() {
    return viewRevImageCaption;
  }

  public View getViewRowItem() {
    return viewRowItem;
  }
}
