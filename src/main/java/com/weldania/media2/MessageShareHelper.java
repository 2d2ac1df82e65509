/*
 * Looks up a message by mid, reads its text from the stored message detail and places it on the
 * system clipboard as plain text.
 */
package com.weldania.media2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.weldania.data.CacheManager;
import com.weldania.model.Message;

/**
 * Copies the text of a message to the clipboard (the chat's copy action).
 */
public class MessageShareHelper {
    public void shareMessage(String mid, Context context) {
        Message message = CacheManager.messageStore.getMessage(mid);
        // An unknown mid leaves the clipboard unchanged.
        if (message == null) return;
        String text = CacheManager.messageStore.getMessageDetail(message.getMsgBody()).getMessage();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "message" is the clip's label; the copied text is the message body.
        clipboard.setPrimaryClip(ClipData.newPlainText("message", text));
    }
}
