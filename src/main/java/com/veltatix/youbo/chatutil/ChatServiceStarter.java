/*
 * Asks the chat service to fetch the user's groups by sending it an intent with the get-groups
 * action. When no network is available the call returns without sending anything.
 */
package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.content.Intent;

import com.weldania.ChatApplication;
import com.weldania.service.ChatService;
import com.weldania.media2.ServiceRequestSender;

public class ChatServiceStarter {
    public static void startGroupsSync(Context context) {
        if (ChatApplication.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, ChatService.class);
            intent.setAction("com.veltatix.youbo.get.groups");
            ServiceRequestSender.sendServiceRequest(context, intent);
        }
    }
}
