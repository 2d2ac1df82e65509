/*
 * Helpers for the chat screen: jid stripping, a byte-for-byte file copy, the jid a receipt goes
 * to, the row highlight for multi-select, and a last-activity request for one jid, sent to
 * ChatService.
 */
package com.weldania.media2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.weldania.R;
import com.weldania.model.Message;
import com.weldania.service.ChatService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Small chat-message helpers: jids, file copies, row highlight and last-activity requests.
 */
public class MessageHelper {

    public static String stripDomain(String jid) {
        return AppUtils.stripDomain(jid);
    }

    /**
     * Creates or overwrites target; an IOException is logged and not thrown, so a failed copy can
     * leave a partial target behind.
     */
    public void copyFile(File source, File target) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KiB chunks until read returns -1 at end of file; try-with-resources
            // closes both streams, even on error.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            AppLog.logException(e);
        }
    }

    /**
     * The jid a receipt for this message goes to: the group member who sent it in a group, else
     * the chat partner.
     */
    public String getRosterJid(Message message) {
        String sender = AppUtils.trimOrEmpty(message.getGroupChatSender());
        // Example: a groupchat message with group sender "ann@x" returns "ann@x"; a groupchat
        // message with a blank sender, or any other chat type, returns getChatUser().
        return "groupchat".equals(message.getChatType()) && !sender.isEmpty() ? sender : message.getChatUser();
    }

    /**
     * Selected rows (their mid is in selectedIds) get the highlight colour.
     */
    public void highlightMessage(View view, Message message, List<String> selectedIds, Context context) {
        // A null list counts as nothing selected.
        boolean selected = selectedIds != null && selectedIds.contains(message.getMid());
        view.setBackgroundResource(selected ? R.color.color_transparent_bg : R.color.transparent);
    }

    public void sendLastActivity(Context context, String jid) {
        Intent intent = new Intent(context, ChatService.class);
        // ChatService tells requests apart by this action, and the "username" extra carries the
        // jid the request is about.
        intent.setAction("com.veltatix.youbo.lastactivity");
        intent.putExtra("username", jid);
        // The intent is handed to ServiceRequestSender rather than started here.
        ServiceRequestSender.sendServiceRequest(context, intent);
    }
}
