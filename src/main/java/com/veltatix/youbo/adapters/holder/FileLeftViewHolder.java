/*
 * Holds the views of a received-document chat row, filled by ButterKnife through
 * FileLeftViewHolder_ViewBinding when the constructor runs. The getters expose the file icon and
 * name, time, download and progress views, the star and the sender image, so an adapter can show
 * one message's download state in the row.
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
 * Class for viewTypeLeftDocument
 *
 */
public class FileLeftViewHolder extends FavouriteViewHolder {

  ProgressBar progressRev;
  LinearLayout viewRowItem;
  View viewReceiver;
  TextView txtRevTime;
  TextView txtRevFileName;
  TextView txtRevName;
  ImageView imgRevDoc;
  ImageView viewDownload;
  ImageView cancelDownload;
  ImageView fileRevStarred;
  View viewRecName;
  CircularImageView userImg;

  public FileLeftViewHolder(View itemView) {
    super(itemView);
    // Runs after super so the base holder is set up first; a missing required id throws here, so a
    // returned holder has every field set.
    ButterKnife.bind(this, itemView);
  }

  /**
   * Returns cancelDownload, the view bound to file_download_cancel.
   */
  public ImageView inflateSenderName() { return cancelDownload;
  }

  public ImageView getFileRevStarred() {
    return fileRevStarred;
  }

  public ImageView getFileIcon() {
    return imgRevDoc;
  }

  public ProgressBar getProgressRev() {
    return progressRev;
  }

  public TextView getFileNameView() {
    // Returns the file name view txtRevFileName, not txtRevName, which holds the contact name.
    return txtRevFileName;
  }

  public TextView getTimeView() {
    return txtRevTime;
  }

  public CircularImageView getUserImg() {
    return userImg;
  }

  public ImageView getViewDownload() {
    return viewDownload;
  }

  public View getViewReceiver() {
    return viewReceiver;
  }

  public LinearLayout getViewRowItem() {
    return viewRowItem;
  }
}
