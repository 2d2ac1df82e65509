/*
 * Read-only holder whose coordinates stay as the strings received, with no numeric parsing.
 */
package com.weldania.models;

/**
 * The location part of a message payload (MessageDetail.location), as sent in the JSON body.
 */
public class LocationMessage {

    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
