/*
 * Carries one flag, forced, fixed at construction; the class is immutable.
 */
package com.weldania.event;

/**
 * Posted on the EventBus when the server refuses the session (401 on token refresh): screens log out.
 */
public class ToggleEvent {

    private final boolean forced;

    public ToggleEvent(boolean forced) {
        this.forced = forced;
    }
}
