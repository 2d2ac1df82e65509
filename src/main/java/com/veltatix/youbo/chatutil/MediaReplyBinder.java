/*
 * Adds image, video and text reply previews on top of the location and base binders, and each one
 * sets the sender name resolved from the JID beside its content. Image and video previews show a
 * type icon and caption. They then load the media into the reply image view, passing both the file
 * URL and the thumbnail to ImageHelper with an image placeholder.
 */
package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.view.View;

import com.veltatix.youbo.R;
import com.veltatix.youbo.adapters.holder.ReplyViewHolder;
import com.weldania.media2.ImageHelper;
import com.weldania.media2.SenderNameResolver;
import com.weldania.models.ReplyMessageData;

class MediaReplyBinder extends LocationReplyBinder
{

    void bindVideoOrImage(Context context, ReplyViewHolder viewHolder, String messageType, ReplyMessageData replyMessageData)
    {
        ImageHelper imageHelper = new ImageHelper();

        String senderJid = replyMessageData.getSenderJid();
        viewHolder.getReceivedReplyItemIcon().setVisibility(View.VISIBLE);
        SenderNameResolver senderNameResolver = new SenderNameResolver();
        String senderName = senderNameResolver.getSenderName(senderJid);
        final String captionTXT;

        // Any type other than "video" gets the image caption and the camera icon.
        if ("video".equals(messageType))
        {
            captionTXT = context.getString(R.string.title_video);
            viewHolder.getReceivedReplyItemIcon().setImageResource(R.drawable.ic_video);

        }
        else
        {
            captionTXT = context.getString(R.string.title_image);
            viewHolder.getReceivedReplyItemIcon().setImageResource(R.drawable.ic_camera);
        }
        viewHolder.getReceivedReplyText().setText(captionTXT);

        viewHolder.getReceivedReplySenderName().setText(senderName);

        //Load thumbImage or Url
        viewHolder.getReceivedReplyImageVideo().setVisibility(View.VISIBLE);

        // Only "video" and "image" trigger a load, so any other type leaves the image view visible
        // without loading anything into it.
        if ("video".equals(messageType)) {

            imageHelper.loadImage(viewHolder.getReceivedReplyImageVideo(), replyMessageData.getMediaFileUrl(), replyMessageData.getMediaThumbImage(), "video", context, R.drawable.ic_image_placeholder);
        } else if ("image".equals(messageType)) {
            imageHelper.loadImage(viewHolder.getReceivedReplyImageVideo(), replyMessageData.getMediaFileUrl(), replyMessageData.getMediaThumbImage(), "image", context, R.drawable.ic_image_placeholder);
        }

    }

    /**
     * Writes only the quoted message text and the sender name; icon and image visibility are left
     * as they are.
     */
    void bindText(ReplyViewHolder viewHolder, ReplyMessageData replyMessageData)
    {
        String senderJid = replyMessageData.getSenderJid();
        SenderNameResolver contactResolver = new SenderNameResolver();
        String senderName = contactResolver.getSenderName(senderJid);
        viewHolder.getReceivedReplyText().setText(replyMessageData.getMessage());
        viewHolder.getReceivedReplySenderName().setText(senderName);
    }
}
