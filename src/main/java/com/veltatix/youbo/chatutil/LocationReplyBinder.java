/*
 * Adds location replies to the reply binders: the location icon and label, the sender name
 * resolved from the JID, and a map preview image. AppUtils builds the preview URL from the reply's
 * latitude and longitude, and MediaFileUtils loads it into the reply image view with a map
 * placeholder drawable.
 */
package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.view.View;

import com.veltatix.youbo.R;
import com.veltatix.youbo.adapters.holder.ReplyViewHolder;
import com.weldania.media2.AppUtils;
import com.weldania.media2.MediaFileUtils;
import com.weldania.media2.SenderNameResolver;
import com.weldania.models.ReplyMessageData;

public class LocationReplyBinder extends BaseReplyBinder {

    protected void bindLocation(ReplyViewHolder viewHolder, Context context, ReplyMessageData replyMessageData) {


        String senderJid = replyMessageData.getSenderJid();

        viewHolder.getReceivedReplyItemIcon().setVisibility(View.VISIBLE);
        viewHolder.getReceivedReplyItemIcon().setImageResource(R.drawable.ic_location);

        SenderNameResolver contactResolver = new SenderNameResolver();

        String senderName = contactResolver.getSenderName(senderJid);

        final String locationTXT = context.getString(R.string.action_location);

        viewHolder.getReceivedReplyText().setText(locationTXT);


        viewHolder.getReceivedReplySenderName().setText(senderName);

        viewHolder.getReceivedReplyImageVideo().setVisibility(View.VISIBLE);
        String staticMapUrl = AppUtils.buildStaticMapUrl(replyMessageData.getLocation().getLatitude(),
                replyMessageData.getLocation().getLongitude());

        MediaFileUtils.loadUrlImage(context, staticMapUrl, viewHolder.getReceivedReplyImageVideo(), R.drawable.ic_map_placeholder);


    }
}
