/*
 * Shows a message's media duration in a text view, reading the message detail from the cache by
 * the message body, and reveals the type icon only for video messages; for other types the icon's
 * visibility is left as it was.
 */
package com.weldania.media2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldania.data.CacheManager;
import com.weldania.model.Message;
import com.weldania.models.MessageDetail;

public class MediaDurationHelper {
    public void setDuration(Context context, TextView textDuration, int msgSource, Message msg, ImageView imgType) {
        MessageDetail messageDetail = CacheManager.messageStore.getMessageDetail(msg.getMsgBody());
        if (messageDetail.getMessageType().equalsIgnoreCase("video")) {
            imgType.setVisibility(View.VISIBLE);
        }
        textDuration.setVisibility(View.VISIBLE);
        textDuration.setText(AppUtils.trimOrEmpty(messageDetail.getMedia().getDuration()));
    }
}
