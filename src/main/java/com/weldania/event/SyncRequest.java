/*
 * Immutable pair of an operation and a message id, both fixed at construction; ADD is for a newly
 * stored message and UPDATE for a changed one.
 */
package com.weldania.event;

/**
 * Posted on the EventBus when a stored message is added or changed, carrying its mid.
 */
public class SyncRequest {

    public enum SyncOperation {
        ADD, UPDATE
    }

    private final SyncOperation operation;
    private final String mid;

    public SyncRequest(SyncOperation operation, String mid) {
        this.operation = operation;
        this.mid = mid;
    }

    public SyncOperation getOperation() {
        return operation;
    }

    public String getMid() {
        return mid;
    }
}
