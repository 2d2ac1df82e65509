/*
 * Looks up a message in the message store, resolves the local path of its media and shares the
 * file through a FileProvider content Uri, so the receiving app can read it without direct file
 * access.
 */
package com.weldania.media2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.weldania.R;
import com.weldania.data.CacheManager;
import com.weldania.model.Message;
import com.weldania.models.MessageDetail;

import java.io.File;

/**
 * Shares the local file of a media message through the system chooser.
 */
public class MediaShareHelper {
    public void shareMedia(String mid, Context context) {
        Message message = CacheManager.messageStore.getMessage(mid);
        // An unknown mid, or a message with no existing local file, returns without showing
        // anything.
        if (message == null) return;
        MessageDetail detail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());
        String path = AppUtils.trimOrEmpty(detail.getMedia() == null ? null : detail.getMedia().getLocalPath());
        if (path.isEmpty() || !new File(path).exists()) return;
        // FileProvider throws IllegalArgumentException if the file is outside the paths configured
        // for the app_provider authority.
        Uri uri = FileProvider.getUriForFile(context, context.getString(R.string.app_provider), new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(context.getContentResolver().getType(uri) == null ? "*/*" : context.getContentResolver().getType(uri));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the chosen app read access to this one Uri only.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the chooser.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.msg_chooser_complete_action_using))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
