package com.weldania.service;

/**
 * Takes the service's posted requests (android.os.Message with the Intent in obj); the intent
 * handler implements it with its Handler.handleMessage.
 */
@FunctionalInterface
public interface ServiceCallback {
    void handleMessage(android.os.Message msg);
}
