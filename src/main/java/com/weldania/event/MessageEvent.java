/*
 * Immutable pair of a change type and a message id, both fixed at construction; type is a free
 * string, so publisher and subscriber must agree on its values.
 */
package com.weldania.event;

/**
 * Posted on the EventBus when a chat message arrives or changes; type names the change.
 */
public class MessageEvent {

    private final String type;
    private final String messageId;

    public MessageEvent(String type, String messageId) {
        this.type = type;
        this.messageId = messageId;
    }

    public String getType() {
        return type;
    }

    public String getMessageId() {
        return messageId;
    }
}
