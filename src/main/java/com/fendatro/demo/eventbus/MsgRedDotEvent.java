/*
 * Says whether there are unread messages, shown as a red dot on the message entry.
 */
package com.fendatro.demo.eventbus;

public class MsgRedDotEvent {
    private final boolean redDot;

    public MsgRedDotEvent(boolean redDot) {
        this.redDot = redDot;
    }

    public boolean isRedDot() {
        return redDot;
    }
}
