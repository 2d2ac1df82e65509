package com.weldania.xmpp.listener;

/**
 * Told when the sign in on a connected stream failed.
 */
public interface ConnectionStateListener {
    void onLoginFailed(Exception e);
}
