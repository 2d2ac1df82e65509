/*
 * Maps the received-document row's resource ids onto a FileLeftViewHolder's fields and releases
 * them again. All twelve lookups run in the constructor. Unbind nulls target before it clears each
 * field, so it can be called only once.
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
 * Class for viewTypeLeftDocument
 * @see FileLeftViewHolder
 *
 */
public class FileLeftViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; non-null from construction until unbind, and its null state
   * guards against a repeated unbind.
   */
  private FileLeftViewHolder target;

  public FileLeftViewHolder_ViewBinding(FileLeftViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another class than the one given, throws IllegalStateException
    // quoting the field text, so the layout for this row must contain every id below.
    target.progressRev = Utils.findRequiredViewAsType(source, R.id.file_rev_progress, "field 'progressRev'", ProgressBar.class);
    target.viewRowItem = Utils.findRequiredViewAsType(source, R.id.row_chat_file, "field 'viewRowItem'", LinearLayout.class);
    // Plain findRequiredView keeps the type as View, so any widget class is accepted for this id
    // and for sender_view below.
    target.viewReceiver = Utils.findRequiredView(source, R.id.view_rev_file, "field 'viewReceiver'");
    target.txtRevTime = Utils.findRequiredViewAsType(source, R.id.txt_rev_file_time, "field 'txtRevTime'", TextView.class);
    target.txtRevFileName = Utils.findRequiredViewAsType(source, R.id.txt_rev_file_name, "field 'txtRevFileName'", TextView.class);
    target.txtRevName = Utils.findRequiredViewAsType(source, R.id.txt_rev_contact_name, "field 'txtRevName'", TextView.class);
    target.imgRevDoc = Utils.findRequiredViewAsType(source, R.id.img_rev_doc, "field 'imgRevDoc'", ImageView.class);
    target.viewDownload = Utils.findRequiredViewAsType(source, R.id.view_download, "field 'viewDownload'", ImageView.class);
    target.cancelDownload = Utils.findRequiredViewAsType(source, R.id.file_download_cancel, "field 'cancelDownload'", ImageView.class);
    target.fileRevStarred = Utils.findRequiredViewAsType(source, R.id.ic_star_rv, "field 'fileRevStarred'", ImageView.class);
    // sender_view and user_img also appear in the image row layouts; the lookup is scoped to
    // source, so only this row's copy is found.
    target.viewRecName = Utils.findRequiredView(source, R.id.sender_view, "field 'viewRecName'");
    target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", CircularImageView.class);
  }

  @Override
  public void unbind() {
    FileLeftViewHolder target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared, so the holder no longer refers to the row's
    // views.
    target.progressRev = null;
    target.viewRowItem = null;
    target.viewReceiver = null;
    target.txtRevTime = null;
    target.txtRevFileName = null;
    target.txtRevName = null;
    target.imgRevDoc = null;
    target.viewDownload = null;
    target.cancelDownload = null;
    target.fileRevStarred = null;
    target.viewRecName = null;
    target.userImg = null;
  }
}
