package com.veltatix.youbo.repository;

/**
 * Request status and a message shared by the list states. It starts idle with an empty message.
 */
public abstract class RequestState {
    // 0 loading, 1 loaded, 2 idle, 3 failed, 4 changed locally
    public int status = 2;
    public String message = "";
}
