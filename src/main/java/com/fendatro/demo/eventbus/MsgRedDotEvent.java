/*
 * Says whether there are unread messages, shown as a red dot on the message entry.
 */
package com.fendatro.demo.eventbus;

public class MsgRedDotEvent {
    private final boolean readDot;

    public MsgRedDotEvent(boolean readDot) {
        this.readDot = readDot;
    }

    public boolean isReadDot() {
        return readDot;
    }
}
