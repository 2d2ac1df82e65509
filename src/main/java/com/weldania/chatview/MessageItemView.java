/*
 * Lets a download task reach its message, a context and the listener to notify, ask whether to
 * stop, and ask the item to redraw.
 */
package com.weldania.chatview;

import android.content.Context;

import com.weldania.model.Message;

/**
 * The transfer a MediaDownloadTask reports to: its message, context, listener and cancel state.
 */
public interface MessageItemView {
    Message getMessage();

    Context getContext();

    MessageActionListener getActionListener();

    boolean isEditing();

    void refresh();
}
