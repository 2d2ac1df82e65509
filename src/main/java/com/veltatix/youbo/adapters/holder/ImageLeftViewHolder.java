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
 * Received image or video row; the package-private fields are written by
 * ImageLeftViewHolder_ViewBinding.
 */
public class ImageLeftViewHolder extends FavouriteViewHolder {

  /**
   * Only the fields with getters are reachable outside this package; txtRetryinFavourite,
   * viewReceiver, viewRevImg and viewRecName have none.
   */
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

  /**
   * Binding in the constructor makes every getter valid as soon as the holder exists.
   */
  public ImageLeftViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  /**
   * Returns the download-cancel icon, the same role FileLeftViewHolder gives this method.
   */
  @Override
  public ImageView inflateSenderName() {
    return cancelDownload;
  }

  public ImageView getImgRevChatType() {
    return imgRevChatType;
  }

  /**
   * Returns the same object as getRoundedImgRevImage; use the rounded getter when
   * RoundedImageView-specific calls are needed.
   */
  public ImageView getImgRevImage() {
    return imgRevImage;
  }

  /**
   * Typed as RoundedImageView because the binding checks image_recive_item against that class.
   */
  public RoundedImageView getRoundedImgRevImage() {
    return imgRevImage;
  }

  public ImageView getImgRevPlay() {
    return imgRevPlay;
  }

  public ImageView getImgStarred() {
    return imgStarred;
  }

  public ProgressBar getProgressRev() {
    return progressRev;
  }

  public TextView getTxtImgSize() {
    return txtImgSize;
  }

  public TextView getTxtRevCaptionTime() {
    return txtRevCaptionTime;
  }

  public TextView getTxtRevChatCaption() {
    return txtRevChatCaption;
  }

  public TextView getTxtRevDuration() {
    return txtRevDuration;
  }

  public TextView getTxtRevTime() {
    return txtRevTime;
  }

  public CircularImageView getUserImg() {
    return userImg;
  }

  /**
   * Plain View found without a type check; any view type at date_time_bg_left is accepted.
   */
  public View getDateTimeBgLeft() {
    return dateTimeBgLeft;
  }

  public View getViewDownload() {
    return viewDownload;
  }

  public View getViewRevImageCaption() {
    return viewRevImageCaption;
  }

  /**
   * Plain View here, while the file holders type their row item as LinearLayout.
   */
  public View getViewRowItem() {
    return viewRowItem;
  }
}
