package com.weldania.xmpp.listener;

/**
 * Marker interface with no methods.
 */
public interface RosterListener {
}
