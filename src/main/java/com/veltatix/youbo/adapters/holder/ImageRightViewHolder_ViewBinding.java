/*
 * Maps the sent image row's resource ids onto an ImageRightViewHolder's twenty-one fields and
 * releases them again. The constructor does every lookup, so the row layout must contain every id.
 * Unbind nulls target before clearing each field, so it works only once.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CircularImageView;
import com.makeramen.roundedimageview.RoundedImageView;

public class ImageRightViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; non-null until unbind, and its null state makes a repeated unbind
     * throw.
     */
    private ImageRightViewHolder target;

    public ImageRightViewHolder_ViewBinding(ImageRightViewHolder target, View source) {
        this.target = target;

        // Lookups run in a different order from the field declarations; each is independent, so
        // order does not change the result.
        target.viewSender = Utils.findRequiredViewAsType(source, R.id.view_chat_send_img, "field 'viewSender'", RelativeLayout.class);
        // A missing id throws IllegalStateException quoting the field text; the AsType form also
        // fails if the view is not of the given class.
        target.txtSendTime = Utils.findRequiredViewAsType(source, R.id.text_send_image_time, "field 'txtSendTime'", TextView.class);
        target.imgSendPlay = Utils.findRequiredViewAsType(source, R.id.image_send_play, "field 'imgSendPlay'", ImageView.class);
        // ic_star is also bound by the sent-document row; the lookup searches only within source,
        // so each row finds its own view.
        target.imgSentStarred = Utils.findRequiredViewAsType(source, R.id.ic_star, "field 'imgSentStarred'", ImageView.class);
        target.imgSendChatType = Utils.findRequiredViewAsType(source, R.id.image_sent_chat_type, "field 'imgSendChatType'", ImageView.class);
        target.progressSender = Utils.findRequiredViewAsType(source, R.id.progress_send_image, "field 'progressSender'", ProgressBar.class);
        // Must be a RoundedImageView, since the field and getImageSenderImg use that type.
        target.imageSenderImg = Utils.findRequiredViewAsType(source, R.id.image_send_item, "field 'imageSenderImg'", RoundedImageView.class);
        target.imgSenderStatus = Utils.findRequiredViewAsType(source, R.id.image_send_status, "field 'imgSenderStatus'", ImageView.class);
        // text_file_size is shared with the received image row and bound here as txtCarbonImgSize.
        target.txtCarbonImgSize = Utils.findRequiredViewAsType(source, R.id.text_file_size, "field 'txtCarbonImgSize'", TextView.class);
        target.txtRetry = Utils.findRequiredViewAsType(source, R.id.text_retry, "field 'txtRetry'", TextView.class);
        // Plain findRequiredView keeps the type as View, so any widget class is accepted for this
        // id and the other plain lookups.
        target.viewRowItem = Utils.findRequiredView(source, R.id.row_chat_image, "field 'viewRowItem'");
        target.cancelUpload = Utils.findRequiredViewAsType(source, R.id.img_upload_cancel, "field 'cancelUpload'", ImageView.class);
        target.txtSendDuration = Utils.findRequiredViewAsType(source, R.id.text_video_send_duration, "field 'txtSendDuration'", TextView.class);
        target.viewSendImageCaption = Utils.findRequiredView(source, R.id.view_sent_image_caption, "field 'viewSendImageCaption'");
        target.txtChatSentCaption = Utils.findRequiredViewAsType(source, R.id.txt_caption_sent_chat, "field 'txtChatSentCaption'", TextView.class);
        target.imgSentImageCaptionStatus = Utils.findRequiredViewAsType(source, R.id.caption_image_send_status, "field 'imgSentImageCaptionStatus'", ImageView.class);
        target.txtSentCaptionTime = Utils.findRequiredViewAsType(source, R.id.caption_text_send_image_time, "field 'txtSentCaptionTime'", TextView.class);
        target.viewSentCarbonDownload = Utils.findRequiredView(source, R.id.view_sent_carbon_download, "field 'viewSentCarbonDownload'");
        // A second progress bar, separate from progress_send_image, must exist in the layout.
        target.progressSenderRotation = Utils.findRequiredViewAsType(source, R.id.progress_send_image_rotate, "field 'progressSenderRotation'", ProgressBar.class);
        target.dateTimeBgRight = Utils.findRequiredView(source, R.id.date_time_bg_right, "field 'dateTimeBgRight'");
        target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", CircularImageView.class);
    }

    @Override
    public void unbind() {
        ImageRightViewHolder target = this.target;
        // Throws on a second call because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is cleared, so the holder stops keeping the row's
        // views reachable.
        target.viewSender = null;
        target.txtSendTime = null;
        target.imgSendPlay = null;
        target.imgSentStarred = null;
        target.imgSendChatType = null;
        target.progressSender = null;
        target.imageSenderImg = null;
        target.imgSenderStatus = null;
        target.txtCarbonImgSize = null;
        target.txtRetry = null;
        target.viewRowItem = null;
        target.cancelUpload = null;
        target.txtSendDuration = null;
        target.viewSendImageCaption = null;
        target.txtChatSentCaption = null;
        target.imgSentImageCaptionStatus = null;
        target.txtSentCaptionTime = null;
        target.viewSentCarbonDownload = null;
        target.progressSenderRotation = null;
        target.dateTimeBgRight = null;
        target.userImg = null;
    }
}
