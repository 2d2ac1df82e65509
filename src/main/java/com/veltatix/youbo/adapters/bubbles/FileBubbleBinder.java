/*
 * Fills file message bubbles: both sides show the time, the file name from the cached
 * MessageDetail, and an icon that FileIconBinder picks from that name. The left side shows stored
 * progress only when its downloaded state is 3; the right side also shows the send-state icon
 * through the listener and shows progress only when its uploading state is 1.
 */
package com.veltatix.youbo.adapters.bubbles;

import com.veltatix.youbo.adapters.holder.FileLeftViewHolder;
import com.veltatix.youbo.adapters.holder.FileRightViewHolder;
import com.veltatix.youbo.chatutil.FileIconBinder;
import com.weldania.data.CacheManager;
import com.weldania.media2.AppUtils;
import com.weldania.model.Message;
import com.weldania.models.MessageDetail;

public class FileBubbleBinder {
    private BubbleListener listener;
    /**
     * One FileIconBinder, created with the binder and reused for every bind.
     */
    private FileIconBinder fileIconSetter;

    public FileBubbleBinder(BubbleListener listener) {
        this.listener = listener;
        this.fileIconSetter = new FileIconBinder();
    }

    public void bindLeftFile(FileLeftViewHolder viewHolder, String mTime, Message message) {
        viewHolder.getTimeView().setText(mTime);

        MessageDetail detail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());
        String mFileName = detail.getMedia().getFileName();
        viewHolder.getFileNameView().setText(mFileName);

        fileIconSetter.setFileIcon(viewHolder.getFileIcon(), mFileName);

        // The bar changes only in downloaded state 3 with a non-empty progress string, e.g. state
        // 3 with "20" shows 20 out of 100; in other cases the bar keeps its earlier value.
        if (Integer.parseInt(AppUtils.trimOrEmpty(String.valueOf(
                detail.getMedia().getIsDownloaded()))) == 3
                && !AppUtils.trimOrEmpty(detail.getMedia().getProgressStatus()).isEmpty()) {

            viewHolder.getProgressRev().setMax(100);
            viewHolder.getProgressRev().setProgress(Integer.parseInt(AppUtils.trimOrEmpty(
                    detail.getMedia().getProgressStatus())));
        }
    }

    public void bindRightFile(FileRightViewHolder viewHolder, String mTime, Message message) {
        MessageDetail detail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());
        viewHolder.getTimeView().setText(mTime);

        String mFileName = detail.getMedia().getFileName();
        viewHolder.getFileNameView().setText(mFileName);

        // Send state is shown for every right-side file, whatever its upload state.
        listener.showSendState(message, viewHolder.getSendStateIcon());

        String mFileUpload = AppUtils.trimOrEmpty(String.valueOf(
                detail.getMedia().getIsUploading()));

        fileIconSetter.setFileIcon(viewHolder.getFileIcon(), mFileName);

        // Same rule for uploads, keyed on state 1; otherwise the progress bar is not changed.
        if (Integer.parseInt(mFileUpload) == 1
                && !AppUtils.trimOrEmpty(detail.getMedia().getProgressStatus()).isEmpty()) {

            viewHolder.getProgressSend().setMax(100);
            viewHolder.getProgressSend().setProgress(Integer.parseInt(AppUtils.trimOrEmpty(
                    detail.getMedia().getProgressStatus())));
        }
    }
}
