package com.weldania.service;

/**
 * Declares no method, so it has no functional shape to implement.
 */
@FunctionalInterface
public interface ServiceCallback {
}
