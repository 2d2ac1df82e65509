/*
 * Fills the thirteen view fields of an AudioRightViewHolder from a row view and clears them again.
 * ButterKnife.bind in the holder's constructor creates this object. Each lookup is required and
 * throws IllegalStateException, quoting the field description, if the id is missing or the view is
 * not of the expected class. unbind nulls every field and the stored target, so calling it twice
 * throws.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CircularImageView;

public class AudioRightViewHolder_ViewBinding implements Unbinder {
    private AudioRightViewHolder target;

    public AudioRightViewHolder_ViewBinding(AudioRightViewHolder target, View view) {
        this.target = target;

        // row_chat_audio is the same id that the received-audio holder binds for its row.
        target.viewRowItem = Utils.findRequiredViewAsType(view,R.id.row_chat_audio, "field 'viewRowItem'", LinearLayout.class);
        // The typed lookup requires view_chat_send_audio to be a RelativeLayout.
        target.viewSender = Utils.findRequiredViewAsType(view,R.id.view_chat_send_audio, "field 'viewSender'", RelativeLayout.class);
        target.txtSendTime = Utils.findRequiredViewAsType(view, R.id.text_audio_send_time, "field 'txtSendTime'", TextView.class);
        target.txtSendDuration = Utils.findRequiredViewAsType(view, R.id.text_audio_send_duration, "field 'txtSendDuration'", TextView.class);
        target.progressSender = Utils.findRequiredViewAsType(view, R.id.progress_audio_send, "field 'progressSender'", ProgressBar.class);
        target.viewRetry = Utils.findRequiredViewAsType(view, R.id.view_retry, "field 'viewRetry'", ImageView.class);
        target.imgSenderStatus = Utils.findRequiredViewAsType(view, R.id.image_send_status, "field 'imgSenderStatus'", ImageView.class);
        target.imgSenderPlay = Utils.findRequiredViewAsType(view, R.id.image_audio_sender_play, "field 'imgSenderPlay'", ImageView.class);
        target.audSentStarred = Utils.findRequiredViewAsType(view, R.id.ic_star, "field 'audSentStarred'", ImageView.class);
        target.audioSender = Utils.findRequiredViewAsType(view, R.id.seekbar_sender, "field 'audioSender'", SeekBar.class);
        target.cancelUpload = Utils.findRequiredViewAsType(view, R.id.audio_upload_cancel, "field 'cancelUpload'", ImageView.class);
        target.sentCarbonAudioDownload = Utils.findRequiredViewAsType(view, R.id.view_sent_audio_carbon_download, "field 'sentCarbonAudioDownload'", ImageView.class);
        // The typed lookup requires user_img to be a CircularImageView.
        target.userImg = Utils.findRequiredViewAsType(view, R.id.user_img, "field 'userImg'", CircularImageView.class);
    }

    @Override
    public void unbind() {
        // A null target means the bindings were already cleared.
        AudioRightViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.viewRowItem = null;
            target.viewSender = null;
            target.txtSendTime = null;
            target.txtSendDuration = null;
            target.progressSender = null;
            target.viewRetry = null;
            target.imgSenderStatus = null;
            target.imgSenderPlay = null;
            target.audSentStarred = null;
            target.audioSender = null;
            target.cancelUpload = null;
            target.sentCarbonAudioDownload = null;
            target.userImg = null;
        }
    }
}
