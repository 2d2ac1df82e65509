/*
 * Holds the views of a sent audio message row and exposes them through getters. Besides playback,
 * duration and time views, it carries upload-side views bound to view_retry, image_send_status,
 * audio_upload_cancel and view_sent_audio_carbon_download. Every field is bound once, in the
 * constructor.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltatix.youbo.views.CircularImageView;

public class AudioRightViewHolder extends FavouriteViewHolder {

    LinearLayout viewRowItem;
    RelativeLayout viewSender;
    TextView txtSendTime;
    TextView txtSendDuration;
    ProgressBar progressSender;
    ImageView viewRetry;
    ImageView imgSenderStatus;
    ImageView imgSenderPlay;
    ImageView audSentStarred;
    SeekBar audioSender;
    ImageView cancelUpload;
    ImageView sentCarbonAudioDownload;

    CircularImageView userImg;

    /**
     * Binding here assigns every field before the holder is used, so each getter returns a bound
     * view from construction on.
     */
    public AudioRightViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Returns the view bound to ic_star.
     */
    public ImageView inflateSenderName() {
        return audSentStarred;
    }

    public LinearLayout getViewRowItem() {
        return viewRowItem;
    }

    public TextView getTimeView() {
        return txtSendTime;
    }

    public TextView getTxtSendDuration() {
        return txtSendDuration;
    }

    public ProgressBar getProgressBar() {
        return progressSender;
    }

    public ImageView getViewRetry() {
        return viewRetry;
    }

    public ImageView getSendStateIcon() {
        return imgSenderStatus;
    }

    public ImageView getImgSenderPlay() {
        return imgSenderPlay;
    }

    public SeekBar getAudioSender() {
        return audioSender;
    }

    public ImageView getCancelUpload() {
        return cancelUpload;
    }

    public ImageView getSentCarbonAudioDownload() {
        return sentCarbonAudioDownload;
    }

    public CircularImageView getUserImg() {
        return userImg;
    }
}
