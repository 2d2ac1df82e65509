/*
 * Callback contract for chat message rows. Clicks, long clicks, avatar clicks, resends, deletes
 * and upload cancels each report the Message. Most of these actions also have a variant that
 * carries the row position.
 */
package com.veltatix.youbo.callbacks;

import com.weldania.model.Message;

public interface MessageActionListener {

    //message action
    void onMessageClick(Message message);

    void onMessageClickAt(Message message, int position);

    /**
     * Reports a generic action, named by a string, together with the message and its row position.
     */
    void onMessageAction(String action, Message message, int position);

    void onMessageLongClick(Message message);

    void onMessageLongClickAt(Message message, int position);

    //avatar action
    void onAvatarClick(Message message);

    void onAvatarClickAt(Message message, int position);

    //resend action
    void onMessageResend(Message message);

    void onMessageResendAt(Message message, int position);

    //delete action
    void onMessageDelete(Message message);

    //upload cancelled from the row
    void onCancelUpload(Message message);
}
