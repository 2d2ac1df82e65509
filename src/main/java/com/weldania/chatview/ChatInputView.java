/*
 * Upload code reads its inputs through the getters and pushes progress and the final URL through
 * the draft methods; the interface holds no state of its own.
 */
package com.weldania.chatview;

/**
 * The sink a MediaUploadTask reports to: media type (getText), conversation id (getHint),
 * uploaded length (input mode), progress (saveDraft) and result (sendDraft).
 */
public interface ChatInputView {
    String getText();

    String getHint();

    int getInputMode();

    void setInputMode(int length);

    void reset();

    void saveDraft(long progress, String mediaType, String conversationId, long length);

    void sendDraft(String url, String mediaType, String conversationId, int length);
}
