/*
 * Immutable carrier: the id is fixed at construction and only read back.
 */
package com.weldania.event;

/**
 * Posted on the EventBus when the profile of a chat (a roster or group jid) changed.
 */
public class ChatIdEvent {

    private final String chatId;

    public ChatIdEvent(String chatId) {
        this.chatId = chatId;
    }

    public String getChatId() {
        return chatId;
    }
}
