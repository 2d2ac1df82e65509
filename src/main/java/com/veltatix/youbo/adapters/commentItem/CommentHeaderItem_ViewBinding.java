/*
 * Connects a CommentHeaderItem to its inflated header layout in the manner of ButterKnife's
 * generated binders. The constructor looks up each required view by id in source, casts it and
 * assigns it to the target's package-private field. It also attaches one debouncing click listener
 * to each of four audio buttons, all calling target.onAudioViewClicked. unbind clears those fields
 * and listeners and can run once only; a second call throws IllegalStateException.
 */
package com.veltatix.youbo.adapters.commentItem;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CircularImageView;
import com.veltatix.youbo.views.CustomSpinner;

public class CommentHeaderItem_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there is how a repeated unbind is detected.
   */
  private CommentHeaderItem target;

  /**
   * The four audio button views are kept here so that unbind can remove their click listeners.
   */
  private View audioPlayPauseButton;

  private View audioFastForwardButton;

  private View audioRewindButton;

  private View audioMuteButton;

  public CommentHeaderItem_ViewBinding(final CommentHeaderItem target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call fails if the id is missing from source, naming the field in
    // its message, and casts the view to the given class.
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'imgUser'", CircularImageView.class);
    target.vipImg = Utils.findRequiredViewAsType(source, R.id.vip_img, "field 'vipImg'", ImageView.class);
    target.verifiedImg = Utils.findRequiredViewAsType(source, R.id.verified_img, "field 'verifiedImg'", ImageView.class);
    target.imgRank = Utils.findRequiredViewAsType(source, R.id.img_rank, "field 'imgRank'", ImageView.class);
    target.imgDetail = Utils.findRequiredViewAsType(source, R.id.img_detail, "field 'imgDetail'", ImageView.class);
    target.videoImg = Utils.findRequiredViewAsType(source, R.id.videoImg, "field 'videoImg'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtRank = Utils.findRequiredViewAsType(source, R.id.txt_rank, "field 'txtRank'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", CustomSpinner.class);
    target.mNoDataTxt = Utils.findRequiredViewAsType(source, R.id.no_data_txt, "field 'mNoDataTxt'", TextView.class);
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.txt_comment, "field 'txtComment'", TextView.class);
    target.txtShare = Utils.findRequiredViewAsType(source, R.id.txt_share, "field 'txtShare'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.linkLayout = Utils.findRequiredViewAsType(source, R.id.link_layout, "field 'linkLayout'", RelativeLayout.class);
    target.linkImage = Utils.findRequiredViewAsType(source, R.id.link_image, "field 'linkImage'", ImageView.class);
    target.txtLinkUrl = Utils.findRequiredViewAsType(source, R.id.txt_link_url, "field 'txtLinkUrl'", TextView.class);
    target.txtLinkTitle = Utils.findRequiredViewAsType(source, R.id.txt_link_title, "field 'txtLinkTitle'", TextView.class);
    target.txtFullUrlLink = Utils.findRequiredViewAsType(source, R.id.txt_full_url_link, "field 'txtFullUrlLink'", TextView.class);
    // mNoData is declared as a plain View, so no cast is applied.
    target.mNoData = Utils.findRequiredView(source, R.id.no_data, "field 'mNoData'");
    target.linkLoadingLayout = Utils.findRequiredViewAsType(source, R.id.link_loading_layout, "field 'linkLoadingLayout'", LinearLayout.class);
    target.linkLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.link_loading_progressbar, "field 'linkLoadingProgressBar'", ProgressBar.class);
    target.txtPreviewEmpty = Utils.findRequiredViewAsType(source, R.id.txt_preview_empty, "field 'txtPreviewEmpty'", TextView.class);
    target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audio_layout, "field 'audioLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.image_audio_play_pause_btn, "method 'onAudioViewClicked'");
    audioPlayPauseButton = view;
    // The debouncing listener suppresses rapid repeat clicks before passing the clicked view on,
    // so the target can tell which audio button was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAudioViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_audio_fast_forward_btn, "method 'onAudioViewClicked'");
    audioFastForwardButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAudioViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_audio_rewind_btn, "method 'onAudioViewClicked'");
    audioRewindButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAudioViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_audio_mute_btn, "method 'onAudioViewClicked'");
    audioMuteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAudioViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the target into a local and clears the field before nulling views, so any later unbind
    // sees null and throws.
    CommentHeaderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the item from holding on to the layout after it is unbound.
    target.imgUser = null;
    target.vipImg = null;
    target.verifiedImg = null;
    target.imgRank = null;
    target.imgDetail = null;
    target.videoImg = null;
    target.txtName = null;
    target.txtRank = null;
    target.txtDate = null;
    target.txtTitle = null;
    target.txtDescription = null;
    target.spinner = null;
    target.mNoDataTxt = null;
    target.txtComment = null;
    target.txtShare = null;
    target.txtTime = null;
    target.linkLayout = null;
    target.linkImage = null;
    target.txtLinkUrl = null;
    target.txtLinkTitle = null;
    target.txtFullUrlLink = null;
    target.mNoData = null;
    target.linkLoadingLayout = null;
    target.linkLoadingProgressBar = null;
    target.txtPreviewEmpty = null;
    target.audioLayout = null;

    // Listeners are removed before the button references are dropped, so the views no longer call
    // back into the target.
    audioPlayPauseButton.setOnClickListener(null);
    audioPlayPauseButton = null;
    audioFastForwardButton.setOnClickListener(null);
    audioFastForwardButton = null;
    audioRewindButton.setOnClickListener(null);
    audioRewindButton = null;
    audioMuteButton.setOnClickListener(null);
    audioMuteButton = null;
  }
}
