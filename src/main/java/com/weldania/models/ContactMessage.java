/*
 * Holds the contact name read from a message payload.
 */
package com.weldania.models;

/**
 * The contact part of a message payload (MessageDetail.contact).
 */
public class ContactMessage {

    private String name;

    public String getName() {
        return name;
    }
}
