/*
 * Holds the views of a sent-document chat row, filled by ButterKnife through
 * FileRightViewHolder_ViewBinding during construction. The getters give an adapter the file icon
 * and name, time, send status, upload progress, retry and cancel controls, star and sender image,
 * so one upload's state can be shown without further lookups.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltatix.youbo.views.CircularImageView;

/**
 * Class for viewTypeSenderDocument
 *
 */
public class FileRightViewHolder extends FavouriteViewHolder {

  ProgressBar progressSend;
  LinearLayout viewRowItem;
  View viewSender;
  TextView txtSendTime;
  TextView txtSendName;
  ImageView imgSendDoc;
  ImageView imgStatus;
  ImageView viewRetry;
  ImageView cancelUpload;
  ImageView fileSentStarred;
  ImageView sentCarbonFileDownload;
  CircularImageView userImg;

  public FileRightViewHolder(View itemView) {
    super(itemView);
    // All fields are set once this returns; a missing required id throws instead of leaving a
    // field null.
    ButterKnife.bind(this, itemView);
  }

  /**
   * Returns cancelUpload, the view bound to file_upload_cancel.
   */
  public ImageView inflateSenderName() {
    return cancelUpload;
  }

  public ImageView getFileSentStarred() {
    return fileSentStarred;
  }

  public ImageView getFileIcon() {
    return imgSendDoc;
  }

  /**
   * Returns imgStatus, bound to file_send_status.
   */
  public ImageView getSendStateIcon() {
    return imgStatus;
  }

  public ProgressBar getProgressSend() {
    return progressSend;
  }

  /**
   * Returns the view bound to view_sent_file_carbon_download.
   */
  public ImageView getSentCarbonFileDownload() {
    return sentCarbonFileDownload;
  }

  public TextView getFileNameView() {
    // The file name comes from txtSendName, bound to txt_send_file_name.
    return txtSendName;
  }

  public TextView getTimeView() {
    return txtSendTime;
  }

  public CircularImageView getUserImg() {
    return userImg;
  }

  public ImageView getViewRetry() {
    return viewRetry;
  }

  public LinearLayout getViewRowItem() {
    return viewRowItem;
  }

  public View getViewSender() {
    return viewSender;
  }
}
