/*
 * Fills a reply preview for audio and file replies. Each method shows the type icon, resolves the
 * sender name from the reply's sender JID and writes a one-line description. LocationReplyBinder
 * and its subclasses build the other reply types on top of these.
 */
package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.veltatix.youbo.R;
import com.veltatix.youbo.adapters.holder.ReplyViewHolder;
import com.weldania.media2.SenderNameResolver;
import com.weldania.models.ReplyMessageData;

public class BaseReplyBinder {

    protected void bindAudio(ReplyViewHolder viewHolder, Context context, ReplyMessageData replyMessageData) {


        String senderJid = replyMessageData.getSenderJid();


        viewHolder.getReceivedReplyItemIcon().setVisibility(View.VISIBLE);
        viewHolder.getReceivedReplyItemIcon().setImageResource(R.drawable.ic_record);

        SenderNameResolver contactResolver = new SenderNameResolver();

        String senderName = contactResolver.getSenderName(senderJid);
        final String audioTXT = context.getString(R.string.title_audio);
        // Joins the audio title, a space and the duration in parentheses, so a duration of "01:05"
        // gives the title followed by " (01:05)".
        final String durationTXT = "(" + replyMessageData.getMediaDuration() + ")";
        final String constructMessage = audioTXT + " " + durationTXT;
        viewHolder.getReceivedReplyText().setText(constructMessage);
        viewHolder.getReceivedReplySenderName().setText(senderName);




    }

    protected void bindFile(ReplyViewHolder viewHolder, Context context, ReplyMessageData replyMessageData) {


        String senderJid = replyMessageData.getSenderJid();


        viewHolder.getReceivedReplyItemIcon().setVisibility(View.VISIBLE);
        viewHolder.getReceivedReplyItemIcon().setImageResource(R.drawable.ic_chat_file);

        SenderNameResolver contactResolver = new SenderNameResolver();

        String senderName = contactResolver.getSenderName(senderJid);
        String fileTXT;
        String fileName = replyMessageData.getMediaFileName();


        // TextUtils.isEmpty covers both null and "", and either one falls back to the generic file
        // title.
        if(TextUtils.isEmpty(fileName)){
            fileTXT = context.getString(R.string.title_file);
        }
        else {
            fileTXT = fileName;
        }
        viewHolder.getReceivedReplyText().setText(fileTXT);
        viewHolder.getReceivedReplySenderName().setText(senderName);

    }
}
