/*
 * Base of the reply preview binders. It fills a reply holder for audio and file messages with an
 * icon, a caption and the sender's display name resolved from the sender JID. Both methods are
 * package-private.
 */
package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.veltatix.youbo.R;
import com.veltatix.youbo.adapters.holder.ReplyViewHolder;
import com.weldania.models.ReplyMessageData;
import com.weldania.media2.SenderNameResolver;

class MediaReplyBinderBase {
    void bindAudioReply(ReplyViewHolder holder, Context context, ReplyMessageData replyMessageData) {
        SenderNameResolver senderNameResolver = new SenderNameResolver();
        String jid = replyMessageData.getSenderJid();
        holder.getReplyItemIcon().setVisibility(View.VISIBLE);
        holder.getReplyItemIcon().setImageResource(R.drawable.ic_record);
        final String jidName = senderNameResolver.getSenderName(jid);
        // The stored duration is appended in parentheses as-is. For example, a duration of "01:05"
        // gives the audio title followed by " (01:05)".
        String title = context.getString(R.string.title_audio) + " (" + replyMessageData.getMediaDuration() + ")";
        holder.getReplyText().setText(title);
        holder.getReplyUserName().setText(jidName);
    }

    void bindFileReply(ReplyViewHolder holder, Context context, ReplyMessageData replyMessageData) {
        SenderNameResolver senderNameResolver = new SenderNameResolver();
        String jid = replyMessageData.getSenderJid();
        holder.getReplyItemIcon().setVisibility(View.VISIBLE);
        holder.getReplyItemIcon().setImageResource(R.drawable.ic_chat_file);
        final String jidName = senderNameResolver.getSenderName(jid);
        String title = replyMessageData.getMediaFileName();
        // A null or empty file name falls back to the generic file title, so the caption is not
        // left blank.
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.title_file);
        }
        holder.getReplyText().setText(title);
        holder.getReplyUserName().setText(jidName);
    }
}
