/*
 * Decides whether a message shows a reply preview, and fills it if so. bindReply first hides the
 * close button, image and icon of the reply area, then looks up the message's cached
 * MessageDetail. When it carries reply data, it dispatches on the reply type to the inherited
 * binder for text, image or video, location, audio or file. The boolean result tells the caller
 * whether a preview was bound.
 */
package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.view.View;

import com.veltatix.youbo.adapters.holder.ReplyViewHolder;
import com.weldania.data.CacheManager;
import com.weldania.model.Message;
import com.weldania.models.MessageDetail;

public class ReplyMessageBinder extends MediaReplyBinder2
{
    public boolean bindReply(Context context, ReplyViewHolder viewHolder, Message message)
    {

        viewHolder.getCloseReply().setVisibility(View.GONE);
        viewHolder.getReplyImageVideo().setVisibility(View.GONE);
        viewHolder.getReplyItemIcon().setVisibility(View.GONE);

        MessageDetail messageDetail = null;
        // A failed lookup is ignored and leaves messageDetail null, which leads to false below.
        try
        {
            messageDetail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());
        }
        catch (Exception e)
        {
        }


        if (messageDetail != null && messageDetail.getReplyMessageData() != null)
        {

            switch (messageDetail.getReplyMessageType())
            {
                case "text":
                    bindTextReply(viewHolder, messageDetail.getReplyMessageData());
                    break;
                case "image":
                case "video":
                    bindMediaReply(context, viewHolder, messageDetail.getReplyMessageType(), messageDetail.getReplyMessageData());
                    break;
                case "location":
                    bindLocationReply(viewHolder, context, messageDetail.getReplyMessageData());
                    break;
                case "audio":
                    bindAudioReply(viewHolder, context, messageDetail.getReplyMessageData());
                    break;

                case "file":
                    bindFileReply(viewHolder, context, messageDetail.getReplyMessageData());
                    break;
                // An unrecognised reply type returns false after the reply views have already been
                // hidden.
                default:
                    return false;
            }
        }
        else
        {
            return false;

        }


        return true;
    }
}
