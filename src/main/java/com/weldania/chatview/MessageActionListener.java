/*
 * One callback per transfer event: a tap with its progress, byte progress as transferred out of
 * length, and a detail action with a state code.
 */
package com.weldania.chatview;

import com.weldania.model.Message;
import com.weldania.models.MessageDetail;

/**
 * Receives the progress and the result of one media transfer (MediaService implements it).
 */
public interface MessageActionListener {
    void onMessageTap(Message message, int progress);

    void onMessageProgress(Message message, int transferred, int length);

    void onMessageDetailAction(Message message, MessageDetail messageDetail, int state);
}
