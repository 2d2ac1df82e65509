/*
 * Wraps an Intent in a message from the given handler, with the request code in arg1, and sends
 * it; a null handler drops the request.
 */
package com.weldania.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class MessageDispatcher {
    public static void postIntent(int whatToDo, Handler handler, Intent intent) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.arg1 = whatToDo;
            message.obj = intent;
            handler.sendMessage(message);
        }
    }
}
