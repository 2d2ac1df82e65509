/*
 * Fills audio message bubbles in the chat list: the non-sender (left) and sender (right) holders
 * get their time label, transfer controls, progress bar and play icon from the cached
 * MessageDetail looked up by the message body. Each bind method reads the media's transfer state
 * as text, passes the parsed number both to a new MediaProgressHelper and to the BubbleListener
 * for the duration view, then sets the progress bar. hideAudioParts collapses the transfer widgets
 * instead, and picks the holder type from the message's sender flag.
 */
package com.veltatix.youbo.adapters.bubbles;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.youbo.R;
import com.veltatix.youbo.adapters.holder.AudioLeftViewHolder;
import com.veltatix.youbo.adapters.holder.AudioRightViewHolder;
import com.veltatix.youbo.chatutil.MediaProgressHelper;
import com.weldania.data.CacheManager;
import com.weldania.media2.AppUtils;
import com.weldania.model.Message;
import com.weldania.models.MessageDetail;

public class AudioBubbleBinder {
    /**
     * Callback that renders status and send state; set once at construction and used by both bind
     * methods.
     */
    private BubbleListener listener;

    public AudioBubbleBinder(BubbleListener listener) {
        this.listener = listener;
    }

    /**
     * The cast follows message.getIsSender(): a sender message must come with an
     * AudioRightViewHolder and any other with an AudioLeftViewHolder, or the cast throws
     * ClassCastException.
     */
    public void hideAudioParts(RecyclerView.ViewHolder viewHolder, Message message) {
        ImageView viewToHide;
        if (message.getIsSender()) {
            AudioRightViewHolder audioRightViewHolder = (AudioRightViewHolder)viewHolder;

            audioRightViewHolder.getProgressBar().setVisibility(View.GONE);
            viewToHide = audioRightViewHolder.getCancelUpload();
        } else {
            AudioLeftViewHolder audioLeftViewHolder = (AudioLeftViewHolder)viewHolder;

            audioLeftViewHolder.getProgressBar().setVisibility(View.GONE);
            audioLeftViewHolder.getCancelDownload().setVisibility(View.GONE);
            audioLeftViewHolder.getViewDownload().setVisibility(View.GONE);
            viewToHide = audioLeftViewHolder.getImgRevPlay();
        }
        // Shared last step: hides the icon chosen by the branch, which is cancel-upload for the
        // sender and the play icon for the other side.
        viewToHide.setVisibility(View.GONE);
    }

    public void bindLeftAudio(AudioLeftViewHolder viewHolder, String mTime, Message message) {
        viewHolder.getTimeView().setText(mTime);

        MessageDetail detail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());
        // Even on the left holder, the state comes from the uploading flag when the message is
        // marked as sender, and from the downloaded flag otherwise; String.valueOf turns it into
        // text so it can be trimmed and tested for emptiness.
        String mAudioDownload = AppUtils.trimOrEmpty(String.valueOf(message.getIsSender() ?
                detail.getMedia().getIsUploading()
                : detail.getMedia().getIsDownloaded()));

        // The helper and listener run only when a state string exists, and both receive the same
        // parsed number.
        if (!mAudioDownload.isEmpty()) {
            MediaProgressHelper helper = new MediaProgressHelper();
            helper.updateProgressVisibility(viewHolder.getViewDownload(), null,
                    viewHolder.getProgressBar(),
                    Integer.parseInt(mAudioDownload), viewHolder.getImgRevPlay(),
                    viewHolder.getCancelDownload(), message.getMid());

            listener.updateStatus(viewHolder.getTxtRevDuration(), Integer.parseInt(mAudioDownload), message, null);
        }

        // Stored progress is restored only in state 3 with a non-empty progress string, e.g. state
        // 3 with "45" shows 45; every other case resets to 0, so a recycled holder keeps no value
        // from an earlier message.
        if (Integer.parseInt(mAudioDownload) == 3
                && !AppUtils.trimOrEmpty(detail.getMedia().getProgressStatus()).isEmpty()) {

            int progress = Integer.parseInt(AppUtils.trimOrEmpty(detail.getMedia().getProgressStatus()));
            viewHolder.getProgressBar().setProgress(progress);
        } else {
            viewHolder.getProgressBar().setProgress(0);
        }

        // Max is fixed at 100, so the stored progress is read as a percentage.
        viewHolder.getProgressBar().setMax(100);
        viewHolder.getImgRevPlay().setImageResource(R.drawable.btn_play_voice_grey_2);
    }

    /**
     * Sender counterpart: always reads the uploading flag, shows the send-state icon first, passes
     * null for the download view with the retry view in its place, and shows stored progress in
     * state 1 instead of 3, e.g. state 1 with "70" shows 70.
     */
    public void bindRightAudio(AudioRightViewHolder viewHolder, String mTime, Message message) {
        viewHolder.getTimeView().setText(mTime);
        MessageDetail detail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());
        String mAudioUpload = AppUtils.trimOrEmpty(String.valueOf(
                detail.getMedia().getIsUploading()));
        listener.showSendState(message, viewHolder.getSendStateIcon());

        if (!mAudioUpload.isEmpty()) {
            MediaProgressHelper helper = new MediaProgressHelper();
            helper.updateProgressVisibility(null, viewHolder.getViewRetry(),
                    viewHolder.getProgressBar(), Integer.parseInt(mAudioUpload),
                    viewHolder.getImgSenderPlay(), viewHolder.getCancelUpload(), message.getMid());
            listener.updateStatus(viewHolder.getTxtSendDuration(), Integer.parseInt(mAudioUpload), message, null);
        }
        if (Integer.parseInt(mAudioUpload) == 1
                && !AppUtils.trimOrEmpty(detail.getMedia().getProgressStatus()).isEmpty()) {

            int progress = Integer.parseInt(AppUtils.trimOrEmpty(detail.getMedia().getProgressStatus()));
            viewHolder.getProgressBar().setProgress(progress);
        } else {
            viewHolder.getProgressBar().setProgress(0);
        }

        viewHolder.getProgressBar().setMax(100);
        viewHolder.getImgSenderPlay().setImageResource(R.drawable.btn_play_voice_grey);
    }


}
