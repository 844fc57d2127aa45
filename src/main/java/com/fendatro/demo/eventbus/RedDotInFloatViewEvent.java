/*
 * Tells the float view whether to show its red dot and, when known, which entry caused it: the
 * customer-service and message events may be null.
 */
package com.fendatro.demo.eventbus;

public class RedDotInFloatViewEvent {
    private final boolean show;
    private final CustomRedDotEvent customRedDotEvent;
    private final MsgRedDotEvent msgRedDotEvent;

    public RedDotInFloatViewEvent(boolean show) {
        this(show, null, null);
    }

    public RedDotInFloatViewEvent(boolean show, CustomRedDotEvent customRedDotEvent,
                                  MsgRedDotEvent msgRedDotEvent) {
        this.show = show;
        this.customRedDotEvent = customRedDotEvent;
        this.msgRedDotEvent = msgRedDotEvent;
    }

    public boolean isShow() {
        return show;
    }
}
