/*
 * Turns a list of message ids into service requests, one per id, each asking ChatService to recall
 * that message in the given chat.
 */
package com.weldania.recall;

import android.content.Context;
import android.content.Intent;

import com.weldania.ChatApplication;
import com.weldania.media2.ServiceRequestSender;
import com.weldania.service.ChatService;

import java.util.List;

/**
 * Recalls (deletes for everyone) messages of one chat: the chat service sends one recall per
 * message to the chat partner or the group.
 */
public class MessageRecallSender {

    public void recallMessages(String chatJid, String chatType, List<String> mids) {
        Context context = ChatApplication.getAppContext();
        for (String mid : mids) {
            Intent intent = new Intent(context, ChatService.class);
            // Group chats use the group recall action; any other chat type, including null, uses
            // the one-to-one action.
            intent.setAction("groupchat".equals(chatType) ? "com.veltatix.youbo.grouprecall" : "com.veltatix.youbo.sendrecall");
            intent.putExtra("message_id", mid);
            intent.putExtra("roster_jid", chatJid);
            // Each id becomes its own request, so an empty list sends nothing.
            ServiceRequestSender.sendServiceRequest(context, intent);
        }
    }
}
