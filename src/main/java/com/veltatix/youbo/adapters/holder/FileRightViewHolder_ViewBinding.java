/*
 * Maps the sent-document row's resource ids onto a FileRightViewHolder's fields and releases them
 * again. The constructor performs all twelve lookups. Unbind clears target first, then each field,
 * so a second unbind fails.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CircularImageView;

/**
 * Class for viewTypeSenderDocument
 *
 * @see FileRightViewHolder
 */
public class FileRightViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; non-null until unbind, and its null state is what makes a repeated unbind
   * throw.
   */
  private FileRightViewHolder target;

  public FileRightViewHolder_ViewBinding(FileRightViewHolder target, View source) {
    this.target = target;

    // Every lookup is required: a missing id throws IllegalStateException quoting the field text,
    // and the AsType form also fails when the view is not of the given class.
    target.progressSend = Utils.findRequiredViewAsType(source, R.id.file_send_progress, "field 'progressSend'", ProgressBar.class);
    target.viewRowItem = Utils.findRequiredViewAsType(source, R.id.row_chat_file, "field 'viewRowItem'", LinearLayout.class);
    // Plain findRequiredView keeps the type as View, so any widget class is accepted for this id.
    target.viewSender = Utils.findRequiredView(source, R.id.view_send_file, "field 'viewSender'");
    target.txtSendTime = Utils.findRequiredViewAsType(source, R.id.txt_send_file_time, "field 'txtSendTime'", TextView.class);
    target.txtSendName = Utils.findRequiredViewAsType(source, R.id.txt_send_file_name, "field 'txtSendName'", TextView.class);
    target.imgSendDoc = Utils.findRequiredViewAsType(source, R.id.img_send_doc, "field 'imgSendDoc'", ImageView.class);
    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.file_send_status, "field 'imgStatus'", ImageView.class);
    target.viewRetry = Utils.findRequiredViewAsType(source, R.id.view_retry, "field 'viewRetry'", ImageView.class);
    target.cancelUpload = Utils.findRequiredViewAsType(source, R.id.file_upload_cancel, "field 'cancelUpload'", ImageView.class);
    // The sent row binds ic_star, while the received-file row binds ic_star_rv, so each layout
    // must carry its own id.
    target.fileSentStarred = Utils.findRequiredViewAsType(source, R.id.ic_star, "field 'fileSentStarred'", ImageView.class);
    target.sentCarbonFileDownload = Utils.findRequiredViewAsType(source, R.id.view_sent_file_carbon_download, "field 'sentCarbonFileDownload'", ImageView.class);
    target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", CircularImageView.class);
  }

  @Override
  public void unbind() {
    FileRightViewHolder target = this.target;
    // Throws on a second call because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared, so the holder stops keeping the row's views
    // reachable.
    target.progressSend = null;
    target.viewRowItem = null;
    target.viewSender = null;
    target.txtSendTime = null;
    target.txtSendName = null;
    target.imgSendDoc = null;
    target.imgStatus = null;
    target.viewRetry = null;
    target.cancelUpload = null;
    target.fileSentStarred = null;
    target.sentCarbonFileDownload = null;
    target.userImg = null;
  }
}
