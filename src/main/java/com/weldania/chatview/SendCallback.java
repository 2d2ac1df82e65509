/*
 * Progress uses long sizes, while the final call passes length as an int.
 */
package com.weldania.chatview;

/**
 * Upload progress (bytes sent) and result (the uploaded file URL, or null on failure).
 */
public interface SendCallback {
    void onSent(long progress, String mediaType, String conversationId, long length);

    void onFinished(String url, String mediaType, String conversationId, int length);
}
