/*
 * Binds a quoted location message into a reply preview. It shows the location icon, the localized
 * location label, the sender's display name resolved from the sender JID, and a static map
 * thumbnail built from the message's coordinates. It extends MediaReplyBinderBase, so it and its
 * subclasses also carry the audio and file binders.
 */
package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.view.View;

import com.veltatix.youbo.R;
import com.veltatix.youbo.adapters.holder.ReplyViewHolder;
import com.weldania.models.ReplyMessageData;
import com.weldania.media2.AppUtils;
import com.weldania.media2.MediaFileUtils;
import com.weldania.media2.SenderNameResolver;

public class LocationReplyBinder2 extends MediaReplyBinderBase {
    protected void bindLocationReply(ReplyViewHolder holder, Context context, ReplyMessageData replyMessageData) {
        SenderNameResolver senderNameResolver = new SenderNameResolver();
        String jid = replyMessageData.getSenderJid();
        holder.getReplyItemIcon().setVisibility(View.VISIBLE);
        holder.getReplyItemIcon().setImageResource(R.drawable.ic_location);
        final String jidName = senderNameResolver.getSenderName(jid);
        holder.getReplyText().setText(context.getString(R.string.action_location));
        holder.getReplyUserName().setText(jidName);
        holder.getReplyImageVideo().setVisibility(View.VISIBLE);
        // The map URL is built from the stored latitude and longitude, and ic_map_placeholder is
        // shown while the image loads. replyMessageData.getLocation() must be non-null here.
        MediaFileUtils.loadUrlImage(context, AppUtils.buildStaticMapUrl(replyMessageData.getLocation().getLatitude(),
                replyMessageData.getLocation().getLongitude()), holder.getReplyImageVideo(), R.drawable.ic_map_placeholder);
    }
}
