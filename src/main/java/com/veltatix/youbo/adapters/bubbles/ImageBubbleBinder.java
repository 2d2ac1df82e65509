/*
 * Fills image and video bubbles in the chat list. Each bind reads the cached MessageDetail by
 * message body, passes the parsed transfer state to the BubbleListener for controls and status,
 * loads the picture through ImageHelper or MediaFileUtils, and switches between a caption layout
 * and an overlay layout with different corner radii. The right side ends with updateRightProgress,
 * which chooses between the progress bar and the upload icon from the stored percentage.
 * hideImageParts instead collapses the transfer widgets, picking the holder type from the sender
 * flag.
 */
package com.veltatix.youbo.adapters.bubbles;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.youbo.R;
import com.veltatix.youbo.adapters.holder.ImageLeftViewHolder;
import com.veltatix.youbo.adapters.holder.ImageRightViewHolder;
import com.veltatix.youbo.chatutil.BubbleBackgroundFactory;
import com.weldania.data.CacheManager;
import com.weldania.media2.AppUtils;
import com.weldania.media2.ImageHelper;
import com.weldania.media2.MediaFileUtils;
import com.weldania.model.Message;
import com.weldania.models.MessageDetail;

/**
 * This class is for setting images and image messages
 */
public class ImageBubbleBinder {
    /**
     * A single ImageHelper reused for every load.
     */
    private ImageHelper imageLoader;
    private BubbleListener listener;
    /**
     * Built once by BubbleBackgroundFactory; the same instance is set on the overlay layout of
     * each bubble without a caption.
     */
    private Drawable placeholderBackground;
    /**
     * Corner radius in pixels, since getDimension converts the dimension resource to pixels; used
     * for the rounded image corners.
     */
    private float padding;
    /**
     * Passed to both image loaders on every load.
     */
    private Context context;

    public ImageBubbleBinder(Context context, BubbleListener listener) {
        this.context = context;
        imageLoader = new ImageHelper();
        this.listener = listener;
        padding = context.getResources().getDimension(R.dimen.padding_common_big);
        this.placeholderBackground = new BubbleBackgroundFactory(context).createBackground();
    }

    /**
     * Acts only in upload state 1: a percentage strictly between 0 and 100 shows the bar with that
     * value and hides the upload icon, while 0, an empty string or 100 and above hides the bar and
     * shows the icon, e.g. "42" shows 42 and "100" shows the icon. In any other state nothing
     * changes.
     */
    private void updateRightProgress(Message message, ImageRightViewHolder viewHolder, String mImageUpload) {
        MessageDetail detail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());

        String mediaProgress = AppUtils.trimOrEmpty(detail.getMedia().getProgressStatus());
        // An empty progress string counts as 0 so parseInt gets a number.
        int rightProgress = Integer.parseInt(TextUtils.isEmpty(mediaProgress) ? "0" : mediaProgress);
        int mImageUploadState = Integer.parseInt(mImageUpload);

        if (mImageUploadState == 1 && rightProgress > 0 && rightProgress < 100) {
            viewHolder.getProgressBar().setVisibility(View.VISIBLE);
            viewHolder.getUploadIcon().setVisibility(View.GONE);
            viewHolder.getProgressBar().setMax(100);
            viewHolder.getProgressBar().setProgress(Integer.parseInt(AppUtils.trimOrEmpty(detail.getMedia().getProgressStatus())));

        } else if (mImageUploadState == 1
                && (rightProgress < 1 || rightProgress >= 100)) {
            viewHolder.getProgressBar().setVisibility(View.GONE);
            viewHolder.getUploadIcon().setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cast follows the sender flag, so a sender message needs an ImageRightViewHolder and any
     * other an ImageLeftViewHolder; the right side also hides the upload icon and the file info
     * view.
     */
    public void hideImageParts(RecyclerView.ViewHolder viewHolder, Message message) {
        if (message.getIsSender()) {
            ImageRightViewHolder imageRightViewHolder = (ImageRightViewHolder)viewHolder;
            imageRightViewHolder.getProgressBar().setVisibility(View.GONE);
            imageRightViewHolder.getUploadIcon().setVisibility(View.GONE);
            imageRightViewHolder.getStartControl().setVisibility(View.GONE);
            imageRightViewHolder.getFileInfoView().setVisibility(View.GONE);
            imageRightViewHolder.getPlayControl().setVisibility(View.GONE);
            imageRightViewHolder.getDownloadControl().setVisibility(View.GONE);
            imageRightViewHolder.getDownloadView().setVisibility(View.GONE);
        } else {
            ImageLeftViewHolder imageLeftViewHolder = (ImageLeftViewHolder)viewHolder;
            imageLeftViewHolder.getProgressBar().setVisibility(View.GONE);
            imageLeftViewHolder.getStartControl().setVisibility(View.GONE);
            imageLeftViewHolder.getDownloadView().setVisibility(View.GONE);
            imageLeftViewHolder.getPlayControl().setVisibility(View.GONE);
            imageLeftViewHolder.getDownloadControl().setVisibility(View.GONE);

        }
    }

    /**
     * Order of steps: controls and status, then caption or overlay layout, then file size, image
     * load and progress.
     */
    public void bindLeftImage(Message message, ImageLeftViewHolder viewHolder, String mImage, String mTime, String mCaption) {
        MessageDetail detail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());
        // As in the audio binder, a message marked as sender reads the uploading flag and any
        // other reads the downloaded flag.
        String mImageDownload = AppUtils.trimOrEmpty(String.valueOf(message.getIsSender() ?
                detail.getMedia().getIsUploading()
                : detail.getMedia().getIsDownloaded()));

        // Controls are set up only when a state string exists; this side passes null for the
        // file-size view.
        if (!mImageDownload.isEmpty()) {
            listener.setupMediaControls(null,
                    viewHolder.getDownloadView(),
                    viewHolder.getProgressBar(),
                    Integer.parseInt(mImageDownload),
                    message,
                    viewHolder.getPlayControl(),
                    viewHolder.getStartControl());
            listener.updateStatus(viewHolder.getProgressView(), Integer.parseInt(mImageDownload), message, viewHolder.getDownloadControl());
        }
        // With a caption, the time goes into the caption layout and the radii are r, r, 0, 0;
        // without one, the overlay and its time view show and all four radii are r.
        if (!AppUtils.trimOrEmpty(detail.getMedia().getCaption()).isEmpty()) { // has caption
            viewHolder.getCaptionLayout().setVisibility(View.VISIBLE);
            viewHolder.getOverlayLayout().setVisibility(View.GONE);
            viewHolder.getCaptionView().setText(detail.getMedia().getCaption());
            viewHolder.getOverlayTimeView().setVisibility(View.GONE);
            viewHolder.getCaptionTimeView().setText(mTime);

            viewHolder.getRoundedImgRevImage().setCornerRadius(padding, padding,
                    0, 0);
        } else {  // hide caption
            viewHolder.getCaptionLayout().setVisibility(View.GONE);
            viewHolder.getOverlayLayout().setVisibility(View.VISIBLE);
            viewHolder.getOverlayTimeView().setVisibility(View.VISIBLE);
            viewHolder.getOverlayTimeView().setText(mTime);

            viewHolder.getRoundedImgRevImage().setCornerRadius(padding, padding,
                    padding, padding);

            viewHolder.getOverlayLayout().setBackground(placeholderBackground);
        }

        String mFileSize = AppUtils.trimOrEmpty(detail.getMedia().getFileSize());

        //file size
        listener.setFileSize(mFileSize, viewHolder.getDownloadView(), viewHolder.getFileSizeView());
        imageLoader.loadImage(viewHolder.getImgRevImage(),
                mImage, mCaption, detail.getMessageType(), context, R.drawable.ic_image_placeholder);

        // Stored progress is shown only in state 3 with a non-empty percentage; otherwise the bar
        // keeps its earlier value.
        if (Integer.parseInt(mImageDownload) == 3
                && !AppUtils.trimOrEmpty(detail.getMedia().getProgressStatus()).isEmpty()) {

            viewHolder.getProgressBar().setMax(100);
            viewHolder.getProgressBar().setProgress(Integer.parseInt(AppUtils.trimOrEmpty(
                    detail.getMedia().getProgressStatus())));
        }
    }

    /**
     * Reads both the uploading and the downloaded flag, because carbon messages are handled with
     * the downloaded state.
     */
    public void bindRightImage(Message message, ImageRightViewHolder viewHolder,
                               String mImage, String mTime, String mCaption) {
        MessageDetail detail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());
        String mImageUpload = AppUtils.trimOrEmpty(String.valueOf(
                detail.getMedia().getIsUploading()));
        String mImageDownload = AppUtils.trimOrEmpty(String.valueOf(
                detail.getMedia().getIsDownloaded()));


        // A video in upload state 0 or 1 is loaded as a URL image through MediaFileUtils; every
        // other case, videos in other states included, goes through ImageHelper with the caption
        // and message type.
        if (detail.getMessageType().equals("video")
                && (Integer.parseInt(mImageUpload) == 1 ||
                Integer.parseInt(mImageUpload) == 0)) {

            MediaFileUtils.loadUrlImage(context,
                    mImage, viewHolder.getMediaImage(),
                    R.drawable.ic_image_placeholder);

        } else {
            imageLoader.loadImage(viewHolder.getMediaImage(), mImage, mCaption, detail.getMessageType(),
                    context, R.drawable.ic_image_placeholder);
        }

        // The caption case hides the overlay status icon and shows a grey status from
        // message.getStatus() in the caption layout; the no-caption case shows delivery status on
        // the overlay icon.
        if (!AppUtils.trimOrEmpty(detail.getMedia().getCaption()).isEmpty()) { // has caption

            viewHolder.getCaptionLayout().setVisibility(View.VISIBLE);
            viewHolder.getOverlayLayout().setVisibility(View.GONE);
            viewHolder.getCaptionView().setText(detail.getMedia().getCaption());
            viewHolder.getOverlayStatusIcon().setVisibility(View.GONE);
            viewHolder.getOverlayTimeView().setVisibility(View.GONE);
            viewHolder.getCaptionTimeView().setText(mTime);
            listener.showGreyStatus(viewHolder.getCaptionStatusIcon(), message.getStatus());
            viewHolder.getImageSenderImg().setCornerRadius(padding, padding,
                    0, 0);

        } else { // hide caption
            viewHolder.getCaptionLayout().setVisibility(View.GONE);
            viewHolder.getOverlayLayout().setVisibility(View.VISIBLE);
            viewHolder.getOverlayTimeView().setText(mTime);
            listener.showDeliveryStatus(message, viewHolder.getOverlayStatusIcon());
            viewHolder.getImageSenderImg().setCornerRadius(padding, padding,
                    padding, padding);

            viewHolder.getOverlayLayout().setBackground(placeholderBackground);
        }

        String mFileSize = AppUtils.trimOrEmpty(detail.getMedia().getFileSize());

        // Whenever an upload state exists, the overlay status icon and time become visible again,
        // even after the caption branch hid them.
        if (!mImageUpload.isEmpty()) {

            viewHolder.getOverlayStatusIcon().setVisibility(View.VISIBLE);
            viewHolder.getOverlayTimeView().setVisibility(View.VISIBLE);

            // Only an explicit false carbon flag takes the upload path with no download view; null
            // or true takes the download path with the downloaded state and also sets the file
            // size.
            if (message.getIsCarbon() != null && !message.getIsCarbon()) {
                listener.setupMediaControls(viewHolder.getFileInfoView(),
                        null, viewHolder.getProgressBar(),
                        Integer.parseInt(mImageUpload),
                        message,
                        viewHolder.getPlayControl(),
                        viewHolder.getStartControl());
            } else { // for carbon
                // download
                listener.setupMediaControls(viewHolder.getFileInfoView(),
                        viewHolder.getDownloadView(), viewHolder.getProgressBar(),
                        Integer.parseInt(mImageDownload),
                        message,
                        viewHolder.getPlayControl(),
                        viewHolder.getStartControl());
                //file size
                listener.setFileSize(mFileSize, viewHolder.getDownloadView(), viewHolder.getFileSizeView());
            }

            // updateStatus gets the upload state on both paths, the carbon one included.
            listener.updateStatus(viewHolder.getProgressView(), Integer.parseInt(mImageUpload), message, viewHolder.getDownloadControl());
        }

        // Runs last, so in upload state 1 its bar and icon visibility overrides what the listener
        // calls above set.
        updateRightProgress(message, viewHolder, mImageUpload);
    }
}
