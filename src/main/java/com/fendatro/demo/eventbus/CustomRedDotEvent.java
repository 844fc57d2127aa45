/*
 * Says whether customer service has an unread reply, shown as a red dot on its entry.
 */
package com.fendatro.demo.eventbus;

public class CustomRedDotEvent {
    private final boolean redDot;

    public CustomRedDotEvent(boolean redDot) {
        this.redDot = redDot;
    }

    public boolean isRedDot() {
        return redDot;
    }
}
