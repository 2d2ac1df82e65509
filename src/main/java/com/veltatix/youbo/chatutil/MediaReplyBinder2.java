/*
 * Fills reply previews for image and video messages and for text messages, on top of the location,
 * audio and file binders it inherits. Each method resolves the sender's display name from the
 * sender JID and writes it, with a caption, into the holder's reply views.
 */
package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.view.View;

import com.veltatix.youbo.R;
import com.veltatix.youbo.adapters.holder.ReplyViewHolder;
import com.weldania.models.ReplyMessageData;
import com.weldania.media2.ImageHelper;
import com.weldania.media2.SenderNameResolver;

class MediaReplyBinder2 extends LocationReplyBinder2 {
    /**
     * messageType selects the caption, the icon and the thumbnail loading. The context supplies
     * localized strings and is passed to the image loader.
     */
    void bindMediaReply(Context context, ReplyViewHolder holder, String messageType, ReplyMessageData replyMessageData) {
        ImageHelper imageHelper = new ImageHelper();
        SenderNameResolver senderNameResolver = new SenderNameResolver();
        String from = replyMessageData.getSenderJid();
        String imageText = context.getString(R.string.title_image);
        holder.getReplyItemIcon().setVisibility(View.VISIBLE);
        // Every type other than "video" gets the image caption and the camera icon.
        if ("video".equals(messageType)) {
            imageText = context.getString(R.string.title_video);
            holder.getReplyItemIcon().setImageResource(R.drawable.ic_video);
        } else {
            holder.getReplyItemIcon().setImageResource(R.drawable.ic_camera);
        }
        final String jidName = senderNameResolver.getSenderName(from);
        holder.getReplyText().setText(imageText);
        holder.getReplyUserName().setText(jidName);
        holder.getReplyImageVideo().setVisibility(View.VISIBLE);
        // A thumbnail is requested only for "video" or "image". Both use the stored file URL and
        // thumbnail, with ic_image_placeholder shown while loading.
        if ("video".equals(messageType)) {
            imageHelper.loadImage(holder.getReplyImageVideo(), replyMessageData.getMediaFileUrl(),
                    replyMessageData.getMediaThumbImage(), "video", context, R.drawable.ic_image_placeholder);
        } else if ("image".equals(messageType)) {
            imageHelper.loadImage(holder.getReplyImageVideo(), replyMessageData.getMediaFileUrl(),
                    replyMessageData.getMediaThumbImage(), "image", context, R.drawable.ic_image_placeholder);
        }
    }

    /**
     * Text replies set only the quoted text and the sender name. The icon and image views are not
     * touched here.
     */
    void bindTextReply(ReplyViewHolder holder, ReplyMessageData replyMessageData) {
        SenderNameResolver senderNameResolver = new SenderNameResolver();
        String jid = replyMessageData.getSenderJid();
        final String jidName = senderNameResolver.getSenderName(jid);
        holder.getReplyText().setText(replyMessageData.getMessage());
        holder.getReplyUserName().setText(jidName);
    }
}
