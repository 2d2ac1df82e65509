/*
 * Fills the received-reply area of a chat row from the reply data stored in a message's body. It
 * picks an inherited binder by reply type and returns true only when one of the five known types
 * (text, image, video, location, audio, file) was bound.
 */
package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.view.View;

import com.veltatix.youbo.adapters.holder.ReplyViewHolder;
import com.weldania.data.CacheManager;
import com.weldania.model.Message;
import com.weldania.models.MessageDetail;

public class ReplyPreviewBinder extends MediaReplyBinder {
    public boolean bindReply(Context context, ReplyViewHolder holder, Message message) {
        // These three views are hidden at the start of every call, so views shown for an earlier
        // message do not stay visible.
        holder.getCloseReceivedReply().setVisibility(View.GONE);
        holder.getReceivedReplyImageVideo().setVisibility(View.GONE);
        holder.getReceivedReplyItemIcon().setVisibility(View.GONE);
        boolean isBound = false;
        final MessageDetail messageDetail;
        try {
            messageDetail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());
        } catch (Exception e) {
            return false;
        }
        if (messageDetail == null || messageDetail.getReplyMessageData() == null) {
            return false;
        }
        // A null reply type throws NullPointerException from the string switch. Unknown types, for
        // example "sticker", bind nothing, and the method returns false.
        switch (messageDetail.getReplyMessageType()) {
            case "text":
                bindText(holder, messageDetail.getReplyMessageData());
                isBound = true;
                break;
            case "image":
            case "video":
                bindVideoOrImage(context, holder, messageDetail.getReplyMessageType(),
                        messageDetail.getReplyMessageData());
                isBound = true;
                break;
            case "location":
                bindLocation(holder, context, messageDetail.getReplyMessageData());
                isBound = true;
                break;
            case "audio":
                bindAudio(holder, context, messageDetail.getReplyMessageData());
                isBound = true;
                break;
            case "file":
                bindFile(holder, context, messageDetail.getReplyMessageData());
                isBound = true;
                break;
        }
        return isBound;
    }
}
