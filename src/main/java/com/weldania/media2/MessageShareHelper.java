package com.weldania.media2;

import android.content.Context;
import android.content.Intent;

import com.weldania.R;
import com.weldania.data.CacheManager;
import com.weldania.model.Message;

/**
 * Shares the text of a message through the system chooser.
 */
public class MessageShareHelper {
    public void shareMessage(String mid, Context context) {
        Message message = CacheManager.messageStore.getMessage(mid);
        if (message == null) return;
        String text = CacheManager.messageStore.getMessageDetail(message.getMsgBody()).getMessage();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.msg_chooser_complete_action_using))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
